package net.minecraft.advancements.critereon;

/** Stand-in (stubs/) for the game's DeserializationContext: passed to a trigger's parse, carries nothing here. */
public final class DeserializationContext {
}
