package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.resources.ResourceLocation;

/** Stand-in (stubs/) for the game's PageButton: a book's forward or back arrow, 23 x 13. */
public class PageButton extends Button {
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/gui/book.png");
    private final boolean forward;

    /**
     * The playSound flag is dropped here; in the game it decides whether pressing the button plays
     * a page-turn sound.
     */
    public PageButton(int x, int y, boolean forward, Button.OnPress onPress, boolean playSound) {
        super(x, y, 23, 13, onPress);
        this.forward = forward;
    }

    @Override
    public void render(GuiGraphics graphics) {
        graphics.m_280163_(TEXTURE, x, y, forward ? 0 : 23, 192, 23, 13, 256, 256);
        super.render(graphics);
    }

    @Override
    public String toString() {
        return forward ? "page forward" : "page back";
    }
}
