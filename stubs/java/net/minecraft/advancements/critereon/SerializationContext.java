package net.minecraft.advancements.critereon;

/** Stand-in (stubs/) for the game's SerializationContext: passed to an instance's write, carries nothing here. */
public final class SerializationContext {
}
