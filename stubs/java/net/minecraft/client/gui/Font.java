package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.StringSplitter;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/** Stand-in (stubs/) for the game's Font: a plain one, every character {@link #CHAR_WIDTH} wide. */
public class Font {
    public static final int CHAR_WIDTH = 6;

    /** The text on one line, each character with its style. */
    public FormattedCharSequence sequence(FormattedText text) {
        StringBuilder chars = new StringBuilder();
        List<Style> styles = new ArrayList<>();
        ((Component) text).visit(Style.f_131099_, (piece, style) -> {
            chars.append(piece);
            piece.chars().forEach(c -> styles.add(style));
        });
        return new FormattedCharSequence(chars.toString(), styles);
    }

    /** split: word-wrapped lines no wider than width, styles kept; a '\n' breaks the line */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int width) {
        FormattedCharSequence all = sequence(text);
        String chars = all.text();
        int max = Math.max(1, width / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        int start = 0;
        while (true) {
            int end = chars.indexOf('\n', start) < 0 ? chars.length() : chars.indexOf('\n', start);
            while (end - start > max) {
                // Break at the last space that fits, dropping it; a longer word is cut.
                int space = chars.lastIndexOf(' ', start + max);
                int cut = space > start ? space : start + max;
                lines.add(slice(all, start, cut));
                start = space > start ? cut + 1 : cut;
            }
            lines.add(slice(all, start, end));
            if (end == chars.length()) return lines;
            start = end + 1;
        }
    }

    private static FormattedCharSequence slice(FormattedCharSequence all, int from, int to) {
        return new FormattedCharSequence(all.text().substring(from, to), List.copyOf(all.styles().subList(from, to)));
    }

    /** width */
    public int m_92895_(String text) {
        return text.length() * CHAR_WIDTH;
    }

    /** width */
    public int m_92852_(FormattedText text) {
        return m_92724_(sequence(text));
    }

    /** width */
    public int m_92724_(FormattedCharSequence line) {
        return line.text().length() * CHAR_WIDTH;
    }

    /** plainSubstrByWidth: the longest prefix that fits */
    public String m_92834_(String text, int width) {
        return text.substring(0, Math.min(text.length(), Math.max(0, width / CHAR_WIDTH)));
    }

    /** getSplitter */
    public StringSplitter m_92865_() {
        return new StringSplitter();
    }
}
