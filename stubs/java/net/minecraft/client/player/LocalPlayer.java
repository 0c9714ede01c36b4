package net.minecraft.client.player;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Stand-in (stubs/) for the game's LocalPlayer: the client's side of a player, sharing the server's inventory. */
public class LocalPlayer extends Player {

    public LocalPlayer(String name, Level level, Inventory inventory) {
        super(name, level, inventory);
    }
}
