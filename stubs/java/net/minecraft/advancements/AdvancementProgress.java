package net.minecraft.advancements;

import java.util.HashSet;
import java.util.Set;

/** Stand-in (stubs/) for the game's AdvancementProgress: the criteria a player has met. */
public class AdvancementProgress {
    private final Set<String> required;
    public final Set<String> done = new HashSet<>();

    public AdvancementProgress(Set<String> required) {
        this.required = required;
    }

    /** isDone */
    public boolean m_8193_() {
        return done.containsAll(required);
    }
}
