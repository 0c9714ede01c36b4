package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;

/** Stand-in (stubs/) for the game's ShapelessRecipe. */
public record ShapelessRecipe(List<Ingredient> ingredients, ItemStack result) implements Recipe<Object> {

    @Override
    public NonNullList<Ingredient> m_7527_() {
        // A new NonNullList each call; the game returns the one it stores.
        return new NonNullList<>(ingredients);
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registries) {
        return result;
    }
}
