package net.minecraft.nbt;

import java.util.ArrayList;

/** Stand-in (stubs/) for the game's ListTag: a list of tags of one type. */
public class ListTag extends ArrayList<Tag> implements Tag {

    /** The type of the elements; 0 while empty. */
    public int elementType() {
        return isEmpty() ? 0 : get(0).id();
    }

    @Override
    public int id() {
        return LIST;
    }

    @Override
    public String m_7916_() {
        return toString();
    }
}
