package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** Stand-in (stubs/) for the game's SoundEvent. */
public record SoundEvent(ResourceLocation location) {
}
