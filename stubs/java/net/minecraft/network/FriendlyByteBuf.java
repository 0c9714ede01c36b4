package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.resources.ResourceLocation;

/** Stand-in (stubs/) for the game's FriendlyByteBuf: bytes written, then read back in the same order. */
public class FriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private byte[] bytes;
    private int read;

    /** writeResourceLocation */
    public FriendlyByteBuf m_130085_(ResourceLocation id) {
        return m_130070_(id.toString());
    }

    /** writeUtf: a var-int length, then the UTF-8 bytes */
    public FriendlyByteBuf m_130070_(String text) {
        // No length limit is checked here; the game rejects a string over its maximum length both
        // when writing and when reading.
        byte[] utf = text.getBytes(StandardCharsets.UTF_8);
        int length = utf.length;
        while ((length & ~0x7F) != 0) {
            written.write(length & 0x7F | 0x80);
            length >>>= 7;
        }
        written.write(length);
        written.writeBytes(utf);
        return this;
    }

    /** readResourceLocation */
    public ResourceLocation m_130281_() {
        return new ResourceLocation(m_130277_());
    }

    /** readUtf */
    public String m_130277_() {
        if (bytes == null) bytes = written.toByteArray();
        int length = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = bytes[read++];
            length |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) break;
        }
        String text = new String(bytes, read, length, StandardCharsets.UTF_8);
        read += length;
        return text;
    }

    public int size() {
        return written.size();
    }
}
