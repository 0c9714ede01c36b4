/*
 * Static entry points for book stacks, definitions and readings. Stack ids are stored and read
 * through BookStacks, definitions are looked up in the gottschbooks:book datapack registry of a
 * given HolderLookup.Provider, and readings go through BookReading: any Player can be checked, but
 * only a ServerPlayer can be recorded.
 */
package mod.gottsch.forge.gottschbooks.api;

import java.util.Optional;
import java.util.Set;

import mod.gottsch.forge.gottschbooks.core.BookReading;
import mod.gottsch.forge.gottschbooks.core.BookStacks;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Books {

    private Books() {}

    /** A stack of {@code item} already stamped with {@code id}. */
    public static ItemStack of(Item item, ResourceLocation id) {
        // A fresh stack is stamped at once, so the caller gets one ready to hand out.
        var stack = new ItemStack(item);
        setId(stack, id);
        return stack;
    }

    public static Optional<ResourceLocation> getId(ItemStack stack) {
        return BookStacks.get(stack);
    }

    public static void setId(ItemStack stack, ResourceLocation id) {
        BookStacks.set(stack, id);
    }

    /** the book's metadata from the {@code gottschbooks:book} datapack registry, if present. */
    public static Optional<BookDef> getDef(ResourceLocation id,
            HolderLookup.Provider holders) {
        // Empty when the provider has no book registry, or when that registry has no entry under
        // the key built from id; otherwise the holder is unwrapped to its BookDef.
        return holders.m_254861_(GottschBooksRegistries.BOOK)
                .flatMap(registry -> registry.m_254902_(ResourceKey.m_135785_(GottschBooksRegistries.BOOK, id)))
                .map(Holder::m_203334_);
    }

    /** recorded readings (book ids). */
    public static Set<ResourceLocation> read(Player player) {
        return BookReading.read(player);
    }

    public static boolean hasRead(Player player, ResourceLocation book) {
        return read(player).contains(book);
    }

    /** record that the player has read {@code book}. */
    public static void markRead(ServerPlayer player, ResourceLocation book) {
        // BookItem calls this only on the server and only for a def where tracked() is true.
        BookReading.markRead(player, book);
    }
}
