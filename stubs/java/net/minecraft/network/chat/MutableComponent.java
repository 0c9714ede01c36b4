package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/** Stand-in (stubs/) for the game's MutableComponent: a literal or translatable text, its style and siblings. */
public class MutableComponent implements Component {
    /**
     * Only s and % are read as specifiers; in the game any other letter, or a trailing %, makes
     * the translation fall back to its raw format string.
     */
    private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /** append */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** append a literal */
    public MutableComponent m_130946_(String text) {
        return m_7220_(Component.m_237113_(text));
    }

    /** setStyle */
    public MutableComponent m_6270_(Style value) {
        style = value;
        return this;
    }

    /** withStyle */
    public MutableComponent m_130940_(ChatFormatting formatting) {
        return m_6270_(style.apply(formatting));
    }

    /** withStyle: the given style over the current one */
    public MutableComponent m_130948_(Style value) {
        return m_6270_(value.m_131146_(style));
    }

    @Override
    public Style m_7383_() {
        return style;
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(literal, key, args).m_6270_(style);
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public void visit(Style parent, BiConsumer<String, Style> out) {
        Style own = style.m_131146_(parent);
        if (literal != null) {
            if (!literal.isEmpty()) out.accept(literal, own);
        } else {
            // Fills %s and %n$s with the arguments, components keeping their own styles.
            String format = Language.m_128107_().getOrDefault(key);
            Matcher m = ARGUMENT.matcher(format);
            StringBuilder text = new StringBuilder();
            int at = 0;
            int next = 0;
            while (m.find()) {
                text.append(format, at, m.start());
                at = m.end();
                if (m.group(2).equals("%")) {
                    text.append('%');
                    continue;
                }
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // A missing argument gives empty text here; in the game it makes the whole
                // translation fall back to its raw format string too.
                Object arg = index < args.length ? args[index] : "";
                if (arg instanceof Component component) {
                    if (text.length() > 0) out.accept(text.toString(), own);
                    text.setLength(0);
                    component.visit(own, out);
                } else {
                    text.append(arg);
                }
            }
            text.append(format.substring(at));
            if (text.length() > 0) out.accept(text.toString(), own);
        }
        siblings.forEach(sibling -> sibling.visit(own, out));
    }
}
