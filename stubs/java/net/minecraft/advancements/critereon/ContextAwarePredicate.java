package net.minecraft.advancements.critereon;

/** Stand-in (stubs/) for the game's ContextAwarePredicate: the player condition; here always "any player". */
public final class ContextAwarePredicate {
    public static final ContextAwarePredicate ANY = new ContextAwarePredicate();

    private ContextAwarePredicate() {}
}
