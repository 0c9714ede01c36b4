package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.minecraft.world.item.ItemStack;

/** Stand-in (stubs/) for the game's Inventory: 36 slots, 0 to 8 the hotbar, and the selected slot. */
public class Inventory {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));
    public int selected;

    /** add: onto a matching stack with room, else into the first empty slot; false when full */
    public boolean m_36054_(ItemStack stack) {
        for (ItemStack held : items) {
            if (!held.m_41619_() && held.getItem() == stack.getItem() && Objects.equals(held.m_41783_(), stack.m_41783_())
                    && held.getCount() + stack.getCount() <= stack.getItem().maxStackSize()) {
                held.setCount(held.getCount() + stack.getCount());
                return true;
            }
        }
        int empty = items.indexOf(ItemStack.f_41583_);
        if (empty < 0) return false;
        items.set(empty, stack);
        return true;
    }
}
