package mod.gottsch.forge.gottschbooks.core;

import java.util.HashSet;
import java.util.Set;

import mod.gottsch.forge.gottschbooks.GottschBooks;
import mod.gottsch.forge.gottschbooks.api.BookDef;
import mod.gottsch.forge.gottschbooks.api.BookItem;
import mod.gottsch.forge.gottschbooks.api.Books;
import mod.gottsch.forge.gottschbooks.api.GottschBooksRegistries;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Hands out every enabled {@link BookDef} flagged {@code give_on_first_join} the first time
 * a player logs onto the server.
 *
 * <p>"First login" is tracked per player in persistent data
 * ({@link #KEY}): the ids of the books already given. Granting a NEW flagged book to an
 * existing world therefore delivers it on everyone's next login, while repeat logins
 * hand out nothing. Each grant also adds the id to the persistent set, so a book that
 * currently has the flag is never given twice to the same player.
 */
@Mod.EventBusSubscriber(modid = "gottschbooks")
public final class BookGiving {

    /** persistent data key holding the ids already given (NBT string list). */
    private static final String KEY = "gottschbooks:given_books";

    private BookGiving() {}

    @SubscribeEvent
    public static void onLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players carry the persistent given set, so other player instances are
        // ignored.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        Registry<BookDef> books = player.m_9236_().m_9598_()
                .m_6632_(GottschBooksRegistries.BOOK).orElse(null);
        // With no book registry there is nothing to give, and nothing is recorded, so a later
        // login can still deliver the flagged books.
        if (books == null) {
            return;
        }
        Set<ResourceLocation> given = given(player);
        boolean changed = false;
        for (Holder.Reference<BookDef> holder : books.m_203611_().toList()) {
            BookDef def = holder.m_203334_();
            ResourceLocation id = holder.m_205785_().m_135782_();
            // Unflagged or disabled books are not recorded as given, so flagging or enabling one
            // later still delivers it on each player's next login.
            if (!def.giveOnFirstJoin() || def.disabled() || given.contains(id)) {
                continue;
            }
            ItemStack stack = stack(def, id);
            if (!player.m_150109_().m_36054_(stack)) {
                // Inventory full - drop it at the player's feet rather than lose it.
                player.m_36176_(stack, false);
            }
            // The id is recorded whether the stack went into the inventory or was dropped, so a
            // dropped book is not handed out again.
            given.add(id);
            changed = true;
        }
        // Persistent data is rewritten only when something was given, so repeat logins leave it
        // untouched.
        if (changed) {
            ListTag list = new ListTag();
            given.forEach(id -> list.add(StringTag.m_129297_(id.toString())));
            CompoundTag data = player.getPersistentData();
            CompoundTag persisted = data.m_128469_(Player.PERSISTED_NBT_TAG);
            persisted.m_128365_(KEY, list);
            // Putting the compound back keeps the list stored even when no persisted compound
            // existed before this write.
            data.m_128365_(Player.PERSISTED_NBT_TAG, persisted);
        }
    }

    /** The ids already given to this player (empty on first ever login). */
    private static Set<ResourceLocation> given(Player player) {
        Set<ResourceLocation> given = new HashSet<>();
        // 8 is the NBT string tag type
        for (Tag tag : player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG)
                .m_128437_(KEY, 8)) {
            ResourceLocation id = ResourceLocation.m_135820_(tag.m_7916_());
            // Stored entries that do not parse are skipped; those books then count as not yet
            // given.
            if (id != null) {
                given.add(id);
            }
        }
        return given;
    }

    /**
     * A stack of the book's declared item, else {@code gottschbooks:book}.
     */
    private static ItemStack stack(BookDef def, ResourceLocation book) {
        // Falls back to gottschbooks:book when the def declares no item or its id is not a
        // registered item.
        Item item = def.item()
                .flatMap(BuiltInRegistries.f_257033_::m_6612_)
                .orElse(GottschBooksItems.BOOK.get());
        // An item: pointing at a non-book would strand the registry value on a stack no
        // reader can turn into a book.
        if (!(item instanceof BookItem)) {
            GottschBooks.LOGGER.warn("book {}: item {} is not a book item; giving gottschbooks:book instead",
                    book, BuiltInRegistries.f_257033_.m_7981_(item));
            item = GottschBooksItems.BOOK.get();
        }
        return Books.of(item, book);
    }
}
