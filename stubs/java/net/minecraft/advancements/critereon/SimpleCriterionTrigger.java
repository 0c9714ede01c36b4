package net.minecraft.advancements.critereon;

import com.google.gson.JsonObject;

import java.util.function.Predicate;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;

/** Stand-in (stubs/) for the game's SimpleCriterionTrigger. */
public abstract class SimpleCriterionTrigger<T extends AbstractCriterionTriggerInstance> {

    /** getId */
    public abstract ResourceLocation m_7295_();

    /** createInstance: the trigger's own parse of a criterion's conditions */
    protected abstract T m_7214_(JsonObject json, ContextAwarePredicate player, DeserializationContext context);

    /** Builds a criterion of an advancement from its {@code conditions}. */
    public T createInstance(JsonObject conditions) {
        return m_7214_(conditions, ContextAwarePredicate.ANY, new DeserializationContext());
    }

    /** trigger: grants each criterion of this trigger the player has not met and the predicate accepts */
    @SuppressWarnings("unchecked")
    protected void m_66234_(ServerPlayer player, Predicate<T> predicate) {
        PlayerAdvancements progress = player.getAdvancements();
        for (Advancement advancement : progress.all()) {
            advancement.criteria().forEach((name, instance) -> {
                if (instance.criterion().equals(m_7295_()) && !progress.met(advancement, name)
                        && predicate.test((T) instance)) {
                    progress.award(advancement, name);
                }
            });
        }
    }
}
