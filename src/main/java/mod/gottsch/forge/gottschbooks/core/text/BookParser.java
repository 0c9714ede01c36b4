/*
 * Normalises line endings, splits the source into lines, reads an optional block of key: value
 * fields between --- lines, then scans the rest once into blocks. Each stripped line is tried in a
 * fixed order (fence, blank, page break, ornament, heading, illustration, quote, bullet, numbered,
 * plain text), and the first match wins. Text lines are gathered by Paragraphs, which joins them
 * and emits a Paragraph or ListItem whenever a blank line, another construct or a kind change ends
 * them. Fence bodies go through the same scan recursively.
 */
package mod.gottsch.forge.gottschbooks.core.text;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Turns book text into blocks and its front matter fields. The grammar is a subset of
 * Markdown: ATX headings, paragraphs, lists, quotes, ornaments, illustrations, code fences,
 * page breaks and the inline styles of {@link Inline}. It is line oriented; a line that
 * matches nothing else joins the current paragraph.
 */
public final class BookParser {
    private static final Pattern FRONT_LINE = Pattern.compile("([A-Za-z0-9_-]+)\\s*:\\s*(.*)");
    /**
     * A # counts as a comment only after whitespace and before whitespace or the end: 'Guide #
     * draft' gives 'Guide', while 'C#' is kept whole.
     */
    private static final Pattern FRONT_COMMENT = Pattern.compile("\\s+#(\\s.*)?$");
    /**
     * Ornaments are tested before bullets, so '- - -' is an ornament rather than a bullet whose
     * text is '- -'.
     */
    private static final Pattern ORNAMENT = Pattern.compile("(-\\s*){3,}|(\\*\\s*){3,}|(_\\s*){3,}");
    /**
     * '## Title ##' gives level 2 and text 'Title'; '#Title' without a space, or a run of seven
     * hashes, falls through to paragraph text.
     */
    private static final Pattern HEADING = Pattern.compile("(#{1,6})\\s+(.*?)(?:\\s+#+)?");
    private static final Pattern ANCHOR = Pattern.compile("(.*?)\\s*\\{#([a-z0-9_-]+)}");
    /**
     * '![Map](image:ns:maps/north.png)' gives caption 'Map', scheme 'image' and id
     * ns:maps/north.png.
     */
    private static final Pattern ILLUSTRATION = Pattern.compile("!\\[(.*)]\\(([a-z0-9_]+):([a-z0-9_.-]+:[a-z0-9_./-]+)\\)");
    private static final Pattern PAGE_BREAK = Pattern.compile("<!--\\s*page\\s*-->", Pattern.CASE_INSENSITIVE);
    private static final Pattern BULLET = Pattern.compile("[-*+]\\s+(.*)");
    private static final Pattern NUMBERED = Pattern.compile("(\\d{1,3})[.)]\\s+(.*)");
    /**
     * Any line starting with ``` matches. In '```note Tips' the kind is 'note' and the argument
     * 'Tips', while an upper-case word such as 'Note' lands in the argument with an empty kind.
     */
    private static final Pattern FENCE = Pattern.compile("```\\s*([a-z0-9_]*)\\s*(.*)");

    private BookParser() {}

    public static BookText parse(final String source) {
        final List<String> lines = List.of(source.replace("\r\n", "\n").replace('\r', '\n').split("\n", -1));
        final Map<String, String> front = new LinkedHashMap<>();
        final int start = frontMatter(lines, front);
        return new BookText(Collections.unmodifiableMap(front), blocks(lines.subList(start, lines.size())));
    }

    private static List<Block> blocks(final List<String> lines) {
        final List<Block> blocks = new ArrayList<>();
        final Paragraphs para = new Paragraphs(blocks);
        for (int n = 0; n < lines.size(); n++) {
            final String raw = lines.get(n);
            // Matching uses the stripped line, but raw is kept because withBreak needs its
            // trailing spaces.
            final String line = raw.strip();
            final Matcher fence = FENCE.matcher(line);
            if (fence.matches()) {
                para.end();
                int close = n + 1;
                while (close < lines.size() && !lines.get(close).strip().startsWith("```")) close++;
                // An unclosed fence simply runs to the end of the document.
                blocks.add(new Block.Fence(fence.group(1), fence.group(2).strip(),
                        blocks(lines.subList(n + 1, close))));
                // Setting n to the closing line lets the loop increment step past it.
                n = close;
            } else if (line.isEmpty()) {
                para.end();
            } else if (PAGE_BREAK.matcher(line).matches()) {
                para.end();
                blocks.add(new Block.PageBreak());
            } else if (ORNAMENT.matcher(line).matches()) {
                para.end();
                blocks.add(new Block.Ornament());
            } else {
                final Matcher heading = HEADING.matcher(line);
                if (heading.matches()) {
                    para.end();
                    String text = heading.group(2);
                    String anchor = "";
                    final Matcher anchored = ANCHOR.matcher(text);
                    if (anchored.matches()) {
                        text = anchored.group(1);
                        anchor = anchored.group(2);
                    }
                    blocks.add(new Block.Heading(heading.group(1).length(), Inline.parse(text), anchor));
                } else {
                    final Matcher picture = ILLUSTRATION.matcher(line);
                    if (picture.matches()) {
                        para.end();
                        blocks.add(new Block.Illustration(picture.group(2),
                                new ResourceLocation(picture.group(3)), picture.group(1).strip()));
                    } else if (line.startsWith(">")) {
                        final String text = line.substring(1).strip();
                        if (text.isEmpty()) para.end(); else para.add(withBreak(raw, text), Paragraphs.QUOTE);
                    } else {
                        final Matcher bullet = BULLET.matcher(line);
                        final Matcher numbered = NUMBERED.matcher(line);
                        if (bullet.matches()) {
                            para.end();
                            // Each marker ends the previous item first, so consecutive bullets,
                            // which share kind 0, stay separate items.
                            para.add(withBreak(raw, bullet.group(1)), 0);
                        } else if (numbered.matches()) {
                            para.end();
                            // The written number is kept, not recounted; max turns '0.' into 1 so
                            // numbered items never take the bullet kind 0.
                            para.add(withBreak(raw, numbered.group(2)), Math.max(1, Integer.parseInt(numbered.group(1))));
                        } else {
                            // A plain line continues whatever kind is open, so '- first' followed
                            // by 'more' makes one item with text 'first more'.
                            para.add(withBreak(raw, line), para.kind);
                        }
                    }
                }
            }
        }
        para.end();
        return List.copyOf(blocks);
    }

    private static int frontMatter(final List<String> lines, final Map<String, String> front) {
        if (lines.isEmpty() || !lines.get(0).strip().equals("---")) return 0;
        for (int n = 1; n < lines.size(); n++) {
            final String line = lines.get(n).strip();
            // Returns the index after the closing ---. A repeated key keeps its last value, and
            // keys are lower-cased.
            if (line.equals("---")) return n + 1;
            final Matcher m = FRONT_LINE.matcher(line);
            if (m.matches()) front.put(m.group(1).toLowerCase(Locale.ROOT), value(m.group(2)));
        }
        front.clear(); // Unterminated front matter is not front matter.
        return 0;
    }

    private static String value(final String raw) {
        final String value = raw.strip();
        if (value.length() >= 2 && ((value.startsWith("\"") && value.endsWith("\""))
                || (value.startsWith("'") && value.endsWith("'")))) {
            // Quoted values skip comment stripping, so a quoted 'a # b' yields a # b.
            return value.substring(1, value.length() - 1);
        }
        return FRONT_COMMENT.matcher(value).replaceFirst("").strip();
    }

    /** A trailing unescaped backslash or two trailing spaces force a line break. */
    private static String withBreak(final String raw, final String text) {
        // A single trailing backslash becomes a line break. A doubled one is left for Inline,
        // which treats the pair as an escaped backslash.
        if (text.endsWith("\\") && !text.endsWith("\\\\")) {
            return text.substring(0, text.length() - 1) + "\n";
        }
        // raw is checked because strip already removed the trailing spaces from text.
        return raw.endsWith("  ") ? text + "\n" : text;
    }

    /** Joins consecutive lines of one block; a kind change ends the block. */
    private static final class Paragraphs {
        /**
         * The kinds are -2 for a plain paragraph, -1 for a quote, 0 for a bullet, and 1 or more
         * for a numbered ordinal; end turns any kind of 0 or more into a ListItem.
         */
        static final int PARAGRAPH = -2;
        static final int QUOTE = -1;

        private final List<Block> blocks;
        private final StringBuilder text = new StringBuilder();
        private int kind = PARAGRAPH;

        Paragraphs(final List<Block> blocks) {
            this.blocks = blocks;
        }

        void add(final String line, final int as) {
            // A change of kind closes the open text first, e.g. a quote line after plain lines
            // ends the plain paragraph.
            if (!text.isEmpty() && as != kind) end();
            kind = as;
            // Lines join with a space unless the previous one ended in a forced break.
            if (!text.isEmpty() && text.charAt(text.length() - 1) != '\n') text.append(' ');
            text.append(line);
        }

        void end() {
            if (!text.isEmpty()) {
                // stripTrailing drops a forced break at the very end of the block.
                final Component body = Inline.parse(text.toString().stripTrailing());
                blocks.add(kind >= 0 ? new Block.ListItem(kind, body)
                        : new Block.Paragraph(body, kind == QUOTE));
                text.setLength(0);
            }
            // Resetting the kind even when nothing was pending means text after a blank line
            // starts a plain paragraph, not a list continuation.
            kind = PARAGRAPH;
        }
    }
}
