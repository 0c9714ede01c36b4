package mod.gottsch.forge.gottschbooks.core;

import java.util.HashSet;
import java.util.Set;

import mod.gottsch.forge.gottschbooks.core.advancement.GottschBooksCriteria;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * The per-player "read book" set.
 *
 * <p>The set of books a player has read is written into their persistent NBT under
 * {@link #KEY}, so it survives dying and logging out, and advancements are fired from it
 * server-side.
 */
public final class BookReading {

    /** persistent data key holding the set of read book ids (NBT string list). */
    private static final String KEY = "gottschbooks:read_books";

    private BookReading() {}

    /** The book ids this player has read, as an unmodifiable set. Empty for anyone who has read nothing. */
    public static Set<ResourceLocation> read(Player player) {
        // A player with no stored list gets an empty set.
        CompoundTag persisted = player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);
        Set<ResourceLocation> read = new HashSet<>();
        // 8 is the NBT string tag type
        for (Tag tag : persisted.m_128437_(KEY, 8)) {
            // Stored entries that do not parse are dropped.
            ResourceLocation id = ResourceLocation.m_135820_(tag.m_7916_());
            if (id != null) {
                read.add(id);
            }
        }
        // The result is unmodifiable, so callers copy it before adding, as markRead does.
        return Set.copyOf(read);
    }

    /**
     * Marks {@code book} as read (idempotent) and fires the read advancement trigger with the
     * player's current read set. The trigger fires on every call, so re-marking a book that
     * was already read simply re-evaluates it.
     */
    public static void markRead(ServerPlayer player, ResourceLocation book) {
        Set<ResourceLocation> read = read(player);
        // NBT is rewritten only for a new book; a repeat call changes nothing but still fires the
        // trigger.
        if (!read.contains(book)) {
            Set<ResourceLocation> updated = new HashSet<>(read);
            updated.add(book);
            read = Set.copyOf(updated);
            ListTag list = new ListTag();
            read.forEach(id -> list.add(StringTag.m_129297_(id.toString())));
            CompoundTag data = player.getPersistentData();
            CompoundTag persisted = data.m_128469_(Player.PERSISTED_NBT_TAG);
            persisted.m_128365_(KEY, list);
            // Putting the compound back keeps the list stored even on a player's first write.
            data.m_128365_(Player.PERSISTED_NBT_TAG, persisted);
        }
        // The trigger receives the set including this book.
        GottschBooksCriteria.BOOK_READ.trigger(player, read);
    }
}
