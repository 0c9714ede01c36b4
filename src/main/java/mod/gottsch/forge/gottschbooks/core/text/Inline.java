package mod.gottsch.forge.gottschbooks.core.text;

import java.util.Optional;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;

/**
 * Inline styles: bold, italic and bold italic via asterisks, named and {@code #rrggbb}
 * colours via braces that close with {@code {}}, and links via {@code [text](target)}.
 * Colours are runs: {@code {colour}text{}} opens and closes at the span.
 *
 * <p>Only two click actions are made: turning to another entry, and opening a web link.
 * Any other target leaves the brackets as literal text.
 */
public final class Inline {
    private static final Pattern HEX = Pattern.compile("#[0-9a-fA-F]{6}");
    /**
     * A backslash before any other character is kept as text.
     */
    private static final String ESCAPABLE = "\\*_{}[]()!#>-`<";

    private Inline() {}

    /** Prefix of link targets that turn to another entry; an optional {@code #anchor} may follow. */
    public static final String ENTRY_LINK = "entry:";

    public static Component parse(final String text) {
        final MutableComponent root = Component.m_237119_();
        final StringBuilder run = new StringBuilder();
        Style style = Style.f_131099_;
        int i = 0;
        while (i < text.length()) {
            final char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length() && ESCAPABLE.indexOf(text.charAt(i + 1)) >= 0) {
                run.append(text.charAt(i + 1));
                i += 2;
                continue;
            }
            if (c == '*') {
                final int n = starRun(text, i);
                // A run opens a style only when a matching run follows, or closes one already
                // open. Two stars toggle bold, one italic, three both. Four or more style nothing
                // and stay literal. Example: "**a" with no closer stays "**a".
                final boolean bold = (n == 2 || n == 3) && (style.m_131154_() || closes(text, i + n, true));
                final boolean italic = (n == 1 || n == 3) && (style.m_131161_() || closes(text, i + n, false));
                if (bold || italic) flush(root, run, style);
                if (bold) style = style.m_131136_(!style.m_131154_());
                if (italic) style = style.m_131155_(!style.m_131161_());
                // Only the markers that were styling are removed; any excess stays literal.
                run.append("*".repeat(n - (bold ? 2 : 0) - (italic ? 1 : 0)));
                i += n;
                continue;
            }
            // link() returns null for a target that is neither an entry nor a web link. The '['
            // then falls through as plain text.
            if (c == '[' && link(text, i) != null) {
                final Link link = link(text, i);
                flush(root, run, style);
                // The link's own style sits over the surrounding style.
                root.m_7220_(Component.m_237119_().m_6270_(LINK.m_131142_(link.click()).m_131146_(style))
                        // Inlines nest: bold and colour inside a link work like anywhere else.
                        .m_7220_(parse(link.text())));
                // end is already one past the closing ')'.
                i = link.end();
                continue;
            }
            if (c == '{') {
                // Only the first '}' after the brace bounds the colour name.
                final int end = text.indexOf('}', i);
                final Optional<TextColor> colour = end < 0 ? Optional.empty() : colour(text.substring(i + 1, end));
                // {} resets an active colour. Otherwise a colour opens only if a later {}
                // closes it, so a brace typed in prose stays prose.
                if (end == i + 1 && style.m_131135_() != null) {
                    flush(root, run, style);
                    style = style.m_131148_(null);
                    i = end + 1;
                    continue;
                }
                // Example: "{red}warn{} ok" colours "warn" only. "{red}" with no later {} stays as
                // typed, and so does "{x}".
                if (colour.isPresent() && text.indexOf("{}", end) >= 0) {
                    flush(root, run, style);
                    style = style.m_131148_(colour.get());
                    i = end + 1;
                    continue;
                }
            }
            run.append(c);
            i++;
        }
        flush(root, run, style);
        return root;
    }

    private static final Style LINK = Style.f_131099_.m_131162_(true).m_178520_(0x1E4FA0);

    private record Link(String text, ClickEvent click, int end) {}

    private static final Pattern ENTRY_TARGET =
            Pattern.compile("entry:[a-z0-9_./-]*(#[a-z0-9_-]+)?");
    private static final Pattern URL_TARGET = Pattern.compile("https?://[^ )]+");

    private static Link link(final String text, final int open) {
        // The link text runs to the first "](" after the bracket. The target runs to the first ')'
        // after that, so it cannot contain ')'.
        final int close = text.indexOf("](", open + 1);
        if (close < 0) return null;
        final int end = text.indexOf(')', close + 2);
        if (end < 0) return null;
        final String target = text.substring(close + 2, end).strip();
        final ClickEvent click;
        if (ENTRY_TARGET.matcher(target).matches()) {
            // The whole target, prefix included, is the click value.
            click = new ClickEvent(ClickEvent.Action.CHANGE_PAGE, target);
        } else if (URL_TARGET.matcher(target).matches()) {
            click = new ClickEvent(ClickEvent.Action.OPEN_URL, target);
        } else {
            // Any other target is not a link; the brackets stay literal text.
            return null;
        }
        return new Link(text.substring(open + 1, close), click, end + 1);
    }

    /** Formatting name, or {@code #rrggbb}; the latter is the exact colour, not a snap. */
    public static Optional<TextColor> colour(final String name) {
        if (HEX.matcher(name).matches()) {
            // Six hex digits always fit in an int. Example: "#ff8800" gives 0xFF8800.
            return Optional.of(TextColor.m_131266_(Integer.parseInt(name.substring(1), 16)));
        }
        // Anything not in #rrggbb form is looked up by name. An unfound name gives empty, so the
        // brace stays literal.
        final ChatFormatting formatting = ChatFormatting.m_126657_(name);
        return formatting != null && formatting.m_126664_()
                ? Optional.of(TextColor.m_131270_(formatting))
                : Optional.empty();
    }

    /** Length of the run of stars starting at {@code from}. */
    private static int starRun(final String text, final int from) {
        int end = from;
        while (end < text.length() && text.charAt(end) == '*') end++;
        return end - from;
    }

    /** Whether a later star run, skipping escapes, can close a bold or italic marker. */
    private static boolean closes(final String text, final int from, final boolean bold) {
        int i = from;
        while (i < text.length()) {
            if (text.charAt(i) == '\\') {
                i += 2;
                continue;
            }
            if (text.charAt(i) == '*') {
                final int n = starRun(text, i);
                if (n == 3 || n == (bold ? 2 : 1)) return true;
                i += n;
                continue;
            }
            i++;
        }
        return false;
    }

    private static void flush(final MutableComponent root, final StringBuilder run, final Style style) {
        // Empty runs are skipped, so no empty siblings are added to root.
        if (!run.isEmpty()) {
            root.m_7220_(Component.m_237113_(run.toString()).m_6270_(style));
            run.setLength(0);
        }
    }
}
