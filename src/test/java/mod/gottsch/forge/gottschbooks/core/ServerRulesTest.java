/*
 * Covers three server-side rules against a registry and a player rebuilt before each test:
 * BookGiving on login, BookReading's persisted set of read books, and BookReadTrigger's conditions
 * and JSON. The join helper fires a login event and reports what changed in the inventory slots
 * and in the player's dropped list. The trigger tests parse conditions from JSON and match them
 * against a set of read ids and the book registry.
 */
package mod.gottsch.forge.gottschbooks.core;

import static mod.gottsch.forge.gottschbooks.TestHost.LOGGED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import mod.gottsch.forge.gottschbooks.TestHost;
import mod.gottsch.forge.gottschbooks.api.BookDef;
import mod.gottsch.forge.gottschbooks.api.Books;
import mod.gottsch.forge.gottschbooks.api.GottschBooksRegistries;
import mod.gottsch.forge.gottschbooks.core.advancement.BookReadTrigger;
import mod.gottsch.forge.gottschbooks.core.advancement.GottschBooksCriteria;

import net.minecraft.advancements.AdvancementList;
import net.minecraft.advancements.critereon.SerializationContext;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** Giving on first join, the reading record and the read trigger's rules. */
class ServerRulesTest {
    /**
     * The tests show that a definition like this one is handed out on join, while setting its
     * first argument to true or its third to false stops that.
     */
    private static final BookDef GIVEN = new BookDef(false, true, true, Optional.empty());
    private Registry<BookDef> books;
    private ServerPlayer player;

    /**
     * The host is booted before the registry and player are built; the player's level gets a
     * RegistryAccess that holds only this book registry.
     */
    @BeforeEach
    void world() {
        TestHost.boot();
        books = new Registry<>(GottschBooksRegistries.BOOK);
        RegistryAccess registries = new RegistryAccess();
        registries.add(books);
        player = new ServerPlayer("P", new Level(false, registries, new RecipeManager()), new AdvancementList());
    }

    private static ResourceLocation id(String id) {
        return new ResourceLocation(id);
    }

    /**
     * Snapshots each slot's stack and the dropped count, logs in, then lists the slots whose stack
     * changed, in slot order, followed by every book dropped during this login.
     */
    private List<String> join() {
        int before = player.dropped.size();
        List<ItemStack> held = List.copyOf(player.m_150109_().items);
        BookGiving.onLoggedIn(new PlayerEvent.PlayerLoggedInEvent(player));
        List<String> given = new java.util.ArrayList<>();
        for (int slot = 0; slot < held.size(); slot++) {
            ItemStack now = player.m_150109_().items.get(slot);
            // Stacks are compared by reference, so any slot the login filled counts, even one
            // holding an equal stack.
            if (now != held.get(slot)) given.add(now.getItem() == GottschBooksItems.BOOK.get() ? Books.getId(now).orElseThrow().toString() : "other");
        }
        player.dropped.subList(before, player.dropped.size()).forEach(stack -> given.add("dropped " + Books.getId(stack).orElseThrow()));
        return given;
    }

    @Test
    void givingOnceEachNewlyFlaggedBook() {
        books.register(id("n:a"), GIVEN);
        books.register(id("n:off"), new BookDef(true, true, true, Optional.empty()));
        books.register(id("n:plain"), new BookDef(false, true, false, Optional.empty()));
        // Of the three, only the book that is enabled and marked to give is handed out.
        assertEquals(List.of("n:a"), join());
        // The second join gives nothing, so each book is given to a player at most once.
        assertEquals(List.of(), join());
        books.register(id("n:off"), GIVEN);
        books.register(id("n:b"), GIVEN);
        // Books flagged after the player has already joined are given on the next join.
        assertEquals(List.of("n:off", "n:b"), join());
    }

    @Test
    void givingWhenTheInventoryIsFull() {
        // Every slot is filled with a full stack, leaving no room, so the book must be dropped.
        player.m_150109_().items.replaceAll(stack -> new ItemStack(Items.f_42517_, 64));
        books.register(id("n:a"), GIVEN);
        assertEquals(List.of("dropped n:a"), join());
        // A dropped book still counts as given, so it isn't dropped again.
        assertEquals(List.of(), join());
    }

    @Test
    void givingFallsBackToTheBookItem() {
        LOGGED.clear();
        books.register(id("n:unknown"), new BookDef(false, true, true, Optional.of(id("n:no_such_item"))));
        books.register(id("n:stone"), new BookDef(false, true, true, Optional.of(id("minecraft:stone"))));
        assertEquals(List.of("n:unknown", "n:stone"), join());
        // An unknown item id falls back silently; a known item that is not a book logs one line
        // and falls back.
        assertEquals(List.of("book n:stone: item minecraft:stone is not a book item; giving gottschbooks:book instead"), LOGGED);
    }

    @Test
    void readingRecord() {
        ListTag stored = new ListTag();
        // A string that is not a valid resource location; reading skips it and keeps the valid
        // one.
        stored.add(StringTag.m_129297_("Not An Id"));
        stored.add(StringTag.m_129297_("n:old"));
        CompoundTag persisted = new CompoundTag();
        persisted.m_128365_("gottschbooks:read_books", stored);
        player.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, persisted);
        assertEquals(Set.of(id("n:old")), BookReading.read(player));
        BookReading.markRead(player, id("n:new"));
        // Marking the same book twice stores it once.
        BookReading.markRead(player, id("n:new"));
        assertEquals(Set.of(id("n:old"), id("n:new")), BookReading.read(player));
        // 8 is the NBT type id for string tags, so this counts the stored ids: old and new.
        assertEquals(2, player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG).m_128437_("gottschbooks:read_books", 8).size());
    }

    private BookReadTrigger.TriggerInstance instance(String conditions) {
        // Builds the trigger's conditions from JSON, the same way an advancement file would be
        // parsed.
        return GottschBooksCriteria.BOOK_READ.createInstance(JsonParser.parseString(conditions).getAsJsonObject());
    }

    private boolean matches(String conditions, String... read) {
        // The read ids are handed over as a set, together with the book registry.
        return instance(conditions).matches(Set.of(read).stream().map(ResourceLocation::new).collect(java.util.stream.Collectors.toSet()),
                Optional.of(books));
    }

    @Test
    void triggerRules() {
        books.register(id("n:a"), GIVEN);
        books.register(id("n:b"), GIVEN);
        books.register(id("n:skip"), new BookDef(false, false, false, Optional.empty()));
        books.register(id("m:c"), GIVEN);
        // The n:ab tag also contains skip, whose definition has every flag off; the tests below
        // show that reading it is neither needed nor enough.
        books.bindTag(GottschBooksRegistries.bookTag(id("n:ab")), List.of(id("n:a"), id("n:b"), id("n:skip")));
        books.bindTag(GottschBooksRegistries.bookTag(id("n:untracked")), List.of(id("n:skip")));
        // No conditions match any reader, even one who has read nothing.
        assertTrue(matches("{}"));
        assertTrue(matches("{\"book\": \"n:a\"}", "n:a"));
        assertFalse(matches("{\"book\": \"n:a\"}", "n:b"));
        assertTrue(matches("{\"books\": \"#n:ab\"}", "n:a", "n:b"));
        // Reading a and skip doesn't satisfy n:ab, because b is still unread.
        assertFalse(matches("{\"books\": \"#n:ab\"}", "n:a", "n:skip"));
        // A tag holding only books that don't count never matches.
        assertFalse(matches("{\"books\": \"#n:untracked\"}", "n:skip"));
        // An unknown tag never matches.
        assertFalse(matches("{\"books\": \"#n:none\"}"));
        // all_in needs every counting book in namespace n; skip doesn't count and m:c is in
        // another namespace.
        assertTrue(matches("{\"all_in\": \"n\"}", "n:a", "n:b"));
        // Conditions combine: all of n has been read but m:c has not.
        assertFalse(matches("{\"all_in\": \"n\", \"book\": \"m:c\"}", "n:a", "n:b"));
        // A namespace with no books never matches.
        assertFalse(matches("{\"all_in\": \"x\"}"));
        // Without a registry, all_in can't be checked and doesn't match.
        assertFalse(instance("{\"all_in\": \"n\"}").matches(Set.of(id("n:a"), id("n:b")), Optional.empty()));
    }

    @Test
    void triggerJson() {
        JsonObject json = JsonParser.parseString("{\"book\": \"n:a\", \"books\": \"#n:ab\", \"all_in\": \"n\"}").getAsJsonObject();
        // Writing the parsed conditions back out gives the same JSON.
        assertEquals(json, instance(json.toString()).m_7683_(new SerializationContext()));
        // books must be a tag reference starting with '#', and book must be a string; either
        // mistake fails parsing with JsonSyntaxException.
        assertThrows(JsonSyntaxException.class, () -> instance("{\"books\": \"n:ab\"}"));
        assertThrows(JsonSyntaxException.class, () -> instance("{\"book\": 3}"));
    }
}
