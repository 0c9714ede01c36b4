package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;

/** Stand-in (stubs/) for the game's RegistryAccess: the registries a world holds. */
public class RegistryAccess implements HolderLookup.Provider {
    private final Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();

    /**
     * The game's RegistryAccess has no add; here a registry under a key already held replaces it.
     */
    public void add(Registry<?> registry) {
        registries.put(registry.key(), registry);
    }

    /** registry */
    @SuppressWarnings("unchecked")
    public <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<E>> key) {
        return Optional.ofNullable((Registry<E>) registries.get(key));
    }

    @Override
    public <T> Optional<HolderLookup.RegistryLookup<T>> m_254861_(ResourceKey<? extends Registry<T>> key) {
        return m_6632_(key).map(registry -> registry);
    }
}
