package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in (stubs/) for the game's GuiGraphics: draws nothing, but records, a line each, the
 * text (with its position and styled runs), items, widgets and tooltips, and the textures used.
 */
public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();
    public final Set<ResourceLocation> textures = new LinkedHashSet<>();
    private final PoseStack pose = new PoseStack();

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    /** drawString */
    public int m_280056_(Font font, String text, int x, int y, int colour, boolean shadow) {
        return m_280614_(font, Component.m_237113_(text), x, y, colour, shadow);
    }

    /** drawString */
    public int m_280649_(Font font, FormattedCharSequence line, int x, int y, int colour, boolean shadow) {
        StringBuilder runs = new StringBuilder();
        String text = line.text();
        for (int start = 0, end; start < text.length(); start = end) {
            Style style = line.styles().get(start);
            end = start + 1;
            while (end < text.length() && Objects.equals(line.styles().get(end), style)) end++;
            runs.append(" \"").append(text, start, end).append('"');
            if (!style.toString().isEmpty()) runs.append('(').append(style).append(')');
        }
        drawn.add(String.format("text %s #%06x%s", pose.at(x, y), colour & 0xFFFFFF, runs));
        return x + font.m_92724_(line);
    }

    /** drawString */
    public int m_280614_(Font font, Component text, int x, int y, int colour, boolean shadow) {
        return m_280649_(font, font.sequence(text), x, y, colour, shadow);
    }

    /** fill: a plain colour, not recorded */
    public void m_280509_(int x1, int y1, int x2, int y2, int colour) {
    }

    /** blit */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        // Records only the texture and adds nothing to drawn, while the game's version draws the
        // region.
        textures.add(texture);
    }

    /** blit, stretched */
    public void m_280411_(ResourceLocation texture, int x, int y, int w, int h, float u, float v, int uw, int vh,
                          int texW, int texH) {
        textures.add(texture);
        drawn.add("image " + texture + " " + pose.at(x, y) + " " + w + "x" + h);
    }

    /** renderItem */
    public void m_280480_(ItemStack stack, int x, int y) {
        drawn.add("item " + BuiltInRegistries.f_257033_.m_7981_(stack.getItem()) + " " + pose.at(x, y));
    }

    /** renderItemDecorations: the count, when more than one */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        // Only the count is recorded, while the game's version also draws the durability bar and
        // cooldown overlay.
        if (stack.getCount() > 1) m_280056_(font, String.valueOf(stack.getCount()), x + 17 - font.m_92895_("" + stack.getCount()), y + 9, 0xFFFFFF, true);
    }

    /** renderTooltip */
    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        // Only the hover name is recorded, while the game's version renders the item's full
        // tooltip lines.
        drawn.add("tooltip \"" + stack.m_41786_().getString() + "\"");
    }

    /** renderTooltip */
    public void m_280557_(Font font, Component text, int x, int y) {
        drawn.add("tooltip \"" + text.getString() + "\"");
    }
}
