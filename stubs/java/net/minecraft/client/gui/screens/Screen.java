package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

/** Stand-in (stubs/) for the game's Screen: its size, its widgets, and the input it is given. */
public abstract class Screen {
    /** title */
    protected final Component f_96539_;
    /** minecraft */
    protected Minecraft f_96541_;
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;
    /** font */
    protected Font f_96547_;
    private final List<Button> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** Sizes the screen, drops its widgets and inits it again, as on opening and on a resize. */
    public final void init(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.font;
        f_96543_ = width;
        f_96544_ = height;
        widgets.clear();
        m_7856_();
    }

    /** init */
    protected void m_7856_() {
    }

    /** addRenderableWidget */
    protected <T extends Button> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** render: draws the visible widgets */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        widgets.stream().filter(widget -> widget.f_93624_).forEach(widget -> widget.render(graphics));
    }

    /** renderBackground: a dark fill */
    public void m_280273_(GuiGraphics graphics) {
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
    }

    /** mouseClicked: presses a visible widget under the pointer */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (Button widget : List.copyOf(widgets)) {
            if (button == 0 && widget.f_93624_ && widget.contains(mouseX, mouseY)) {
                widget.m_5691_();
                return true;
            }
        }
        return false;
    }

    /** keyPressed: Escape (256) closes the screen */
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (key == 256) {
            f_96541_.m_91152_(null);
            return true;
        }
        return false;
    }

    /** mouseScrolled */
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        return false;
    }

    /** handleComponentClicked: nothing the base screen acts on here */
    public boolean m_5561_(Style style) {
        return false;
    }

    /** removed: the screen was closed or replaced */
    public void m_7861_() {
    }
}
