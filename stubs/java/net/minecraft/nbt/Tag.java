package net.minecraft.nbt;

/** Stand-in (stubs/) for the game's NBT Tag. */
public interface Tag {
    int STRING = 8;
    int LIST = 9;
    int COMPOUND = 10;

    /** The tag type id: 8 string, 9 list, 10 compound. */
    int id();

    /** getAsString */
    String m_7916_();
}
