package net.minecraft.network.chat;

/** Stand-in (stubs/) for the game's FormattedText: text the font can measure and wrap; here, a Component. */
public interface FormattedText {
}
