package net.minecraft.advancements.critereon;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;

/** Stand-in (stubs/) for the game's AbstractCriterionTriggerInstance: one criterion's conditions. */
public abstract class AbstractCriterionTriggerInstance {
    private final ResourceLocation criterion;

    protected AbstractCriterionTriggerInstance(ResourceLocation criterion, ContextAwarePredicate player) {
        this.criterion = criterion;
    }

    /** The id of the trigger that built this instance. */
    public ResourceLocation criterion() {
        return criterion;
    }

    /** serializeToJson: the conditions; the player condition is "any" and writes nothing */
    public JsonObject m_7683_(SerializationContext context) {
        return new JsonObject();
    }
}
