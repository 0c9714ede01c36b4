package net.minecraft.commands;

import java.util.Collection;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Stand-in (stubs/) for the game's CommandSourceStack: who runs a command, with what permission, among whom. */
public class CommandSourceStack {
    private final ServerPlayer player;
    private final Collection<ServerPlayer> online;

    public CommandSourceStack(ServerPlayer player, Collection<ServerPlayer> online) {
        this.player = player;
        this.online = online;
    }

    public ServerPlayer player() {
        return player;
    }

    public Collection<ServerPlayer> online() {
        return online;
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return player.permissionLevel >= level;
    }

    /** sendSuccess: the feedback, printed */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        System.out.println(message.get().getString());
    }
}
