package net.minecraft.client.resources.sounds;

/** Stand-in (stubs/) for the game's SoundInstance: a sound to play. */
public interface SoundInstance {
}
