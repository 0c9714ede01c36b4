package mod.gottsch.forge.gottschbooks.client;

import static mod.gottsch.forge.gottschbooks.TestHost.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import mod.gottsch.forge.gottschbooks.core.text.BookParser;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** The screen's pages, keep rules, page breaks, remembered place and navigation. */
class BookScreenTest {
    private static final Pattern TEXT = Pattern.compile("text (\\d+),(\\d+)(?: x[\\d.]+)? #3b2a1a \"([^\"]*)\"");

    @AfterEach
    void reset() {
        run("size 427 240", "key 256");
    }

    /** Opens a plain book of that text (its id names the text, so a reopen finds its place). */
    private static String open(String markdown) {
        LoadedBook book = new LoadedBook(new ResourceLocation("n:" + Integer.toHexString(markdown.hashCode())),
                BookParser.parse(""), Map.of("text", Map.of("en_us", BookParser.parse(markdown))));
        run("key 256");
        Minecraft.m_91087_().m_91152_(new BookScreen(book, book.entry("text", "en_us").get(), new ItemStack(Items.f_42517_)));
        return run("screen");
    }

    /** Where each body text line is drawn: the page it is on (1 or 2) and its y. */
    private static Map<String, int[]> lines(String screen) {
        Map<String, int[]> lines = new java.util.LinkedHashMap<>();
        for (Matcher m = TEXT.matcher(screen); m.find(); ) {
            lines.put(m.group(3), new int[] { Integer.parseInt(m.group(1)) < 220 ? 1 : 2, Integer.parseInt(m.group(2)) });
        }
        return lines;
    }

    private static String numbered(int count) {
        StringBuilder text = new StringBuilder("---\ntitle: T\n---\n");
        for (int i = 0; i < count; i++) text.append("line ").append(i).append("\\\n");
        return text.toString();
    }

    @Test
    void pagesFillWithoutOverlap() {
        Map<String, int[]> lines = lines(open(numbered(20)));
        // the title block takes 61 px of the 170, so ten lines fit beside it, one under another
        for (int i = 0; i < 20; i++) {
            int[] at = lines.get("line " + i);
            assertEquals(i < 10 ? 1 : 2, at[0], "line " + i);
            assertEquals(i < 10 ? 93 + 10 * i : 32 + 10 * (i - 10), at[1], "line " + i);
        }
    }

    @Test
    void keepRules() {
        Map<String, int[]> lines = lines(open(numbered(8) + "\n\n### Kept\n\nafter"));
        assertEquals(1, lines.get("line 7")[0]);
        assertEquals(2, lines.get("Kept")[0]);
        // a heading goes to the next page together with the picture after it
        lines = lines(open(numbered(5) + "\n\n## Pair\n\n```spotlight minecraft:stone\n```\n"));
        assertEquals(2, lines.get("Pair")[0]);
        assertTrue(run("screen").contains("item minecraft:stone 294,"));
    }

    @Test
    void linksOnTheRightPage() {
        // the right page's seventh line is drawn beside the left page's first
        open(numbered(10) + "\n<!-- page -->\n" + numbered(6).substring(17) + "Web [site](https://example.org)");
        assertTrue(run("move 253 95", "screen").contains("tooltip \"https://example.org\""));
    }

    @Test
    void pageBreaks() {
        String shown = open("first\n<!-- page -->\n\n<!-- page -->\n---\nsecond");
        assertEquals(Map.of("first", 1, "second", 2), Map.of("first", lines(shown).get("first")[0], "second", lines(shown).get("second")[0]));
        assertFalse(shown.contains("ornament"));
        assertFalse(shown.contains("widget page"));
    }

    @Test
    void turningAndReopening() {
        String book = "p0\n<!-- page -->\np1\n\n---\n\np2\n<!-- page -->\np3\n<!-- page -->\np4\n<!-- page -->\np5";
        run("size 200 240");
        String first = open(book);
        assertTrue(first.contains("\"p0\"") && !first.contains("p1") && !first.contains("page back"), first);
        assertTrue(run("key 262", "key 267", "scroll -1", "screen").contains("\"p4\""));
        assertTrue(run("key 263", "scroll 1", "screen").contains("\"p1\""));
        assertTrue(run("click 160 210", "click 160 210", "click 160 210", "click 160 210", "click 160 210", "screen").contains("\"p5\""));
        assertFalse(run("screen").contains("page forward"));
        // closed in the ornament's section: a reopen lands on that section's first page
        assertTrue(open(book).contains("\"p1\""));
        run("size 427 240");
        assertTrue(run("screen").contains("\"p1\"") && run("screen").contains("\"p0\""));
    }

    @Test
    void manualNavigation() {
        String one = run("join Nav", "op Nav", "/gottschbooks open Nav t:man one", "screen");
        assertTrue(one.contains("text 32,58 #3b2a1a \"Go to \" \"two\"") && !one.contains("End"), one);
        // "here" is entry:#end, an anchor of this entry, two pages on
        String end = run("click 112 60", "screen");
        assertTrue(end.contains("text 32,32 x1.50 #3b2a1a \"End\"(bold)") && end.contains("\"Back\""), end);
        assertTrue(run("key 259", "move 253 34", "screen").contains("tooltip \"https://example.org\""));
        String two = run("click 70 60", "screen");
        assertTrue(two.contains("x1.50 #3b2a1a \"Two\"") && two.contains("x1.50 #3b2a1a \"Far\"(bold)"), two);
        assertTrue(run("click 20 3", "screen").contains("\"Go to \""));
        String contents = run("click 365 3", "screen");
        assertTrue(contents.contains("\"Test Manual\"") && contents.contains("\"Back\""), contents);
        assertTrue(run("key 259", "screen").contains("\"Go to \""));
    }
}
