package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** Stand-in (stubs/) for the game's Entity: its type, its level and its size. */
public class Entity {
    private final EntityType<?> type;
    private final Level level;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> type() {
        return type;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    /** getBbWidth */
    public float m_20205_() {
        return type.width();
    }

    /** getBbHeight */
    public float m_20206_() {
        return type.height();
    }
}
