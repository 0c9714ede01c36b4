package net.minecraft.network.chat;

import java.util.Locale;

import net.minecraft.ChatFormatting;

/** Stand-in (stubs/) for the game's TextColor: an rgb value, named when it comes from a formatting. */
public record TextColor(int value, String name) {

    /** fromRgb */
    public static TextColor m_131266_(int rgb) {
        return new TextColor(rgb & 0xFFFFFF, null);
    }

    /** fromLegacyFormat */
    public static TextColor m_131270_(ChatFormatting formatting) {
        return new TextColor(formatting.color(), formatting.name().toLowerCase(Locale.ROOT));
    }

    @Override
    public String toString() {
        return name != null ? name : String.format("#%06x", value);
    }
}
