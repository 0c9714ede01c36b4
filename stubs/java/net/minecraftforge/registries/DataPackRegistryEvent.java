package net.minecraftforge.registries;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.Event;

/** Stand-in (stubs/) for Forge's DataPackRegistryEvent. */
public class DataPackRegistryEvent extends Event {

    /** A registry read from data packs, and the codec its files are decoded with. */
    public record DataPackRegistry<T>(ResourceKey<Registry<T>> key, Codec<T> codec) {}

    /** Fired on the mod bus: mods name the registries that data packs fill. */
    public static class NewRegistry extends DataPackRegistryEvent {
        public final List<DataPackRegistry<?>> registries = new ArrayList<>();

        /** Files under {@code data/<ns>/<registry ns>/<registry path>/}; the network codec syncs it to clients. */
        public <T> void dataPackRegistry(ResourceKey<Registry<T>> key, Codec<T> codec, Codec<T> networkCodec) {
            registries.add(new DataPackRegistry<>(key, codec));
        }
    }
}
