package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** Stand-in (stubs/) for the game's SoundEvents. */
public final class SoundEvents {
    /** BOOK_PAGE_TURN */
    public static final SoundEvent f_11713_ = new SoundEvent(new ResourceLocation("item.book.page_turn"));

    private SoundEvents() {}
}
