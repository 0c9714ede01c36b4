package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in (stubs/) for the game's Player, with Forge's persistent data. */
public abstract class Player extends LivingEntity {
    /** Forge: the compound in the persistent data that survives death. */
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";

    private final String name;
    private final Inventory inventory;
    private final CompoundTag persistentData = new CompoundTag();
    /** What the player dropped at their feet. */
    public final List<ItemStack> dropped = new ArrayList<>();

    protected Player(String name, Level level, Inventory inventory) {
        super(null, level);
        this.name = name;
        this.inventory = inventory;
    }

    public String name() {
        return name;
    }

    /** Forge: data kept with the player */
    public CompoundTag getPersistentData() {
        return persistentData;
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.items.get(inventory.selected) : ItemStack.f_41583_;
    }

    /** drop: into the world at the feet */
    public void m_36176_(ItemStack stack, boolean includeThrowerName) {
        dropped.add(stack);
    }

    /** displayClientMessage: prints what the player's screen would show */
    public void m_5661_(Component message, boolean actionBar) {
        System.out.println((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }
}
