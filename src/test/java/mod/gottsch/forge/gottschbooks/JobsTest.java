/*
 * Exercises the mod end to end: each test drives the one shared host through TestHost.run, then
 * checks the printed text, the mod's log lines in LOGGED, or API results. The host boots once for
 * the whole class, so players and state carry over between tests; each test joins under its own
 * name, and the tests that read LOGGED clear it first. Going by giveBooksOnFirstJoin, a new player
 * holds the first-join books in slots 0 and 1, so stacks added with give land in slots 2 and 3.
 */
package mod.gottsch.forge.gottschbooks;

import static mod.gottsch.forge.gottschbooks.TestHost.LOGGED;
import static mod.gottsch.forge.gottschbooks.TestHost.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonParser;

import mod.gottsch.forge.gottschbooks.api.BookDef;
import mod.gottsch.forge.gottschbooks.api.Books;
import mod.gottsch.forge.gottschbooks.api.GottschBooksRegistries;
import mod.gottsch.forge.gottschbooks.api.Illustrations;
import mod.gottsch.forge.gottschbooks.api.client.GottschBooksClient;
import mod.gottsch.forge.gottschbooks.client.BookLoader;
import mod.gottsch.forge.gottschbooks.client.Icons;
import mod.gottsch.forge.gottschbooks.core.GottschBooksItems;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** One test a job, the mod booted as the example host boots it. */
class JobsTest {
    /**
     * The first-join book that sits in slot 0 of each new player's inventory.
     */
    private static final ResourceLocation LORE = new ResourceLocation("t:lore");

    private static String screen() {
        return run("screen");
    }

    @Test
    void loadTheMod() {
        // boot returns the text printed by the first boot, whichever test triggered it.
        String boot = TestHost.boot();
        assertTrue(boot.contains("[host] loaded 5 book definitions, 1 tags, 2 advancements, 1 recipes"), boot);
        assertTrue(BuiltInRegistries.f_257033_.m_6612_(new ResourceLocation("gottschbooks:book")).isPresent());
        assertTrue(BookLoader.get(LORE).isPresent());
    }

    @Test
    void bookDefinitionsFromDataPacks() {
        // "{}" decodes to BookDef(false, true, false, empty). The full object below also
        // round-trips back to the same JSON through encode.
        assertEquals(new BookDef(false, true, false, Optional.empty()), BookDef.CODEC.decode(JsonParser.parseString("{}")));
        String json = "{\"disabled\":true,\"track_reading\":false,\"give_on_first_join\":true,\"item\":\"gottschbooks:book\"}";
        BookDef def = BookDef.CODEC.decode(JsonParser.parseString(json));
        assertFalse(def.tracked());
        assertEquals(JsonParser.parseString(json), BookDef.CODEC.encode(def));
        // The pack's invalid t:bad definition is reported during boot and does not stop it.
        assertTrue(TestHost.boot().contains("couldn't load gottschbooks/book t:bad: Not a boolean: \"yes\""));
    }

    @Test
    void booksFromResourcePacks() {
        TestHost.boot();
        LOGGED.clear();
        // A fresh loader reloaded over the test pack alone, after LOGGED is cleared, so its
        // warnings are the only entries checked.
        new BookLoader().reload(new ResourceManager("assets", List.of(TestHost.PACK)));
        // Ids with a slash, such as t:a/b, come from nested folders.
        assertTrue(BookLoader.get(new ResourceLocation("t:a/b")).isPresent());
        assertTrue(LOGGED.contains("book t:empty has a book.md but no text"), LOGGED::toString);
        assertTrue(LOGGED.stream().anyMatch(m -> m.startsWith("ignoring book file t:books/stray.md")));
        assertTrue(LOGGED.stream().anyMatch(m -> m.contains("colour #ffffff is hard to read")));
    }

    @Test
    void giveBooksOnFirstJoin() {
        LOGGED.clear();
        String first = run("join Gina", "inv");
        assertTrue(first.contains("0 gottschbooks:book x1 \"Lore of Testing\" {\"gottschbooks:book\":\"t:lore\"}"), first);
        assertTrue(first.contains("1 gottschbooks:book x1 \"Book\" {\"gottschbooks:book\":\"t:stone\"}"), first);
        // t:off is not given on join.
        assertFalse(first.contains("t:off"));
        // t:stone names a non-book item, so the log reports the substitution and the stack in slot
        // 1 is a gottschbooks:book.
        assertTrue(LOGGED.contains("book t:stone: item minecraft:stone is not a book item; giving gottschbooks:book instead"));
        String again = run("leave", "join Gina", "inv");
        // Output from the second "is playing" line onward equals the first join, so leaving and
        // joining again gives no extra books.
        assertEquals(first, again.substring(again.indexOf("[host] Gina is playing")));
    }

    @Test
    void bookStackName() {
        ItemStack plain = new ItemStack(GottschBooksItems.BOOK.get());
        assertEquals("Book", plain.m_41786_().getString());
        assertEquals("Lore of Testing", Books.of(GottschBooksItems.BOOK.get(), LORE).m_41786_().getString());
        // A stack for t:man is named "Book", the same as a stack with no id.
        assertEquals("Book", Books.of(GottschBooksItems.BOOK.get(), new ResourceLocation("t:man")).m_41786_().getString());
    }

    @Test
    void useABookItem() {
        // t:long is given into slot 2 and a book with no id into slot 3; slot 2 is used first.
        run("join Uma", "give gottschbooks:book t:long", "give gottschbooks:book", "use 2");
        assertTrue(screen().contains("text"));
        // Opening t:long records nothing as read.
        assertEquals(Set.of(), Books.read(TestHost.host().player()));
        run("key 256", "use 3");
        // After key 256 and using the book with no id, nothing is open.
        assertEquals("no screen\n", screen());
        run("use 0");
        // Using slot 0 records LORE as read.
        assertEquals(Set.of(LORE), Books.read(TestHost.host().player()));
    }

    @Test
    void readingRecordAndAdvancements() {
        // Opens t:man, t:long and t:lore in turn; both advancements are announced in chat on this
        // output.
        String out = run("join Rita", "give gottschbooks:book t:man", "give gottschbooks:book t:long", "use 3", "use 2", "use 0");
        assertTrue(out.contains("[chat] Rita has made the advancement [Lore Reader]"), out);
        assertTrue(out.contains("[chat] Rita has made the advancement [Set Reader]"), out);
        assertTrue(run("advancements").contains("t:read_set [Set Reader]"));
        // The t:bad_set advancement was rejected at boot because its "books" value lacks the # tag
        // prefix.
        assertTrue(TestHost.boot().contains("couldn't load advancements t:bad_set: \"books\" must be a tag, starting with #: t:set"));
    }

    @Test
    void readAPlainBook() {
        run("join Pia", "lang en_us", "use 0");
        String shown = screen();
        // Rendered lines read "item <id> x,y x<scale>" for items and scale, colour, quoted text
        // and style for text.
        assertTrue(shown.contains("item gottschbooks:book 100,32 x2.00"), shown);
        assertTrue(shown.contains("x1.50 #3b2a1a \"Lore\""), shown);
        assertTrue(shown.contains("\"by Tess\"(italic)"), shown);
        assertTrue(shown.contains("\"Hello \" \"world\"(bold) \".\""), shown);
    }

    @Test
    void aBookWithNoText() {
        LOGGED.clear();
        String out = run("join Nia", "give gottschbooks:book t:nothing", "use 2");
        assertTrue(out.contains("[action bar] This book has no text: t:nothing"), out);
        // The log names the path pattern that was searched for the text.
        assertTrue(LOGGED.contains("no text for book t:nothing (looked for assets/t/books/nothing/<locale>/text.md)"));
        // The screen is left closed, with only the action-bar message shown.
        assertEquals("no screen\n", screen());
    }

    @Test
    void locales() {
        run("join Lou", "lang de_de", "use 0");
        // de_de shows the German title.
        assertTrue(screen().contains("\"Kunde\""));
        run("key 256", "lang fr_fr", "use 0");
        // fr_fr has no title translation, so the English "Lore" shows through the en_us fallback.
        assertTrue(screen().contains("\"Lore\""));
        run("key 256", "give gottschbooks:book t:only", "use 2", "lang en_us");
        // t:only has only German text, and that text is still shown after switching to en_us.
        assertTrue(screen().contains("\"Nur Deutsch.\""));
    }

    @Test
    void readAManual() {
        String contents = run("join Max", "give gottschbooks:book t:man", "use 2", "click 365 3", "screen");
        assertTrue(contents.contains("\"Test Manual\""), contents);
        // Checks the order of the contents: Zeta before One before Alpha, and Two before Loose;
        // Void and Locked must not appear.
        assertTrue(contents.indexOf("\"Zeta\"") < contents.indexOf("\"One\"") && contents.indexOf("\"One\"") < contents.indexOf("\"Alpha\"")
                && contents.indexOf("\"Two\"") < contents.indexOf("\"Loose\""), contents);
        assertFalse(contents.contains("Void") || contents.contains("Locked"));
        String row = contents.substring(0, contents.indexOf("\"One\""));
        // Takes the y from the last "text 52,<y> #" line before "One", that is the row of entry
        // One. If that line began "text 52,78 #", y would be "78", and the click at x 40 on that
        // row opens the entry.
        String y = row.substring(row.lastIndexOf("text 52,") + 8, row.lastIndexOf(" #"));
        String entry = run("click 40 " + y, "screen");
        assertTrue(entry.contains("item minecraft:stone 32,32") && entry.contains("x1.50 #3b2a1a \"One\""), entry);
        run("key 256", "use 0", "key 256", "use 2");
        // After closing and reopening, the manual shows entry One again.
        assertTrue(screen().contains("\"One\""));
    }

    @Test
    void manualFences() {
        LOGGED.clear();
        // Op is needed before the open command parses; see operatorCommand.
        run("join Fay", "op Fay", "/gottschbooks open Fay t:man one");
        String one = screen();
        // An unknown item id renders as a bracketed placeholder and is logged.
        assertTrue(one.contains("\"[item minecraft:nothing?]\""), one);
        assertTrue(LOGGED.contains("book t:man: no item 'minecraft:nothing'"));
        assertTrue(one.contains("\"Aside body.\"") && !one.contains("aside"));
        // the recipe laid out two across; a texture; only a living entity
        String two = run("/gottschbooks open Fay t:man two", "screen");
        assertTrue(two.contains("item minecraft:stick 69,63\nitem minecraft:stick 87,81\n"), two);
        assertTrue(two.contains("item minecraft:diamond 145,81") && two.contains("\"[entity minecraft:arrow?]\""), two);
        assertTrue(two.contains("image gottschbooks:textures/gui/book/page.png ") && two.contains(" 32x16"), two);
        assertTrue(two.contains("entity minecraft:zombie "), two);
    }

    @Test
    void operatorCommand() {
        String refused = run("join Oli", "/gottschbooks open Oli t:lore");
        // Without op, the command is refused as unknown.
        assertTrue(refused.contains("Unknown or incomplete command"), refused);
        // The @a selector opens t:man at entry "two" for every online player.
        String out = run("op Oli", "/gottschbooks open @a t:man two");
        assertTrue(out.contains("Opened t:man for "), out);
        assertTrue(screen().contains("\"Two\""));
    }

    @Test
    void iconsAndIllustrationsApi() {
        assertEquals(Items.f_42517_, Icons.stack("book").orElseThrow().getItem());
        // A bare name and an "item:" prefix both resolve to the book.
        assertEquals(Items.f_42517_, Icons.stack("item:minecraft:book").orElseThrow().getItem());
        assertTrue(Icons.stack("nope:minecraft:book").isEmpty());
        Illustrations.register("jobs_test", id -> Optional.of(new ItemStack(Items.f_42517_)));
        assertTrue(Illustrations.get("jobs_test", LORE).isPresent());
        // Registering a name that is already registered throws.
        assertThrows(IllegalStateException.class, () -> Illustrations.register("jobs_test", id -> Optional.empty()));
    }

    @Test
    void booksApi() {
        run("join Ben");
        var player = TestHost.host().player();
        ItemStack stack = Books.of(Items.f_42517_, LORE);
        assertEquals(Optional.of(LORE), Books.getId(stack));
        // Reads the definition through the player's registries; LORE is a first-join book.
        assertTrue(Books.getDef(LORE, player.m_9236_().m_9598_()).orElseThrow().giveOnFirstJoin());
        assertFalse(Books.hasRead(player, LORE));
        Books.markRead(player, LORE);
        assertTrue(Books.hasRead(player, LORE));
        assertEquals(new ResourceLocation("t:set"), GottschBooksRegistries.bookTag(new ResourceLocation("t:set")).f_203868_());
        assertTrue(GottschBooksClient.open(LORE, new ItemStack(Items.f_42517_)));
        // open with an entry id works while another screen is already open.
        assertTrue(Minecraft.m_91087_().screen != null && GottschBooksClient.open(new ResourceLocation("t:man"), "two"));
    }
}
