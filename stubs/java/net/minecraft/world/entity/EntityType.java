package net.minecraft.world.entity;

import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/** Stand-in (stubs/) for the game's EntityType, with a few vanilla types. */
public final class EntityType<T extends Entity> {
    /**
     * Only these three types are known here, so byString gives empty for any other id; the game's
     * registry holds every vanilla type.
     */
    private static final Map<ResourceLocation, EntityType<?>> TYPES = Map.of(
            new ResourceLocation("zombie"), new EntityType<>("minecraft:zombie", 0.6f, 1.95f, LivingEntity::new),
            new ResourceLocation("pig"), new EntityType<>("minecraft:pig", 0.9f, 0.9f, LivingEntity::new),
            new ResourceLocation("arrow"), new EntityType<>("minecraft:arrow", 0.5f, 0.5f, Entity::new));

    private final String id;
    private final float width;
    private final float height;
    private final BiFunction<EntityType<T>, Level, T> factory;

    private EntityType(String id, float width, float height, BiFunction<EntityType<T>, Level, T> factory) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.factory = factory;
    }

    /** byString */
    public static Optional<EntityType<?>> m_20632_(String id) {
        return Optional.ofNullable(ResourceLocation.m_135820_(id)).map(TYPES::get);
    }

    /** create */
    public T m_20615_(Level level) {
        return factory.apply(this, level);
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    @Override
    public String toString() {
        return id;
    }
}
