package net.minecraft.advancements;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** Stand-in (stubs/) for the game's AdvancementList: the loaded advancements by id. */
public class AdvancementList {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    public void add(Advancement advancement) {
        advancements.put(advancement.id(), advancement);
    }

    public Collection<Advancement> all() {
        return advancements.values();
    }

    /** get: null when unknown */
    public Advancement m_139337_(ResourceLocation id) {
        return advancements.get(id);
    }
}
