package mod.gottsch.forge.gottschbooks.api;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/**
 * Datapack-driven book metadata registered under {@link GottschBooksRegistries#BOOK}.
 * The registry id should match the book's asset root, i.e. gottschbooks:test_book for
 * assets/gottschbooks/books/test_book/.
 * @param item associated item
 */
public record BookDef(boolean disabled, boolean trackReading, boolean giveOnFirstJoin, Optional<ResourceLocation> item) {

    /**
     * Every field is optional in JSON. Absent flags default to disabled=false, track_reading=true
     * and give_on_first_join=false, and a missing item gives Optional.empty(), so "{}" decodes to
     * an enabled, tracked book.
     */
    public static final Codec<BookDef> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.BOOL.optionalFieldOf("disabled", false).forGetter(BookDef::disabled),
            Codec.BOOL.optionalFieldOf("track_reading", true).forGetter(BookDef::trackReading),
            Codec.BOOL.optionalFieldOf("give_on_first_join", false).forGetter(BookDef::giveOnFirstJoin),
            ResourceLocation.f_135803_.optionalFieldOf("item").forGetter(BookDef::item))
        .apply(instance, BookDef::new));

    /**
     * @return true if its eligible to be tracked for reading.
     */
    public boolean tracked() {
        // A disabled book is never tracked, even when track_reading is true.
        return !disabled && trackReading;
    }
}
