/*
 * Builds a Manual from entries whose front matter is written inline, then checks how categories
 * and entries are ordered, where the manual's title comes from, and how advancement locks hide
 * entries. The locks test swaps the client's connection to control which advancements are known
 * and completed, and restores it in a finally block so later tests get the original connection
 * back.
 */
package mod.gottsch.forge.gottschbooks.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import mod.gottsch.forge.gottschbooks.core.text.BookParser;
import mod.gottsch.forge.gottschbooks.core.text.BookText;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementList;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientAdvancements;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** The manual's order, categories and locks. */
class ManualTest {

    /**
     * Each pair is an entry name and its front matter on one line; every ", " becomes a newline
     * inside --- fences, so a value can't contain ", ". All entries are en_us only.
     */
    private static Manual manual(String... files) {
        Map<String, Map<String, BookText>> entries = new HashMap<>();
        for (int i = 0; i < files.length; i += 2) {
            entries.put(files[i], Map.of("en_us", BookParser.parse("---\n" + files[i + 1].replace(", ", "\n") + "\n---")));
        }
        return Manual.of(new LoadedBook(new ResourceLocation("n:m"), BookParser.parse(""), entries), "en_us");
    }

    private static List<String> titles(List<Manual.Entry> entries) {
        return entries.stream().map(entry -> entry.title().getString()).toList();
    }

    @Test
    void order() {
        Manual manual = manual("categories/b", "title: beta, sort: 2", "categories/a", "title: Alpha, sort: 2",
                "categories/c", "title: Gamma", "x", "title: x, category: b", "y", "title: Y, category: b, sort: 1",
                "z", "title: z, category: b, sort: no", "w", "category: nowhere, sort: 5", "v", "title: v");
        // Categories order by sort: Alpha and beta tie on 2 and go by title, and Gamma, which has
        // no sort, comes after them.
        assertEquals(List.of("Alpha", "beta", "Gamma"), manual.categories().stream().map(c -> c.title().getString()).toList());
        // Y's sort of 1 puts it first; z's sort value "no" is not a number, so z is ordered like
        // x, which has no sort, and the two go by title.
        assertEquals(List.of("Y", "x", "z"), titles(manual.entriesIn("b")));
        // The empty category holds w, whose category doesn't exist, and v, which has none; w has
        // no title and shows its name, and its sort of 5 places it before v. The categories/ files
        // themselves are not listed.
        assertEquals(List.of("w", "v"), titles(manual.entriesIn("")));
        // With no _index entry, the manual's title is the book id.
        assertEquals("n:m", manual.title().getString());
    }

    @Test
    void locks() {
        Manual manual = manual("_index", "title: **Guide**", "open", "title: Open", "shut", "title: Shut, advancement: n:earned",
                "never", "advancement: n:unknown");
        // The _index title is parsed as inline markdown, so the bold stars are gone.
        assertEquals("Guide", manual.title().getString());
        Minecraft minecraft = Minecraft.m_91087_();
        ClientPacketListener connection = minecraft.connection;
        try {
            // With no connection there is no advancement progress, so only the unlocked entry is
            // listed.
            minecraft.connection = null;
            assertEquals(List.of("Open"), titles(manual.entriesIn("")));
            Advancement earned = new Advancement(new ResourceLocation("n:earned"), Component.m_237113_("E"), Map.of());
            AdvancementList list = new AdvancementList();
            list.add(earned);
            Map<Advancement, AdvancementProgress> progress = new HashMap<>();
            // The advancement is known but has no progress yet, so shut stays locked.
            minecraft.connection = new ClientPacketListener(new ClientAdvancements(list, progress));
            assertTrue(manual.entry("shut").isEmpty());
            // Progress with no criteria to meet counts as earned, which unlocks shut.
            progress.put(earned, new AdvancementProgress(Set.of()));
            assertEquals(List.of("Open", "Shut"), titles(manual.entriesIn("")));
            // never names an advancement that the client doesn't know, so it stays locked.
            assertTrue(manual.entry("shut").isPresent() && manual.entry("never").isEmpty());
        } finally {
            minecraft.connection = connection;
        }
    }
}
