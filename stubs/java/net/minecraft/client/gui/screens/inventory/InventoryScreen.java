package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

/** Stand-in (stubs/) for the game's InventoryScreen: here only its entity preview. */
public final class InventoryScreen {

    private InventoryScreen() {}

    /** Draws the entity standing at x, y (its feet), the given scale. */
    public static void renderEntityInInventoryFollowsAngle(GuiGraphics graphics, int x, int y, int scale,
            float angleX, float angleY, LivingEntity entity) {
        graphics.drawn.add("entity " + entity.type() + " " + graphics.m_280168_().at(x, y) + " scale " + scale);
    }
}
