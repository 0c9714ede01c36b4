package net.minecraft.core;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.tags.TagKey;

/** Stand-in (stubs/) for the game's HolderSet: the members of a tag. */
public interface HolderSet<T> {

    /** The holders a tag names. */
    record Named<T>(TagKey<T> key, List<Holder<T>> members) implements HolderSet<T> {
        /** stream */
        public Stream<Holder<T>> m_203614_() {
            return members.stream();
        }
    }
}
