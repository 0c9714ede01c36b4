package com.mojang.blaze3d.platform;

/** Stand-in (stubs/) for the game's Window: the GUI's size, in scaled pixels, and its scale. */
public class Window {
    public int guiWidth = 427;
    public int guiHeight = 240;
    public double guiScale = 2;

    /** getGuiScale */
    public double m_85449_() {
        return guiScale;
    }
}
