package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** Stand-in (stubs/) for the game's built-in registries: the item registry, with a few vanilla items. */
public final class BuiltInRegistries {
    /** ITEM */
    public static final Registry<Item> f_257033_ = new Registry<>(ResourceKey.m_135788_(new ResourceLocation("item")));

    static {
        for (String id : List.of("book", "writable_book", "stone", "oak_planks", "stick", "diamond", "compass", "paper")) {
            f_257033_.register(new ResourceLocation(id), new Item(new Item.Properties()));
        }
    }

    private BuiltInRegistries() {}
}
