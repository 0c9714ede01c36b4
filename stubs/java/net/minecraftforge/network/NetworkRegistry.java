package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

/** Stand-in (stubs/) for Forge's NetworkRegistry. */
public final class NetworkRegistry {

    private NetworkRegistry() {}

    /**
     * The channel both ends share; the client and the server here are one program, so each side's
     * check is put to the version the other reports.
     */
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
            Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        if (!clientAccepts.test(version.get()) || !serverAccepts.test(version.get())) {
            throw new IllegalStateException("channel " + name + " refuses its own version " + version.get());
        }
        return new SimpleChannel(name);
    }
}
