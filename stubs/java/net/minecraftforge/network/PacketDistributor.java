package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

/** Stand-in (stubs/) for Forge's PacketDistributor: here the one player target. */
public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    private PacketDistributor() {}

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(input);
    }

    /** Whom a message goes to. */
    public record PacketTarget(Supplier<?> input) {
    }
}
