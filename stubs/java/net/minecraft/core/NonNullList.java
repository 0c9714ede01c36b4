package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collection;

/** Stand-in (stubs/) for the game's NonNullList: a plain list. */
public class NonNullList<E> extends ArrayList<E> {
    public NonNullList(Collection<E> values) {
        super(values);
    }
}
