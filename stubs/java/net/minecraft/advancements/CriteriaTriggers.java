package net.minecraft.advancements;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.resources.ResourceLocation;

/** Stand-in (stubs/) for the game's CriteriaTriggers: the triggers by id. */
public final class CriteriaTriggers {
    private static final Map<ResourceLocation, SimpleCriterionTrigger<?>> TRIGGERS = new HashMap<>();

    private CriteriaTriggers() {}

    /** register: known by its id from now on */
    public static <T extends SimpleCriterionTrigger<?>> T m_10595_(T trigger) {
        TRIGGERS.put(trigger.m_7295_(), trigger);
        return trigger;
    }

    /** The trigger registered under the id; null when none is. */
    public static SimpleCriterionTrigger<?> get(ResourceLocation id) {
        return TRIGGERS.get(id);
    }
}
