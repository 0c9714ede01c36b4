package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;

/**
 * Stand-in (stubs/) for the game's Style: bold, italic, underline, colour and click event, each
 * unset (null) until given.
 */
public record Style(Boolean bold, Boolean italic, Boolean underlined, TextColor color, ClickEvent click) {
    /** EMPTY */
    public static final Style f_131099_ = new Style(null, null, null, null, null);

    /** isBold */
    public boolean m_131154_() {
        return Boolean.TRUE.equals(bold);
    }

    /** isItalic */
    public boolean m_131161_() {
        return Boolean.TRUE.equals(italic);
    }

    public boolean isUnderlined() {
        return Boolean.TRUE.equals(underlined);
    }

    /** withBold */
    public Style m_131136_(Boolean value) {
        return new Style(value, italic, underlined, color, click);
    }

    /** withItalic */
    public Style m_131155_(Boolean value) {
        return new Style(bold, value, underlined, color, click);
    }

    /** withUnderlined */
    public Style m_131162_(Boolean value) {
        return new Style(bold, italic, value, color, click);
    }

    /** getColor */
    public TextColor m_131135_() {
        return color;
    }

    /** withColor */
    public Style m_131148_(TextColor value) {
        return new Style(bold, italic, underlined, value, click);
    }

    /** withColor */
    public Style m_178520_(int rgb) {
        return m_131148_(TextColor.m_131266_(rgb));
    }

    /** withClickEvent */
    public Style m_131142_(ClickEvent value) {
        return new Style(bold, italic, underlined, color, value);
    }

    /** getClickEvent */
    public ClickEvent m_131182_() {
        return click;
    }

    /** applyTo: this style's values, the other's where this one has none. */
    public Style m_131146_(Style other) {
        return new Style(bold != null ? bold : other.bold, italic != null ? italic : other.italic,
                underlined != null ? underlined : other.underlined, color != null ? color : other.color,
                click != null ? click : other.click);
    }

    /** This style with a formatting applied: a colour, bold, italic or underline. */
    public Style apply(ChatFormatting formatting) {
        return switch (formatting) {
            case BOLD -> m_131136_(true);
            case ITALIC -> m_131155_(true);
            case UNDERLINE -> m_131162_(true);
            default -> m_131148_(TextColor.m_131270_(formatting));
        };
    }

    /** The set parts, e.g. {@code bold, #1e4fa0, click change_page entry:tools}. */
    @Override
    public String toString() {
        List<String> parts = new ArrayList<>();
        if (m_131154_()) parts.add("bold");
        if (m_131161_()) parts.add("italic");
        if (isUnderlined()) parts.add("underline");
        if (color != null) parts.add(color.toString());
        if (click != null) parts.add("click " + click.action().name().toLowerCase(Locale.ROOT) + " " + click.value());
        return String.join(", ", parts);
    }
}
