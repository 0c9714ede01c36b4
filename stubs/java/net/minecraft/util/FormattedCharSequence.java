package net.minecraft.util;

import java.util.List;

import net.minecraft.network.chat.Style;

/** Stand-in (stubs/) for the game's FormattedCharSequence: one wrapped line, a style for each character. */
public record FormattedCharSequence(String text, List<Style> styles) {
}
