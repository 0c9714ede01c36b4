package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Stand-in (stubs/) for the game's Items. */
public final class Items {
    /** BOOK */
    public static final Item f_42517_ = BuiltInRegistries.f_257033_.m_6612_(new ResourceLocation("book")).orElseThrow();

    private Items() {}
}
