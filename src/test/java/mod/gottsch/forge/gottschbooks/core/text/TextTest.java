/*
 * Exercises BookParser's front matter and block recognition, and Inline's styles. The runs helper
 * draws a component at 0,0 in black and strips that fixed prefix from the first drawn line. What
 * remains lists each styled run as its quoted text followed by its styles in parentheses, so whole
 * style sets are compared as strings.
 */
package mod.gottsch.forge.gottschbooks.core.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** The parser's front matter and blocks, and the inline styles. */
class TextTest {

    /** The styled runs of a text, as a screen prints them. */
    private static String runs(Component text) {
        GuiGraphics graphics = new GuiGraphics();
        graphics.m_280614_(new Font(), text, 0, 0, 0, false);
        // Drawing at 0,0 with colour 0 always gives this prefix, so cutting its length leaves just
        // the runs.
        return graphics.drawn.get(0).substring("text 0,0 #000000 ".length());
    }

    private static String runs(String inline) {
        return runs(Inline.parse(inline));
    }

    private static List<Block> blocks(String source) {
        return BookParser.parse(source).blocks();
    }

    @Test
    void frontMatter() {
        // The key Title is stored lower-cased; an unquoted value loses its trailing "# note", a
        // quoted one keeps its '#' and drops the quotes; a line without a colon is skipped.
        BookText text = BookParser.parse("---\nTitle: Old Road # note\ncolour: \"#ff0000 # kept\"\nnot a field\nempty:\n---\nBody");
        assertEquals(Map.of("title", "Old Road", "colour", "#ff0000 # kept", "empty", ""), text.front());
        // An empty value is stored as "" but get treats it as absent.
        assertEquals(java.util.Optional.empty(), text.get("empty"));
        assertEquals(1, text.blocks().size());
        // unterminated, or not on the first line: body text
        assertEquals(Map.of(), BookParser.parse("---\ntitle: x").front());
        assertEquals(Map.of(), BookParser.parse("\n---\ntitle: x\n---").front());
    }

    @Test
    void headingsAndAnchors() {
        // The trailing '#' marks and the {#tools} anchor are removed from the heading's text.
        Block.Heading heading = (Block.Heading) blocks("## Tools {#tools} ##").get(0);
        assertEquals(2, heading.level());
        assertEquals("tools", heading.anchor());
        assertEquals("Tools", heading.text().getString());
        // no space after '#', or seven of them: a paragraph
        assertInstanceOf(Block.Paragraph.class, blocks("#tag").get(0));
        assertInstanceOf(Block.Paragraph.class, blocks("####### seven").get(0));
    }

    @Test
    void listsQuotesAndParagraphs() {
        // "- - -" is an ornament rather than a list; "continued" joins its item with a space; "0."
        // is given number 1 and "12)" keeps 12, while a bullet item carries 0.
        List<Block> list = blocks("- - -\n* one\ncontinued\n0. zero\n12) twelve\n\n> a\n> b\n>\n> c\nplain\nline");
        assertInstanceOf(Block.Ornament.class, list.get(0));
        assertEquals(new Block.ListItem(0, list.get(1) instanceof Block.ListItem i ? i.text() : null), list.get(1));
        assertEquals("one continued", ((Block.ListItem) list.get(1)).text().getString());
        assertEquals(1, ((Block.ListItem) list.get(2)).number());
        assertEquals(12, ((Block.ListItem) list.get(3)).number());
        // Quoted lines join with spaces, and a bare ">" ends that paragraph; "> c" then starts a
        // new paragraph that takes in the plain lines after it.
        assertEquals("a b", ((Block.Paragraph) list.get(4)).text().getString());
        assertEquals(true, ((Block.Paragraph) list.get(4)).quote());
        assertEquals("c plain line", ((Block.Paragraph) list.get(5)).text().getString());
        assertEquals(6, list.size());
    }

    @Test
    void lineBreaksPageBreaksAndIllustrations() {
        // A trailing backslash or two trailing spaces make a line break, while a doubled backslash
        // shows one backslash and the line joins with a space.
        assertEquals("end\nnext\\ joined\nlast", ((Block.Paragraph) blocks("end\\\nnext\\\\\njoined  \nlast").get(0)).text().getString());
        // The page comment is matched ignoring case and extra spaces; ![alt](scheme:id) becomes an
        // illustration, but the capitalised scheme Item leaves a paragraph.
        List<Block> list = blocks("a\n<!--  PAGE -->\n![A gem](item:minecraft:diamond)\n![bad](Item:x)");
        assertInstanceOf(Block.PageBreak.class, list.get(1));
        assertEquals(new Block.Illustration("item", new net.minecraft.resources.ResourceLocation("minecraft:diamond"), "A gem"), list.get(2));
        assertInstanceOf(Block.Paragraph.class, list.get(3));
    }

    @Test
    void fences() {
        // The fence's info string is trimmed and split into kind and argument; its body is parsed
        // as blocks of its own, and an unclosed fence runs to the end.
        List<Block> list = blocks("```spotlight  minecraft:stone \n# Not a heading\n```\nafter\n```image x\nruns on");
        Block.Fence fence = (Block.Fence) list.get(0);
        assertEquals("spotlight", fence.kind());
        assertEquals("minecraft:stone", fence.argument());
        assertInstanceOf(Block.Heading.class, fence.body().get(0));
        assertInstanceOf(Block.Paragraph.class, list.get(1));
        assertEquals("runs on", ((Block.Paragraph) ((Block.Fence) list.get(2)).body().get(0)).text().getString());
    }

    @Test
    void boldAndItalic() {
        assertEquals("\"a\"(bold) \" \" \"b\"(italic) \" \" \"c\"(bold, italic)", runs("**a** *b* ***c***"));
        // An unclosed ** stays literal, while the matched single stars still give italic.
        assertEquals("\"**a \" \"b\"(italic)", runs("**a *b*"));
        assertEquals("\"****x****\"", runs("****x****"));
        // A backslash escapes a star or another backslash, but "\q" is left as written.
        assertEquals("\"*a* \\ \\q\"", runs("\\*a\\* \\\\ \\q"));
    }

    @Test
    void colours() {
        assertEquals("\"warn\"(red) \" ok\"", runs("{red}warn{} ok"));
        // Hex colours are lower-cased; {bold} is not a colour, so it stays literal, and so does a
        // {red} that is never closed.
        assertEquals("\"x\"(#ff8800) \"{bold}y{} {red}open\"", runs("{#FF8800}x{}{bold}y{} {red}open"));
    }

    @Test
    void links() {
        // A link adds underline, a blue colour and a change_page click to each run inside it,
        // merging with the bold.
        assertEquals("\"see \" \"the \"(underline, #1e4fa0, click change_page entry:tools#saw) \"saw\"(bold, underline, #1e4fa0, click change_page entry:tools#saw)",
                runs("see [the **saw**](entry:tools#saw)"));
        assertEquals("\"here\"(underline, #1e4fa0, click change_page entry:#end)", runs("[here](entry:#end)"));
        // Spaces inside the parentheses are trimmed, and an https target opens a URL.
        assertEquals("\"site\"(underline, #1e4fa0, click open_url https://example.org/a)", runs("[site]( https://example.org/a )"));
        // An ftp target and a bare "#end" are not links, so the text stays literal.
        assertEquals("\"[x](ftp://a) [y](#end)\"", runs("[x](ftp://a) [y](#end)"));
    }
}
