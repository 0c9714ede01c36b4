package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/** Stand-in (stubs/) for the game's StringSplitter. */
public class StringSplitter {

    /** componentStyleAtWidth: the style of the character at x; null past the end */
    public Style m_92338_(FormattedCharSequence line, int x) {
        int index = x / Font.CHAR_WIDTH;
        return x < 0 || index >= line.text().length() ? null : line.styles().get(index);
    }
}
