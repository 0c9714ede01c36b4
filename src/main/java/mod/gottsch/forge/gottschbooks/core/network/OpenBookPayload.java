package mod.gottsch.forge.gottschbooks.core.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/** Server to client: open this book, optionally already turned to an entry. */
public record OpenBookPayload(ResourceLocation book, String entry) {
    /**
     * Write order must match the reads in decode: book first, then entry.
     */
    public void encode(final FriendlyByteBuf buf) {
        buf.m_130085_(book);
        buf.m_130070_(entry);
    }

    public static OpenBookPayload decode(final FriendlyByteBuf buf) {
        return new OpenBookPayload(buf.m_130281_(), buf.m_130277_());
    }
}
