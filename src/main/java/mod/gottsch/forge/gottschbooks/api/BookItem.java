package mod.gottsch.forge.gottschbooks.api;

import java.util.Optional;

import javax.annotation.Nullable;

import mod.gottsch.forge.gottschbooks.api.client.GottschBooksClient;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * An item the player reads (right click) to open the book. The book is identified per stack
 * by {@link Books}; the item's own book is the default.
 */
public class BookItem extends Item {
    
    @Nullable
    private final ResourceLocation book;

    public BookItem(Properties properties) {
        // With no authored book, only stacks stamped through Books.setId resolve to a book; use on
        // any other stack passes.
        this(properties, null);
    }

    /** @param book the default book for stacks without their own id; may be null. */
    public BookItem(Properties properties, @Nullable ResourceLocation book) {
        super(properties.m_41487_(1));
        this.book = book;
    }

    /** the book a stack refers to: its own marker, or this item's authored book. */
    public Optional<ResourceLocation> bookId(ItemStack stack) {
        // The stack's own id wins and the item's book is only the fallback, e.g. a stack stamped
        // with gottschbooks:a opens a even on an item authored for gottschbooks:b.
        return Books.getId(stack).or(() -> Optional.ofNullable(book));
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        var id = bookId(stack);
        if (id.isPresent()) {
            var key = nameKey(id.get());
            // Only a key the current language defines replaces the name; otherwise the item's
            // default name is kept.
            if (Language.m_128107_().m_6722_(key)) {
                return Component.m_237115_(key);
            }
        }
        return super.m_7626_(stack);
    }

    /** {@code book.<mod_id>.<book_path>}; slashes in the path become dots. */
    public static String nameKey(ResourceLocation id) {
        // Example: gottschbooks:guides/intro gives book.gottschbooks.guides.intro.
        return "book." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

   @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        var id = bookId(stack);
        // No resolvable book means nothing is opened or recorded.
        if (id.isEmpty()) {
            return InteractionResultHolder.m_19098_(stack);
        }
        /* client opens the screen; server records the reading for tracked books */
        if (level.m_5776_()) {
            GottschBooksClient.open(id.get(), stack);
        } else if (player instanceof ServerPlayer serverPlayer
                && Books.getDef(id.get(), level.m_9598_())
                .filter(BookDef::tracked).isPresent()) {
            Books.markRead(serverPlayer, id.get());
        }
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
