package mod.gottsch.forge.gottschbooks.client;

import java.util.Map;
import java.util.Optional;

import mod.gottsch.forge.gottschbooks.core.text.BookText;

import net.minecraft.resources.ResourceLocation;

/**
 * One book assembled from its files: the metadata ({@code book.md}) and the
 * text ({@code <locale>/<entry>.md}), per locale. A book whose meta contains
 * {@code mode = "manual"} is a manual.
 */
public record LoadedBook(ResourceLocation id, BookText meta, Map<String, Map<String, BookText>> entries) {

	/** Locale used when the player's own has no file of its own. */
	public static final String FALLBACK_LOCALE = "en_us";

	/** The entry a lore book's text is written under. */
	public static final String LORE_ENTRY = "text";

	/** Default skin. */
	public static final ResourceLocation DEFAULT_SKIN = new ResourceLocation("gottschbooks", "textures/gui/book");

	/**
	 * The entry's text for this locale, falling back to {@link #FALLBACK_LOCALE},
	 * then to any locale the entry has. Empty when the book has no such entry.
	 */
	public Optional<BookText> entry(String entry, String locale) {
		Map<String, BookText> byLocale = entries.get(entry);
		if (byLocale == null || byLocale.isEmpty()) {
			return Optional.empty();
		}
		BookText text = byLocale.get(locale);
		if (text == null) text = byLocale.get(FALLBACK_LOCALE);
		// The map is non-empty here, so an existing entry always yields a text. Which locale the
		// last fallback picks is not fixed.
		return Optional.ofNullable(text != null ? text : byLocale.values().iterator().next());
	}

	/** Whether the meta's mode is manual. */
	public boolean isManual() {
		// Case is ignored, so "Manual" also counts.
		return meta.get("mode").map(mode -> mode.equalsIgnoreCase("manual")).orElse(false);
	}

	/** The book's skin, from the meta's {@code skin}, else the default. */
	public ResourceLocation skin() {
		// An unparseable skin parses to null, which map() turns into empty, so it also gets the
		// default.
		return meta.get("skin").map(ResourceLocation::m_135820_).orElse(DEFAULT_SKIN);
	}
}
