package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.crafting.RecipeManager;

/** Stand-in (stubs/) for the game's Level: the client's or the server's side of one world. */
public class Level {
    private final boolean clientSide;
    private final RegistryAccess registries;
    private final RecipeManager recipes;

    public Level(boolean clientSide, RegistryAccess registries, RecipeManager recipes) {
        this.clientSide = clientSide;
        this.registries = registries;
        this.recipes = recipes;
    }

    /** isClientSide */
    public boolean m_5776_() {
        return clientSide;
    }

    /** registryAccess */
    public RegistryAccess m_9598_() {
        return registries;
    }

    /** getRecipeManager */
    public RecipeManager m_7465_() {
        return recipes;
    }
}
