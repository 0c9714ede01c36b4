/*
 * Writes markdown files into a temporary resource pack under assets/n/books, runs BookLoader over
 * it and checks which books and entries come out and which warnings are logged. The load helper
 * boots the test host and clears LOGGED just before loading, so each test sees only the loader's
 * own lines. The last test builds a LoadedBook directly to check locale fallback, the manual flag
 * and the skin default.
 */
package mod.gottsch.forge.gottschbooks.client;

import static mod.gottsch.forge.gottschbooks.TestHost.LOGGED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import mod.gottsch.forge.gottschbooks.TestHost;
import mod.gottsch.forge.gottschbooks.core.text.BookParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

/** The loader's layout and warnings, and a loaded book's locale fallback. */
class LoaderTest {
    /**
     * JUnit gives each test a fresh directory, which serves as the pack root.
     */
    @TempDir
    Path pack;

    /**
     * files holds pairs of a path relative to assets/n/books and that file's contents, so it needs
     * an even number of strings.
     */
    private Map<ResourceLocation, LoadedBook> load(String... files) throws IOException {
        for (int i = 0; i < files.length; i += 2) {
            Path file = pack.resolve("assets/n/books/" + files[i]);
            Files.createDirectories(file.getParent());
            Files.writeString(file, files[i + 1]);
        }
        TestHost.boot();
        LOGGED.clear();
        // The resource manager is given just this one pack, and profiling is switched off.
        return new BookLoader().m_5944_(new ResourceManager("assets", List.of(pack)), ProfilerFiller.INACTIVE);
    }

    @Test
    void layout() throws IOException {
        // Book g has book.md plus entries in en_us and de_de, which merge into one entry set;
        // a/b/c/zh_cn gives the book id n:a/b/c, taking every folder above the locale folder;
        // en_us/text.md has no book folder and lone has no entries, so each of those two only logs
        // a warning.
        Map<ResourceLocation, LoadedBook> books = load("g/book.md", "---\nmode: Manual\n---",
                "g/en_us/categories/mobs.md", "m", "g/en_us/book.md", "b", "g/de_de/intro.md", "i",
                "a/b/c/zh_cn/text.md", "t", "en_us/text.md", "x", "lone/book.md", "");
        assertEquals(Set.of(new ResourceLocation("n:g"), new ResourceLocation("n:a/b/c")), books.keySet());
        LoadedBook guide = books.get(new ResourceLocation("n:g"));
        assertEquals(Set.of("categories/mobs", "book", "intro"), guide.entries().keySet());
        // The mode value Manual in g's book.md makes it a manual.
        assertTrue(guide.isManual());
        assertEquals(Set.of("book n:lone has a book.md but no text", "ignoring book file n:books/en_us/text.md: expected "
                + "books/<book>/book.md or books/<book>/<locale>/<entry>.md"), Set.copyOf(LOGGED));
    }

    @Test
    void unreadableFilesAndHardColours() throws IOException {
        Path bad = pack.resolve("assets/n/books/u/en_us/bad.md");
        Files.createDirectories(bad.getParent());
        // These two bytes are not a valid UTF-8 sequence, so this file can't be read as text.
        Files.write(bad, new byte[] { (byte) 0xC3, 0x28 });
        Map<ResourceLocation, LoadedBook> books = load("u/en_us/text.md", "{#000000}ink{} {#EADCB8}page{} {#ffcc00}sun{}");
        assertEquals(Set.of("text"), books.get(new ResourceLocation("n:u")).entries().keySet());
        // Three lines: the unreadable file and two colours; #000000 reads well on the page, so it
        // is not reported.
        assertEquals(3, LOGGED.size(), LOGGED::toString);
        assertTrue(LOGGED.contains("couldn't read book file n:books/u/en_us/bad.md"));
        assertTrue(LOGGED.contains("n:books/u/en_us/text.md: colour #EADCB8 is hard to read on the page (contrast 1.0:1, aim for 3:1 or more)"));
        assertTrue(LOGGED.contains("n:books/u/en_us/text.md: colour #ffcc00 is hard to read on the page (contrast 1.1:1, aim for 3:1 or more)"));
        // 21 is the WCAG contrast ratio of black against white, (1 + 0.05) / (0 + 0.05).
        assertEquals(21, BookLoader.contrast(0x000000, 0xFFFFFF), 0.01);
    }

    @Test
    void localeFallbackAndSkin() {
        // The book.md front matter gives an unrecognised skin, and the entries map goes from entry
        // name to locale to parsed text.
        LoadedBook book = new LoadedBook(new ResourceLocation("n:b"), BookParser.parse("---\nskin: Not Valid\n---"), Map.of(
                "text", Map.of("en_us", BookParser.parse("English"), "de_de", BookParser.parse("Deutsch")),
                "only", Map.of("fr_fr", BookParser.parse("Francais"))));
        assertEquals("Deutsch", text(book, "text", "de_de"));
        // ja_jp is missing, so the en_us text is used.
        assertEquals("English", text(book, "text", "ja_jp"));
        // This entry has neither de_de nor en_us, so its one locale, fr_fr, is used.
        assertEquals("Francais", text(book, "only", "de_de"));
        assertTrue(book.entry("none", "en_us").isEmpty());
        assertFalse(book.isManual());
        // The invalid skin value falls back to DEFAULT_SKIN.
        assertEquals(LoadedBook.DEFAULT_SKIN, book.skin());
    }

    /**
     * Returns the first block's text when it is a paragraph and null otherwise; orElseThrow fails
     * the test if the entry isn't found.
     */
    private static String text(LoadedBook book, String entry, String locale) {
        return book.entry(entry, locale).orElseThrow().blocks().get(0) instanceof mod.gottsch.forge.gottschbooks.core.text.Block.Paragraph p
                ? p.text().getString() : null;
    }
}
