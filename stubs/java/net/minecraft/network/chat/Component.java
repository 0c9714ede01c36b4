package net.minecraft.network.chat;

import java.util.function.BiConsumer;

/** Stand-in (stubs/) for the game's Component: styled text with siblings, translated when read. */
public interface Component extends FormattedText {

    /** getStyle */
    Style m_7383_();

    /** copy */
    MutableComponent m_6881_();

    /** Every piece of text in order, with its style after inheriting from {@code parent}. */
    void visit(Style parent, BiConsumer<String, Style> out);

    /** The plain text, translated through the loaded Language. */
    default String getString() {
        StringBuilder text = new StringBuilder();
        visit(Style.f_131099_, (piece, style) -> text.append(piece));
        return text.toString();
    }

    /** empty */
    static MutableComponent m_237119_() {
        return new MutableComponent("", null, new Object[0]);
    }

    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    /** translatable */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    /** translatable, {@code %s} filled in order */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }
}
