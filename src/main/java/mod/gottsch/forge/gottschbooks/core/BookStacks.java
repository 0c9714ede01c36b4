package mod.gottsch.forge.gottschbooks.core;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * The shared reader for a stack that carries a book reference: an explicit
 * {@code gottschbooks:book} string in its tag.
 */
public final class BookStacks {

    /** The NBT key carrying a book stack's reference. */
    public static final String KEY = "gottschbooks:book";

    private BookStacks() {}

    /**
     * The book a stack resolves to, if any. A stack with no (valid) key is not a book stack
     * and yields empty.
     */
    public static Optional<ResourceLocation> get(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // 8 is the NBT string tag type
        if (tag != null && tag.m_128425_(KEY, 8)) {
            // An unparseable string yields empty rather than throwing.
            return Optional.ofNullable(ResourceLocation.m_135820_(tag.m_128461_(KEY)));
        }
        return Optional.empty();
    }

    /** Points a stack at a book. */
    public static void set(ItemStack stack, ResourceLocation book) {
        // Overwrites any reference already stored under the key.
        stack.m_41784_().m_128359_(KEY, book.toString());
    }
}
