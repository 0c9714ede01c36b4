/*
 * Opens book screens on the client. The three public overloads all pass to one private open with
 * an optional icon and entry path. The book is fetched through BookLoader. A manual opens a
 * BookScreen for the current locale. Any other book needs its lore entry for that locale; without
 * it, a warning is logged, the player is told, and false is returned.
 */
package mod.gottsch.forge.gottschbooks.api.client;

import java.util.Optional;

import mod.gottsch.forge.gottschbooks.GottschBooks;
import mod.gottsch.forge.gottschbooks.client.BookLoader;
import mod.gottsch.forge.gottschbooks.client.BookScreen;
import mod.gottsch.forge.gottschbooks.client.Icons;
import mod.gottsch.forge.gottschbooks.client.LoadedBook;
import mod.gottsch.forge.gottschbooks.client.Manual;
import mod.gottsch.forge.gottschbooks.core.text.BookText;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class GottschBooksClient {

    private GottschBooksClient() {}

    /** open a book; returns false if it has no text */
    public static boolean open(ResourceLocation book) {
        return open(book, Optional.empty(), Optional.empty());
    }

    /** open a book with the given item as its icon */
    public static boolean open(ResourceLocation book, ItemStack icon) {
        return open(book, Optional.of(icon), Optional.empty());
    }

    /** open a manual at an entry path */
    public static boolean open(ResourceLocation book, String entry) {
        return open(book, Optional.empty(), Optional.of(entry));
    }

    /**
     * Returns true only when a screen was set, and false when the lore text is missing for a book
     * that is not a manual or is not loaded.
     */
    private static boolean open(ResourceLocation book, Optional<ItemStack> icon, Optional<String> entry) {
        Minecraft minecraft = Minecraft.m_91087_();
        String locale = minecraft.m_91102_().m_264236_();
        Optional<LoadedBook> loaded = BookLoader.get(book);
        // Manuals are tried first, and entry is used only on this path, so open(book, entry) on a
        // plain book ignores the entry.
        if (loaded.isPresent() && loaded.get().isManual()) {
            var manual = loaded.get();
            /* icon: the given one, else the manual's meta icon, else a plain book */
            var shown = icon.orElseGet(() -> manual.meta().get("icon")
                    .flatMap(Icons::stack)
                    .orElseGet(() -> new ItemStack(Items.f_42517_)));
            minecraft.m_91152_(new BookScreen(manual, Manual.of(manual, locale),
                    shown.m_255036_(1), entry));
            return true;
        }
        // This is also empty when the book did not load, so text being present means loaded is
        // present for the get() below.
        Optional<BookText> text = loaded.flatMap(b -> b.entry(LoadedBook.LORE_ENTRY, locale));
        if (text.isEmpty()) {
            // For gottschbooks:test_book this names the folder
            // assets/gottschbooks/books/test_book, with the locale and lore entry as the rest of
            // the path.
            GottschBooks.LOGGER.warn("no text for book {} (looked for assets/{}/books/{}/<locale>/{}.md)",
                    book, book.m_135827_(), book.m_135815_(), LoadedBook.LORE_ENTRY);
            // The message is sent only when there is a player; the warning above is logged either
            // way.
            if (minecraft.f_91074_ != null) {
                minecraft.f_91074_.m_5661_(Component.m_237110_(
                        "gottschbooks.book.missing", book.toString()), true);
            }
            return false;
        }
        /* plain book: a single text entry */
        minecraft.m_91152_(new BookScreen(loaded.get(), text.get(),
                icon.orElseGet(() -> new ItemStack(Items.f_42517_)).m_255036_(1)));
        return true;
    }
}
