/*
 * ITEMS hands back a built-in registry of items, read anew on each registry() call.
 */
package net.minecraftforge.registries;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

/** Stand-in (stubs/) for Forge's ForgeRegistries. */
public final class ForgeRegistries {
    public static final IForgeRegistry<Item> ITEMS = () -> BuiltInRegistries.f_257033_;

    private ForgeRegistries() {}
}
