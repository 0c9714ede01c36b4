package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;

/** Stand-in (stubs/) for the game's Button: a widget with bounds that does something when pressed. */
public class Button {
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    /** visible */
    public boolean f_93624_ = true;
    private final OnPress onPress;

    /**
     * Takes no message here, while the game's Button also carries a Component label and is built
     * through Button.builder.
     */
    public Button(int x, int y, int width, int height, OnPress onPress) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.onPress = onPress;
    }

    public boolean contains(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /** onPress */
    public void m_5691_() {
        onPress.onPress(this);
    }

    public void render(GuiGraphics graphics) {
        graphics.drawn.add("widget " + this + " " + x + "," + y + " " + width + "x" + height);
    }

    public interface OnPress {
        void onPress(Button button);
    }
}
