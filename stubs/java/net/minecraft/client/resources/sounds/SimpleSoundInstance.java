package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

/** Stand-in (stubs/) for the game's SimpleSoundInstance. */
public record SimpleSoundInstance(SoundEvent sound, float pitch) implements SoundInstance {

    /** forUI */
    public static SimpleSoundInstance m_119752_(SoundEvent sound, float pitch) {
        // No volume is kept here, unlike the game's forUI.
        return new SimpleSoundInstance(sound, pitch);
    }
}
