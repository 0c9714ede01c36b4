package mod.gottsch.forge.gottschbooks.core.text;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * The blocks the book reader understands. Body text is held as Minecraft
 * {@link Component}s carrying the inline styles parsed by {@link Inline}.
 */
public sealed interface Block {
    /** A block of text. {@code quote} is set for lines written behind {@code >}. */
    record Paragraph(Component text, boolean quote) implements Block {}

    /**
     * level is the count of leading '#', from 1 to 6. anchor is "" when no {#id} suffix was
     * written.
     */
    record Heading(int level, Component text, String anchor) implements Block {}

    /**
     * A line of three or more '-', '*' or '_', spaces allowed between them.
     */
    record Ornament() implements Block {}

    /** Written as {@code ![caption](scheme:namespace:path)}. */
    record Illustration(String scheme, ResourceLocation id, String caption) implements Block {}

    /**
     * Written as <!-- page --> on its own line, in any letter case.
     */
    record PageBreak() implements Block {}

    /** @param number zero for bullets; ordinal for numbered items. */
    record ListItem(int number, Component text) implements Block {}

    /** A fenced section; its body is parsed into blocks in turn. */
    record Fence(String kind, String argument, List<Block> body) implements Block {}
}
