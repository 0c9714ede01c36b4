package mod.gottsch.forge.gottschbooks.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import mod.gottsch.forge.gottschbooks.GottschBooks;
import mod.gottsch.forge.gottschbooks.core.text.BookParser;
import mod.gottsch.forge.gottschbooks.core.text.BookText;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * Gathers the book definitions from the resource packs at resource-manager
 * reload, into immutable records the screen builds from. A bad file is
 * reported and skipped, the rest still load.
 *
 * Layout:
 * <pre>
 *   books/&lt;book&gt;/book.md    metadata: skin, mode…
 *   books/&lt;book&gt;/&lt;locale&gt;/&lt;entry&gt;.md  text
 * </pre>
 * The meta is optional — a book with only its text shows with the default
 * skin.
 */
public class BookLoader extends SimplePreparableReloadListener<Map<ResourceLocation, LoadedBook>> {

	private static final String ROOT = "books";
	private static final String BOOK_FILE = "book.md";
	/** Locale folders: {@code en_us}, {@code no_no}, {@code ru_ru}… */
	private static final Pattern LOCALE = Pattern.compile("[a-z]{2,3}_[a-z0-9]{2,3}");
	private static final BookText NO_META = new BookText(Map.of(), List.of());

	/**
	 * Written only in the reload's apply step and read by get(), so volatile lets other threads
	 * see the new map whole, never half-built.
	 */
	private static volatile Map<ResourceLocation, LoadedBook> books = Map.of();

	/** The book with the given {@code namespace:path} id, if it loaded. */
	public static Optional<LoadedBook> get(ResourceLocation id) {
		return Optional.ofNullable(books.get(id));
	}

	@Override
	protected Map<ResourceLocation, LoadedBook> m_5944_(ResourceManager resources, ProfilerFiller profiler) {
		// Split every file into the book it speaks for and where it sits:
		// a book.md is metadata of books/<book>/, a Markdown file
		// under a locale folder is an entry of it.
		Map<ResourceLocation, BookText> metas = new HashMap<>();
		Map<ResourceLocation, Map<String, Map<String, BookText>>> entries = new HashMap<>(); // locale by entry by book

		for (Map.Entry<ResourceLocation, Resource> file : resources.m_214159_(ROOT, rl -> rl.m_135815_().endsWith(".md")).entrySet()) {
			ResourceLocation location = file.getKey();
			// Drops the "books/" prefix, e.g. "books/guide/en_us/intro.md" gives [guide, en_us,
			// intro.md].
			List<String> parts = List.of(location.m_135815_().substring(ROOT.length() + 1).split("/"));
			// The locale is the first folder after the book's own that looks like one.
			int locale = -1;
			// Starting at 1 keeps the book's first folder from being taken as a locale, and
			// stopping before the last part keeps the file name out. A nested book works:
			// "a/b/en_us/x.md" gives locale 2 and book "a/b".
			for (int i = 1; i < parts.size() - 1 && locale < 0; i++) {
				if (LOCALE.matcher(parts.get(i)).matches()) locale = i;
			}
			try {
				// A book.md under a locale folder fails this test and loads as an entry named
				// "book". A bare "books/book.md" has no book folder and is warned about.
				if (locale < 0 && parts.size() >= 2 && parts.get(parts.size() - 1).equals(BOOK_FILE)) {
					// books/<book…>/book.md — metadata
					metas.put(bookId(location, parts.subList(0, parts.size() - 1)), read(location, file.getValue()));
				} else if (locale > 0) {
					// books/<book…>/<locale>/<entry…>.md — text
					String path = String.join("/", parts.subList(locale + 1, parts.size()));
					// Subfolders stay in the entry name, e.g. "categories/mobs.md" becomes
					// "categories/mobs", the prefix Manual reads as an index tab.
					String entry = path.substring(0, path.length() - ".md".length());
					// Read first, so an unreadable file leaves no empty entry behind.
					BookText text = read(location, file.getValue());
					entries.computeIfAbsent(bookId(location, parts.subList(0, locale)), b -> new HashMap<>())
							.computeIfAbsent(entry, e -> new HashMap<>())
							.put(parts.get(locale), text);
				} else {
					GottschBooks.LOGGER.warn("ignoring book file {}: expected books/<book>/book.md or books/<book>/<locale>/<entry>.md", location);
				}
			} catch (IOException | RuntimeException e) {
				GottschBooks.LOGGER.error("couldn't read book file {}", location, e);
			}
		}

		Map<ResourceLocation, LoadedBook> loaded = new HashMap<>();
		// Only books with at least one text file load; a book.md alone is warned about below.
		entries.forEach((id, byEntry) -> loaded.put(id,
				new LoadedBook(id, metas.getOrDefault(id, NO_META), Map.copyOf(byEntry))));
		metas.keySet().stream().filter(id -> !entries.containsKey(id))
				.forEach(id -> GottschBooks.LOGGER.warn("book {} has a book.md but no text", id));
		return loaded;
	}

	@Override
	protected void m_5787_(Map<ResourceLocation, LoadedBook> prepared, ResourceManager resources, ProfilerFiller profiler) {
		// The copy keeps later changes to the prepared map out of the published one.
		books = Map.copyOf(prepared);
		GottschBooks.LOGGER.debug("loaded {} books", books.size());
	}

	/** The book id: the file's namespace plus the book's folder path. */
	private static ResourceLocation bookId(ResourceLocation file, List<String> path) {
		return new ResourceLocation(file.m_135827_(), String.join("/", path));
	}

	private static BookText read(ResourceLocation location, Resource resource) throws IOException {
		try (BufferedReader reader = resource.m_215508_()) {
			// Joining with "\n" gives the parser the same line ends for CRLF and LF files.
			String source = reader.lines().collect(Collectors.joining("\n"));
			// Runs before parsing, so colour warnings still show when the parse throws.
			warnLowContrast(location, source);
			return BookParser.parse(source);
		}
	}

	// --- contrast ---------------------------------------------------------
	//
	// Every inline hex colour is held against the page's colour, and a
	// low-contrast one is a warning in the log; the book still loads.

	private static final Pattern HEX_COLOUR = Pattern.compile("\\{#([0-9a-fA-F]{6})}");

	/** The page's colour. */
	static final int PAGE_COLOUR = 0xeadcb8;

	private static void warnLowContrast(ResourceLocation location, String source) {
		Matcher m = HEX_COLOUR.matcher(source);
		while (m.find()) {
			int rgb = Integer.parseInt(m.group(1), 16);
			double ratio = contrast(rgb, PAGE_COLOUR);
			// Black on the page gives about 15.4:1 and passes; white gives about 1.4:1 and warns.
			if (ratio < 3.0) { // WCAG: large text / graphics threshold
				GottschBooks.LOGGER.warn("{}: colour #{} is hard to read on the page (contrast {}:1, aim for 3:1 or more)",
						location, m.group(1), String.format(Locale.ROOT, "%.1f", ratio));
			}
		}
	}

	/** WCAG contrast ratio between two sRGB colours. */
	static double contrast(int a, int b) {
		double la = luminance(a), lb = luminance(b);
		// The +0.05 keeps black (luminance 0) from dividing by zero; the ratio runs from 1 to 21.
		return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
	}

	private static double luminance(int rgb) {
		double r = channel(rgb >> 16 & 0xFF), g = channel(rgb >> 8 & 0xFF), b = channel(rgb & 0xFF);
		return 0.2126 * r + 0.7152 * g + 0.0722 * b;
	}

	/** One sRGB channel, linearised. */
	private static double channel(int c) {
		double v = c / 255.0;
		return v <= 0.03928 ? v / 12.92 : Math.pow((v + 0.055) / 1.055, 2.4);
	}
}
