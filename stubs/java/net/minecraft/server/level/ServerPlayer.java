package net.minecraft.server.level;

import net.minecraft.advancements.AdvancementList;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Stand-in (stubs/) for the game's ServerPlayer: the server's side of a player, with its advancements. */
public class ServerPlayer extends Player {
    public int permissionLevel;
    private final PlayerAdvancements advancements;

    public ServerPlayer(String name, Level level, AdvancementList all) {
        super(name, level, new Inventory());
        this.advancements = new PlayerAdvancements(this, all);
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }
}
