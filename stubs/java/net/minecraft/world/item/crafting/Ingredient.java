package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

/** Stand-in (stubs/) for the game's Ingredient: the stacks that fit a crafting slot. */
public record Ingredient(ItemStack[] items) {

    /** getItems */
    public ItemStack[] m_43908_() {
        return items;
    }
}
