package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in (stubs/) for the game's LivingEntity. */
public class LivingEntity extends Entity {

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** getItemInHand: a plain mob holds nothing */
    public ItemStack m_21120_(InteractionHand hand) {
        return ItemStack.f_41583_;
    }
}
