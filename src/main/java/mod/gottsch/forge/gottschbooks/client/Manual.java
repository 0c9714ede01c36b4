package mod.gottsch.forge.gottschbooks.client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import mod.gottsch.forge.gottschbooks.core.text.Block;
import mod.gottsch.forge.gottschbooks.core.text.BookText;
import mod.gottsch.forge.gottschbooks.core.text.Inline;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * A manual, ready to read: the landing page plus the index assembled from
 * the entries' metadata. Entries that declare an {@code advancement}
 * appear only once the player has earned it.
 */
public final class Manual {

	/** The entry that carries the landing page and the manual's title (_index.md). */
	public static final String INDEX = "_index";

	/** Entry-id prefix that marks an index tab (entries under categories/). */
	public static final String CATEGORIES = "categories/";

	/** A tab of the index. */
	public record Category(String id, Component title, String icon, List<Block> description) {}

	/** One manual page. */
	public record Entry(String id, Component title, String category, String icon,
						Optional<ResourceLocation> advancement, BookText text) {

		/** Whether its advancement is earned (true when it needs none). */
		public boolean unlocked() {
			// Checked on every call, so an entry unlocks as soon as the advancement is earned,
			// without rebuilding the manual.
			return advancement.map(Locks::has).orElse(true);
		}
	}

	private final Component title;
	private final List<Block> landing;
	private final List<Category> categories;
	private final Map<String, Entry> entries;

	private Manual(Component title, List<Block> landing, List<Category> categories, Map<String, Entry> entries) {
		this.title = title;
		this.landing = landing;
		this.categories = categories;
		this.entries = entries;
	}

	/** The manual view of a book in the given locale. */
	public static Manual of(LoadedBook book, String locale) {
		Optional<BookText> index = book.entry(INDEX, locale);
		// With no _index entry or no title in it, the book id is the title as plain text.
		Component title = index.flatMap(text -> text.get("title")).map(Inline::parse)
				.orElseGet(() -> Component.m_237113_(book.id().toString()));
		List<Block> landing = index.map(BookText::blocks).orElse(List.of());

		List<Sortable<Category>> categories = new ArrayList<>();
		List<Sortable<Entry>> entries = new ArrayList<>();
		for (String name : book.entries().keySet()) {
			if (name.equals(INDEX)) {
				continue;
			}
			BookText text = book.entry(name, locale).orElseThrow();
			Component entryTitle = text.get("title").map(Inline::parse).orElseGet(() -> Component.m_237113_(name));
			// A missing or non-numeric sort gives Integer.MAX_VALUE, which puts the item after
			// every numbered one.
			int sort = text.get("sort").map(Manual::number).orElse(Integer.MAX_VALUE);
			if (name.startsWith(CATEGORIES)) {
				// "categories/mobs" becomes the tab id "mobs", the value an entry's category
				// names.
				String id = name.substring(CATEGORIES.length());
				categories.add(new Sortable<>(sort, entryTitle.getString(),
						new Category(id, entryTitle, text.get("icon").orElse(""), text.blocks())));
			} else {
				entries.add(new Sortable<>(sort, entryTitle.getString(),
						new Entry(name, entryTitle, text.get("category").orElse(""), text.get("icon").orElse(""),
								text.get("advancement").map(ResourceLocation::m_135820_), text)));
			}
		}
		Map<String, Entry> byId = new LinkedHashMap<>();
		// A LinkedHashMap keeps the sorted order, which entriesIn() returns entries in.
		sorted(entries).forEach(entry -> byId.put(entry.id(), entry));
		return new Manual(title, landing, sorted(categories), byId);
	}

	public Component title() {
		return title;
	}

	public List<Block> landing() {
		return landing;
	}

	public List<Category> categories() {
		return categories;
	}

	/** The entry with the given id, if it exists and is unlocked. */
	public Optional<Entry> entry(String id) {
		// A locked entry looks the same as a missing one.
		return Optional.ofNullable(entries.get(id)).filter(Entry::unlocked);
	}

	/** Unlocked entries of a category, in index order; entries of an unknown category count as uncategorised. */
	public List<Entry> entriesIn(String category) {
		List<Entry> in = new ArrayList<>();
		for (Entry entry : entries.values()) {
			// An entry whose category names no tab is listed under "", with the uncategorised
			// ones.
			String listed = categories.stream().anyMatch(c -> c.id().equals(entry.category())) ? entry.category() : "";
			if (listed.equals(category) && entry.unlocked()) {
				in.add(entry);
			}
		}
		return in;
	}

	private record Sortable<T>(int sort, String title, T value) {}

	private static <T> List<T> sorted(List<Sortable<T>> list) {
		// Equal sort values are ordered by plain title text, compared case-sensitively.
		return list.stream().sorted(Comparator.comparingInt(Sortable<T>::sort).thenComparing(Sortable<T>::title))
				.map(Sortable<T>::value).toList();
	}

	private static int number(String value) {
		try {
			return Integer.parseInt(value.strip());
		} catch (NumberFormatException e) {
			return Integer.MAX_VALUE;
		}
	}
}
