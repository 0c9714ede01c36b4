package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

/** Stand-in (stubs/) for the game's SoundManager: there is no sound device here, so nothing is heard. */
public class SoundManager {

    /** play */
    public void m_120367_(SoundInstance sound) {
    }
}
