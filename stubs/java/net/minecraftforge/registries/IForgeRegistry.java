package net.minecraftforge.registries;

import net.minecraft.core.Registry;

/** Stand-in (stubs/) for Forge's IForgeRegistry: a game registry that mods fill. */
public interface IForgeRegistry<V> {
    Registry<V> registry();
}
