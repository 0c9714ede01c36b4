/*
 * Holds the key of the book datapack registry, named with the mod id and the path book, and builds
 * tag keys within that registry.
 */
package mod.gottsch.forge.gottschbooks.api;

import mod.gottsch.forge.gottschbooks.GottschBooks;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public final class GottschBooksRegistries {

    /**
     * Book metadata registry.
     */
    public static final ResourceKey<Registry<BookDef>> BOOK =
            ResourceKey.m_135788_(new ResourceLocation(GottschBooks.MOD_ID, "book"));

    private GottschBooksRegistries() {
        // disallow creation
    }

    /** a tag key in the book registry. */
    public static TagKey<BookDef> bookTag(ResourceLocation id) {
        // The tag is scoped to BOOK, so it can only group BookDef entries.
        return TagKey.m_203882_(BOOK, id);
    }
}
