package net.minecraft.nbt;

/** Stand-in (stubs/) for the game's StringTag. */
public record StringTag(String value) implements Tag {

    /** valueOf */
    public static StringTag m_129297_(String value) {
        return new StringTag(value);
    }

    @Override
    public int id() {
        return STRING;
    }

    @Override
    public String m_7916_() {
        return value;
    }

    @Override
    public String toString() {
        // Always double quotes; the game may choose single quotes.
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
