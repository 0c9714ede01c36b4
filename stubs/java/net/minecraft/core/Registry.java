package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * Stand-in (stubs/) for the game's Registry: values by id, in registration order, and the
 * tags bound to them.
 */
public class Registry<T> implements HolderLookup.RegistryLookup<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> entries = new LinkedHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public T register(ResourceLocation id, T value) {
        // Registering an id again replaces its value and keeps its first place in the order; the
        // game's registries reject a duplicate id.
        entries.put(id, new Holder.Reference<>(ResourceKey.m_135785_(key, id), value));
        return value;
    }

    /** Binds a tag to the entries it names; an id with no entry is left out. */
    public void bindTag(TagKey<T> tag, List<ResourceLocation> ids) {
        tags.put(tag, new HolderSet.Named<>(tag, ids.stream().filter(entries::containsKey)
                .<Holder<T>>map(entries::get).toList()));
    }

    /** getOptional */
    public Optional<T> m_6612_(ResourceLocation id) {
        return Optional.ofNullable(entries.get(id)).map(Holder::m_203334_);
    }

    /** getKey */
    public ResourceLocation m_7981_(T value) {
        return entries.values().stream().filter(holder -> holder.m_203334_() == value)
                .map(holder -> holder.m_205785_().m_135782_()).findFirst().orElse(null);
    }

    /** holders */
    public Stream<Holder.Reference<T>> m_203611_() {
        return entries.values().stream();
    }

    /** getTag */
    public Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag) {
        return Optional.ofNullable(tags.get(tag));
    }

    @Override
    public Optional<Holder.Reference<T>> m_254902_(ResourceKey<T> id) {
        return Optional.ofNullable(entries.get(id.m_135782_())).filter(holder -> holder.m_205785_().equals(id));
    }
}
