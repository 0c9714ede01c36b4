package net.minecraft.advancements;

import java.util.Map;

import net.minecraft.advancements.critereon.AbstractCriterionTriggerInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Stand-in (stubs/) for the game's Advancement: its id, its title and its criteria, all of them required. */
public record Advancement(ResourceLocation id, Component title, Map<String, AbstractCriterionTriggerInstance> criteria) {
}
