package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

/** Stand-in (stubs/) for the game's HolderLookup: finds registries and their holders by key. */
public interface HolderLookup {

    interface Provider {
        /** lookup */
        <T> Optional<RegistryLookup<T>> m_254861_(ResourceKey<? extends Registry<T>> registry);
    }

    interface RegistryLookup<T> {
        /** get */
        Optional<Holder.Reference<T>> m_254902_(ResourceKey<T> key);
    }
}
