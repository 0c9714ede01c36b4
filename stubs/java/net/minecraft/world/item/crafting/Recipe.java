package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;

/** Stand-in (stubs/) for the game's Recipe. */
public interface Recipe<C> {

    /** getIngredients */
    NonNullList<Ingredient> m_7527_();

    /** getResultItem */
    ItemStack m_8043_(RegistryAccess registries);
}
