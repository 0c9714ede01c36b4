package mod.gottsch.forge.gottschbooks.client;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;

import mod.gottsch.forge.gottschbooks.GottschBooks;
import mod.gottsch.forge.gottschbooks.api.Illustrations;
import mod.gottsch.forge.gottschbooks.core.text.Block;
import mod.gottsch.forge.gottschbooks.core.text.BookText;
import mod.gottsch.forge.gottschbooks.core.text.Inline;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.inventory.PageButton;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.ShapedRecipe;

public class BookScreen extends Screen {
	
	/** Square, power-of-two source art, nine-sliced. Corner size = border thickness. */
	private static final int TEX = 32;
	private static final int COVER_BORDER = 8;
	private static final int PAGE_BORDER = 5;
	
	private static final int ORNAMENT_W = 21;
	private static final int ORNAMENT_H = 5;
	private static final int INK = 0xFF3B2A1A;
	private static final int NOTE = 0xFF7A6650;
	private static final int LINK = 0xFF1E4FA0;
	private static final int SPOTLIGHT_BG = 0x30000000;
	/** The page's bottom edge, below the last line. */
	private static final int FOOTER = 18;

	/** Where the reader was: which entry, and the first text-section on view. Kept
	 * per book so a reopen lands where you left off. */
	private record Place(@Nullable String entry, int section) {}

	private static final Map<ResourceLocation, Place> LAST_PLACE =
			new HashMap<>();
	
	// --- model ----------------------------------------------------------

	private final ResourceLocation bookId;
	private final ItemStack icon;
	private final ResourceLocation cover;
	private final ResourceLocation page;
	private final ResourceLocation ornament;

	// lore content
	private final Optional<Component> author;
	private final List<Block> loreBlocks;

	// manual content; null when opened as lore
	@Nullable private final Manual manual;
	/** The entry currently on display; null is the contents. Lore has no entries. */
	@Nullable private String entry;
	/** Where "back" returns to — what makes the book a nested manual. */
	private final Deque<Place> history = new ArrayDeque<>();

	/**
	 * The anchor is consumed by the first init, once the pages exist to search.
	 */
	@Nullable private String pendingAnchor; // a #heading to scroll to once laid out
	
	private enum Kind { TEXT, BLANK, ORNAMENT, TITLE, ENTRY_TITLE, ILLUSTRATION, SPOTLIGHT, RECIPE, IMAGE, ENTITY, CATEGORY, LINK_ROW, BREAK, HEADING }
	/** One buildable **unit** with its height in pixels. Paginating is a fold over
	 * these (add one if it fits, else start a new page), so pages can never overlap. */
	private static final class Line {
		final Kind kind;
		final int height;
		/**
		 * Every line stamps the flow's section counter, which is changed only by an ornament.
		 */
		int section; // owning text-section; pagination keys off this
		/** Minimum pixels needed below, so a heading never lingers above as the last line. */
		int keep;
		// draw data, per kind
		FormattedCharSequence text;
		int color = INK;
		int indent;
		String bullet;
		ItemStack item = ItemStack.f_41583_;
		Component label;
		String target;
		String anchor; // the heading this line starts
		float scale = 1f;
		boolean rule; // draw a rule under the line (headings)
		RecipeView recipe;
		ImageView image;
		LivingEntity entity;

		Line(Kind kind, int height, int section) {
			this.kind = kind;
			this.height = height;
			this.section = section;
		}
	}

	/** A 3x3 grid of ingredient options and the crafted result. */
	private record RecipeView(List<ItemStack[]> grid, ItemStack result) {}

	/** A texture of texW x texH, drawn at w x h. */
	private record ImageView(ResourceLocation texture, int texW, int texH, int w, int h) {}

	private record ItemHit(int x, int y, int size, ItemStack item) {
		boolean contains(double mx, double my) {
			return mx >= x && mx < x + size && my >= y && my < y + size;
		}
	}

	private record LinkHit(int x, int y, int w, int h, String target) {
		boolean contains(double mx, double my) {
			return mx >= x && mx < x + w && my >= y && my < y + h;
		}
	}

	private final List<List<Line>> pages = new ArrayList<>();
	private int view; // current spread index
	
	private PageButton back;
	private PageButton forward;
	private final List<ItemHit> itemHits = new ArrayList<>();
	private final List<LinkHit> linkHits = new ArrayList<>();
	
	// --- layout ---------------------------------------------------------

	private static final int ROW_H = 18;
	private static final int LIST_GAP = 3;

	public BookScreen(LoadedBook book, BookText text, ItemStack icon) {
		super(loreTitle(book, text));
		this.bookId = book.id();
		this.icon = icon;
		this.author = text.get("author").map(Component::m_237113_);
		this.loreBlocks = blocks(text);
		this.manual = null;
		ResourceLocation skin = book.skin();
		this.cover = art(skin, "cover");
		this.page = art(skin, "page");
		this.ornament = art(skin, "ornament");
	}

	public BookScreen(LoadedBook book, Manual manual, ItemStack icon, Optional<String> goTo) {
		super(manual.title());
		this.bookId = book.id();
		this.icon = icon;
		this.author = Optional.empty();
		this.loreBlocks = List.of();
		this.manual = manual;
		ResourceLocation skin = book.skin();
		this.cover = art(skin, "cover");
		this.page = art(skin, "page");
		this.ornament = art(skin, "ornament");

		if (goTo.isPresent()) {
			// A goTo is "entry" or "entry#anchor". An unknown entry leaves the book on the
			// contents, and its anchor is ignored too.
			String[] parts = goTo.get().split("#", 2);
			if (manual.entry(parts[0]).isPresent()) {
				this.entry = parts[0];
				this.pendingAnchor = parts.length > 1 ? parts[1] : null;
			}
		} else {
			Place last = LAST_PLACE.get(bookId);
			// An entry is restored only while it still exists.
			if (last != null && last.entry() != null && manual.entry(last.entry()).isPresent()) {
				this.entry = last.entry();
			}
		}
	}

	private static Component loreTitle(LoadedBook book, BookText text) {
		Optional<Component> declared = text.get("title").map(Component::m_237113_);
		if (declared.isEmpty() && !text.blocks().isEmpty()
				&& text.blocks().get(0) instanceof Block.Heading h && h.level() == 1) {
			declared = Optional.of(h.text());
		}
		return declared.orElseGet(() -> Component.m_237113_(book.id().toString()));
	}

	private static List<Block> blocks(BookText text) {
		List<Block> blocks = new ArrayList<>(text.blocks());
		// A first `# heading` is the title we already draw, unless a separate
		// title was given: then the heading is content.
		if (text.get("title").isEmpty() && !blocks.isEmpty()
				&& blocks.get(0) instanceof Block.Heading h && h.level() == 1) {
			blocks.remove(0);
		}
		return blocks;
	}

	private static ResourceLocation art(ResourceLocation skin, String file) {
		return skin.m_266382_("/" + file + ".png");
	}

	private boolean isManual() {
		return manual != null;
	}
	
	/** Where lines go while a page is laid out. Everything — text, fades, spotlights —
	 * is one of these, which is what makes pagination formulaic. */
	private final class Flow {
		final List<Line> lines = new ArrayList<>();
		int section;
		boolean textBefore;
		boolean listBefore;

		Line add(Kind kind, int height) {
			Line line = new Line(kind, height, section);
			lines.add(line);
			return line;
		}

		void blank() { add(Kind.BLANK, 10); }

		void blocks(List<Block> blocks) {
			for (Block block : blocks) block(block);
		}

		void block(Block block) {
			if (block instanceof Block.Ornament) {
				// Ornaments divide text into sections. Each one starts a new section number, which
				// is what a reopen is restored to.
				section++;
				Line line = add(Kind.ORNAMENT, 16);
				// The 20 px keep asks for 20 px free below the 16 px ornament, or it moves to the
				// next page.
				line.keep = 20; // never pushed to a page foot
				textBefore = false;
				listBefore = false;
			} else if (block instanceof Block.Paragraph p) {
				if (textBefore) blank();
				text(p.quote() ? Component.m_237119_().m_130940_(ChatFormatting.ITALIC).m_7220_(p.text()) : p.text(),
						p.quote() ? NOTE : INK, null);
				textBefore = true;
				listBefore = false;
			} else if (block instanceof Block.Heading h) {
				if (textBefore || listBefore) blank();
				List<Line> added = h.level() <= 2
						? heading(h.text(), h.level() == 1 ? headingScale1 : headingScale2)
						: text(Component.m_237119_().m_130940_(ChatFormatting.BOLD).m_7220_(h.text()), INK, null);
				if (!added.isEmpty()) {
					added.get(0).anchor = h.anchor().isEmpty() ? null : h.anchor();
					// Never the last line of a page with its heading left behind.
					added.get(added.size() - 1).keep = 20;
				}
				textBefore = false;
				listBefore = false;
			} else if (block instanceof Block.ListItem item) {
				// Bullets stay together; blocks take a blank between.
				if (textBefore && !listBefore) blank();
				else if (listBefore) add(Kind.BLANK, LIST_GAP);
				text(item.text(), INK, item.number() > 0 ? item.number() + "." : "•");
				textBefore = true;
				listBefore = true;
			} else if (block instanceof Block.Illustration i) {
				Illustrations.get(i.scheme(), i.id()).ifPresent(item -> {
					Component caption = Component.m_237113_(
							i.caption().isEmpty() ? item.m_41786_().getString() : i.caption())
							.m_130940_(ChatFormatting.ITALIC);
					int captionLines = f_96547_.m_92923_(caption, textW).size();
					Line line = add(Kind.ILLUSTRATION,
							6 + illustrationSize + 3 + captionLines * 10 + 6);
					line.item = item;
					line.label = caption;
					line.color = NOTE;
				});
			} else if (block instanceof Block.PageBreak) {
				add(Kind.BREAK, 0);
				textBefore = false;
				listBefore = false;
			} else if (block instanceof Block.Fence f) {
				fence(f);
			}
		}

		private void fence(Block.Fence fence) {
			// An unknown fence kind adds no line of its own, but its body still flows. A known
			// kind that does not resolve leaves a placeholder line and a warning.
			switch (fence.kind()) {
				case "spotlight" -> Icons.stack(fence.argument()).ifPresentOrElse(item -> {
					Line line = add(Kind.SPOTLIGHT, 44);
					line.item = item;
					line.keep = 20;
				}, () -> missing("item", fence.argument()));
				case "recipe" -> recipe(fence.argument()).ifPresentOrElse(v -> {
					Line line = add(Kind.RECIPE, 64);
					line.recipe = v;
				}, () -> missing("recipe", fence.argument()));
				case "image" -> image(fence.argument()).ifPresentOrElse(v -> {
					Line line = add(Kind.IMAGE, v.h() + 8);
					line.image = v;
				}, () -> missing("image", fence.argument()));
				case "entity" -> entity(fence.argument()).ifPresentOrElse(v -> {
					Line line = add(Kind.ENTITY, 70);
					line.entity = v;
				}, () -> missing("entity", fence.argument()));
			}
			textBefore = false;
			listBefore = false;
			blocks(fence.body());
			// A fence with a body counts as text before the next block, so the next paragraph gets
			// its blank. A fence without one does not.
			if (!fence.body().isEmpty()) textBefore = true;
		}

		private void missing(String what, String id) {
			GottschBooks.LOGGER.warn("book {}: no {} '{}'", bookId, what, id);
			text(Component.m_237113_("[" + what + " " + id + "?]"), NOTE, null);
		}

		List<Line> heading(Component text, float scale) {
			List<Line> added = new ArrayList<>();
			List<FormattedCharSequence> rows = f_96547_.m_92923_(
					Component.m_237119_().m_130940_(ChatFormatting.BOLD).m_7220_(text),
					(int) (textW / scale));
			for (int i = 0; i < rows.size(); i++) {
				boolean last = i == rows.size() - 1;
				// Each row is the scaled line height rounded up. The last row gets 4 px more for
				// the rule drawn 2 px above its bottom.
				Line line = add(Kind.HEADING, (int) Math.ceil(10 * scale) + (last ? 4 : 0));
				line.text = rows.get(i);
				line.scale = scale;
				line.rule = last;
				added.add(line);
			}
			return added;
		}

		List<Line> text(Component text, int color, @Nullable String bullet) {
			int indent = bullet == null ? 0 : f_96547_.m_92895_(bullet + " ");
			List<Line> added = new ArrayList<>();
			for (FormattedCharSequence seq : f_96547_.m_92923_(text, textW - indent)) {
				Line line = add(Kind.TEXT, 10);
				line.text = seq;
				line.color = color;
				line.indent = indent;
				if (added.isEmpty()) line.bullet = bullet;
				added.add(line);
			}
			return added;
		}
	}

	/** The series of things to build, with heights known up front. */
	private List<Line> flow() {
		Flow flow = new Flow();
		if (!isManual()) {
			flow.add(Kind.TITLE, titleHeight(f_96539_, author.isPresent()));
			flow.blocks(loreBlocks);
		} else if (entry == null) {
			contents(flow);
		} else {
			Manual.Entry current = manual.entry(entry).orElseThrow();
			// The title says what this page is; any leading `# title` just repeats it.
			Line title = flow.add(Kind.ENTRY_TITLE, entryTitleHeight(current.title()));
			title.label = current.title();
			title.item = Icons.stack(current.icon()).orElse(ItemStack.f_41583_);
			List<Block> blocks = new ArrayList<>(current.text().blocks());
			// An entry always drops a leading level-one heading, because the entry title is drawn
			// in its place.
			if (!blocks.isEmpty() && blocks.get(0) instanceof Block.Heading h && h.level() == 1) blocks.remove(0);
			flow.blocks(blocks);
		}
		return flow.lines;
	}

	private void contents(Flow flow) {
		flow.add(Kind.TITLE, titleHeight(f_96539_, false));
		flow.blocks(manual.landing());
		for (Manual.Category category : manual.categories()) {
			List<Manual.Entry> entries = manual.entriesIn(category.id());
			// Categories with no entries are skipped, heading and all. Entries whose category is
			// "" are listed after every category, with no heading.
			if (entries.isEmpty()) continue;
			flow.blank();
			Line heading = flow.add(Kind.CATEGORY, 20);
			heading.label = category.title();
			heading.item = Icons.stack(category.icon()).orElse(ItemStack.f_41583_);
			// The 18 px keep asks for at least one row below, so a category heading does not end a
			// page.
			heading.keep = ROW_H;
			flow.textBefore = false;
			if (!category.description().isEmpty()) {
				flow.blocks(category.description());
				flow.textBefore = false;
			}
			entries.forEach(entryRow -> row(flow, entryRow));
		}
		List<Manual.Entry> loose = manual.entriesIn("");
		if (!loose.isEmpty()) {
			flow.blank();
			loose.forEach(entryRow -> row(flow, entryRow));
		}
	}

	private void row(Flow flow, Manual.Entry entry) {
		Line row = flow.add(Kind.LINK_ROW, ROW_H);
		row.label = entry.title();
		row.item = Icons.stack(entry.icon()).orElse(ItemStack.f_41583_);
		row.target = entry.id();
	}

	/** Resolve `namespace:id` against the live recipe manager; empty if unknown. */
	private Optional<RecipeView> recipe(String argument) {
		ResourceLocation id = ResourceLocation.m_135820_(argument);
		if (id == null || f_96541_.f_91073_ == null) return Optional.empty();
		return f_96541_.f_91073_.m_7465_().m_44043_(id)
				.map(recipe -> {
					NonNullList<Ingredient> list = recipe.m_7527_();
					// Anything that is not shaped fills the grid three across, in ingredient
					// order.
					int width = recipe instanceof ShapedRecipe shaped ? shaped.m_44220_() : 3;
					// Ingredients laid into a 3x3 grid by the recipe's width.
					List<ItemStack[]> grid = new ArrayList<>(Arrays.asList(new ItemStack[9][]));
					for (int i = 0; i < list.size() && i < 9; i++) {
						int x = i % width;
						int y = i / width;
						int cell = y * 3 + x;
						// Ingredients that map past the ninth cell are dropped, as with a width-1
						// recipe longer than three.
						if (cell < 9) grid.set(cell, list.get(i).m_43908_());
					}
					return new RecipeView(grid, recipe.m_8043_(f_96541_.f_91073_.m_9598_()));
				});
	}

	/** A texture from the resource pack, by id. Optionally `texW texH` for its size;
	 * otherwise it is assumed to be 256x256. */
	private Optional<ImageView> image(String argument) {
		String[] parts = argument.strip().split("\\s+");
		ResourceLocation texture = ResourceLocation.m_135820_(parts[0]);
		if (texture == null || f_96541_.m_91098_().m_213713_(texture).isEmpty()) return Optional.empty();
		int texW = 256;
		int texH = 256;
		// The size needs both numbers, or it stays 256x256. If only the second fails to parse, the
		// first is kept with a height of 256.
		if (parts.length >= 3) {
			try {
				texW = Integer.parseInt(parts[1]);
				texH = Integer.parseInt(parts[2]);
			} catch (NumberFormatException ignored) {}
		}
		// The image is shrunk to the text width, never enlarged, and the height keeps the ratio. A
		// 256x128 texture on a 226 px page draws at 226x113.
		int w = Math.min(textW, texW);
		// Clamp: without the floor, a degenerate ratio draws a zero-row texture.
		return Optional.of(new ImageView(texture, texW, texH, w, Math.max(1, w * texH / Math.max(1, texW))));
	}

	/** By entity type id; only living entities are shown. */
	private Optional<LivingEntity> entity(String argument) {
		if (f_96541_.f_91073_ == null) return Optional.empty();
		return EntityType.m_20632_(argument.strip())
				.map(type -> type.m_20615_(f_96541_.f_91073_))
				.filter(LivingEntity.class::isInstance)
				.map(LivingEntity.class::cast);
	}
	
	/** Page inset inside the page art, for body text. */
	private static final int PAGE_PAD = 12;
	private static final int MARGIN = 12;
	
	// --- layout numbers (set by init) -----------------------------------

	private int bookX;
	private int bookY;
	private int bookW;
	private int bookH;
	private boolean spread;
	private int pageW;
	private int pageH;
	private int textW;
	
	private float illustrationScale;
	private float headingScale1;
	private float headingScale2;
	private int illustrationSize;

	// --- layout ----------------------------------------------------------

	@Override
	protected void m_7856_() {
		// The position is read before paginate clears pages. The first init restores the
		// remembered section; a later init, after a resize, keeps the section now on view, because
		// view numbers change as pages reflow.
		int section = pages.isEmpty() ? remembered() : currentSection();

		bookW = Math.min(f_96543_ - MARGIN * 2, MAX_BOOK_W);
		bookH = Math.min(f_96544_ - MARGIN * 2, MAX_BOOK_H);
		spread = bookW >= MIN_SPREAD_W;
		if (!spread) {
			bookW = Math.min(bookW, MIN_SINGLE_W);
		}
		bookX = (f_96543_ - bookW) / 2;
		bookY = (f_96544_ - bookH) / 2;
		
		// On a 640x360 GUI, bookW is min(616, 520) = 520, which gives a spread of two pages of
		// (520 - 16 - 4) / 2 = 250 px and a textW of 226. Below 320 px of bookW the book becomes a
		// single page no wider than 200.
		pageW = spread ? (bookW - 2 * COVER_BORDER - SPREAD_GAP) / 2 : bookW - 2 * COVER_BORDER;
		pageH = bookH - 2 * COVER_BORDER;
		textW = pageW - 2 * PAGE_PAD;
		// One and a half times the 16px item, quantized to physical pixels
		// so the scale is a whole number of them and the icon rasterizes sharp.
		double guiScale = f_96541_.m_91268_().m_85449_();
		// At GUI scale 3, round(4.5) = 5 physical pixels, so the scale is 5/3 and the size is
		// ceil(26.67) = 27. At scale 2 it is exactly 1.5 and 24 px.
		illustrationScale = (float) (Math.max(1, Math.round(1.5 * guiScale)) / guiScale);
		illustrationSize = (int) Math.ceil(16 * illustrationScale);
		// Heading scales, quantized the same way.
		headingScale1 = (float) (Math.max(1, Math.round(1.5 * guiScale)) / guiScale);
		// Math.round rounds halves up, so at GUI scale 2 this is also 3/2 = 1.5, the same as level
		// one. At GUI scale 1 the two levels become 2.0 and 1.0.
		headingScale2 = (float) (Math.max(1, Math.round(1.25 * guiScale)) / guiScale);

		paginate();

		if (pendingAnchor != null) {
			view = viewOf(pageOfAnchor(pendingAnchor));
			pendingAnchor = null;
		} else {
			// Land on the remembered section, clamped to the last view.
			view = Math.min(viewOf(pageOfSection(section)), lastView());
		}
		
		int buttonY = bookY + bookH - COVER_BORDER - 16;
		this.back = m_142416_(new PageButton(
				bookX + COVER_BORDER + 6, buttonY, false, b -> turn(-1), true));
		this.forward = m_142416_(new PageButton(
				bookX + bookW - COVER_BORDER - 6 - 23, buttonY, true, b -> turn(1), true));
		updateButtons();
	}

	/** Reopen at the remembered section; a manual only if it is on the same entry. */
	private int remembered() {
		Place last = LAST_PLACE.get(bookId);
		// In a manual the section is reused only on the same entry. A goTo to another entry, or
		// from the contents, starts at section 0.
		return last != null && (!isManual() || Objects.equals(last.entry(), entry)) ? last.section() : 0;
	}

	private static final int MAX_BOOK_W = 520;
	private static final int MAX_BOOK_H = 340;
	private static final int MIN_SPREAD_W = 320;
	private static final int MIN_SINGLE_W = 200;
	
	private static final float TITLE_SCALE = 1.5f;

	private static final int SPREAD_GAP = 4;
	/**
	 * Lines are packed in flow order: each goes on the current page if its needed height fits in
	 * what is left, otherwise it opens the next page. Capacity leaves the top pad and the footer
	 * free; at 336 px of book height, pageH is 320 and capacity is 320 - 12 - 18 = 290. A line
	 * taller than capacity still lands, alone, on an empty page.
	 */
	private void paginate() {
		pages.clear();
		int capacity = pageH - PAGE_PAD - FOOTER;
		List<Line> flow = flow();
		List<Line> page = new ArrayList<>();
		int used = 0;
		for (int i = 0; i < flow.size(); i++) {
			Line line = flow.get(i);
			// A break closes the current page only when it holds something, so repeated or leading
			// breaks never make empty pages.
			if (line.kind == Kind.BREAK) {
				if (!page.isEmpty()) {
					pages.add(page);
					page = new ArrayList<>();
					used = 0;
				}
				continue;
			}
			// Blanks and ornaments are never the first line of a page. They are also dropped
			// below when they are what pushed to a new page.
			if (page.isEmpty() && (line.kind == Kind.BLANK || line.kind == Kind.ORNAMENT)) continue;
			// Keep is counted only when deciding whether the line fits. Used grows by height
			// alone, so the reserved space stays open for whatever follows.
			int needed = line.height + line.keep;
			// A kept heading or bold-text line followed by a spotlight, recipe, image or entity
			// must fit together with that picture, so the two move to the next page as a pair.
			if (line.keep > 0 && (line.kind == Kind.TEXT || line.kind == Kind.HEADING)) {
				// Keep a heading together with the picture that follows it.
				Line next = i + 1 < flow.size() && isPicture(flow.get(i + 1)) ? flow.get(i + 1) : null;
				if (next != null) needed = line.height + next.height + next.keep;
			}
			if (!page.isEmpty() && used + needed > capacity) {
				pages.add(page);
				page = new ArrayList<>();
				used = 0;
				if (line.kind == Kind.BLANK || line.kind == Kind.ORNAMENT) continue; // dropped at a page top
			}
			page.add(line);
			used += line.height;
		}
		if (!page.isEmpty()) pages.add(page);
	}

	private static boolean isPicture(Line line) {
		return line.kind == Kind.SPOTLIGHT || line.kind == Kind.RECIPE || line.kind == Kind.IMAGE || line.kind == Kind.ENTITY;
	}

	/** The title block's heights must match what the flow builds — pagination and
	 * drawing both run off the same numbers. */
	private int titleHeight(Component title, boolean authored) {
		int titleLines = f_96547_.m_92923_(title, (int) (textW / TITLE_SCALE)).size();
		// This matches drawTitle: 36 px for the 2x icon, 15 px per title row at 1.5x, 10 px for
		// the author line when there is one, and 10 px below. Two rows with an author come to 36 +
		// 30 + 10 + 10 = 86.
		return 36 + Math.round(titleLines * 10 * TITLE_SCALE) + (authored ? 10 : 0) + 10;
	}

	/** An entry title beside its icon, plus room for the rule below. */
	private int entryTitleHeight(Component title) {
		// The 20 px taken from the width is the 16 px icon plus its 4 px gap. The height is at
		// least 18 px, plus 8 px that hold the rule drawn 4 px above the bottom.
		int titleLines = f_96547_.m_92923_(title, (int) ((textW - 20) / TITLE_SCALE)).size();
		return Math.max(18, Math.round(titleLines * 10 * TITLE_SCALE)) + 8;
	}

	private int perView() {
		return spread ? 2 : 1;
	}
	
	private int viewOf(int page) {
		return page / perView();
	}
	
	private int lastView() {
		// A spread of 5 pages has views 0 to 2, since (5 - 1) / 2 = 2. A single page has views 0
		// to 4, and no pages still gives view 0.
		return Math.max(0, (pages.size() - 1) / perView());
	}
	
	/**
	 * This returns the first page with a text line at or past the section. With no such page it
	 * returns 0.
	 */
	private int pageOfSection(int section) {
		for (int p = 0; p < pages.size(); p++) {
			for (Line line : pages.get(p)) {
				if (line.kind == Kind.TEXT && line.section >= section) return p;
			}
		}
		return 0;
	}
	
	private int pageOfAnchor(String anchor) {
		for (int p = 0; p < pages.size(); p++) {
			for (Line line : pages.get(p)) {
				if (anchor.equals(line.anchor)) return p;
			}
		}
		return 0;
	}
	
	/**
	 * This is the section of the first text line on the left-hand page of the view. A view with no
	 * text line gives 0.
	 */
	private int currentSection() {
		int first = view * perView();
		if (first >= pages.size()) return 0;
		for (Line line : pages.get(first)) {
			if (line.kind == Kind.TEXT) return line.section;
		}
		return 0;
	}
	
	private void turn(int by) {
		view = Math.max(0, Math.min(lastView(), view + by));
		updateButtons();
	}

	private void updateButtons() {
		back.f_93624_ = view > 0;
		forward.f_93624_ = view < lastView();
	}

	/**
	 * These are sentinel targets for the nav labels. The click handler tests for them before
	 * treating a target as an entry id.
	 */
	private static final String NAV_BACK = "\0back";
	private static final String NAV_CONTENTS = "\0contents";

	/** null = contents; "#anchor" alone stays on the open page. */
	private void go(@Nullable String target) {
		if (!isManual()) return; // lore has no links to follow
		String to = null;
		String anchor = null;
		if (target != null) {
			String[] parts = target.split("#", 2);
			// An "#anchor" with no entry jumps within the current entry. On the contents there is
			// no entry, so nothing happens.
			to = parts[0].isEmpty() ? entry : parts[0];
			anchor = parts.length > 1 ? parts[1] : null;
			// Targets that do not name an existing entry are ignored, and no history entry is
			// pushed for them.
			if (to == null || manual.entry(to).isEmpty()) return;
		}
		// History stores the current view index in Place's section slot, and goBack hands it to
		// show as a view. LAST_PLACE, in contrast, stores a text-section.
		history.push(new Place(entry, view));
		show(to, anchor, -1);
	}

	private void goBack() {
		if (history.isEmpty()) return;
		Place place = history.pop();
		show(place.entry(), null, place.section());
	}

	private void show(@Nullable String to, @Nullable String anchor, int atView) {
		entry = to;
		paginate();
		// An anchor that is not found lands on view 0. The -1 from go clamps to the first view.
		view = anchor != null ? viewOf(pageOfAnchor(anchor)) : Math.max(0, Math.min(atView, lastView()));
		updateButtons();
		f_96541_.m_91106_().m_120367_(
				SimpleSoundInstance.m_119752_(SoundEvents.f_11713_, 1.0F));
	}
	
	// --- interaction -----------------------------------------------------
	
	/** Internal links ride the style's click event as CHANGE_PAGE with an
	 * "entry:" value. */
	@Override
	public boolean m_5561_(@Nullable Style style) {
		var event = style == null ? null : style.m_131182_();
		// Only CHANGE_PAGE events whose value starts with "entry:" are handled here. The rest of
		// the value is a target in go's form, and every other event goes to the base screen.
		if (event != null && event.m_130622_() == ClickEvent.Action.CHANGE_PAGE
				&& event.m_130623_().startsWith(Inline.ENTRY_LINK)) {
			go(event.m_130623_().substring(Inline.ENTRY_LINK.length()));
			return true;
		}
		return super.m_5561_(style);
	}

	@Override
	public boolean m_6375_(double mouseX, double mouseY, int button) {
		if (button == 0) {
			// The hit lists come from the last render, so a click tests what was drawn on the
			// previous frame.
			for (LinkHit hit : linkHits) {
				if (hit.contains(mouseX, mouseY)) {
					switch (hit.target()) {
						case NAV_BACK -> goBack();
						case NAV_CONTENTS -> go(null);
						default -> go(hit.target());
					}
					return true;
				}
			}
			Style style = styleAt(mouseX, mouseY);
			if (style != null && style.m_131182_() != null && m_5561_(style)) return true;
		}
		return super.m_6375_(mouseX, mouseY, button);
	}

	/** Drawn text lines, for finding the style under the pointer. */
	private record TextHit(int x, int y, FormattedCharSequence text) {}
	private final List<TextHit> textHits = new ArrayList<>();

	@Nullable
	private Style styleAt(double mouseX, double mouseY) {
		for (TextHit hit : textHits) {
			// Rows are tested 9 px tall, so neighbouring 10 px lines never both match, and only as
			// wide as their text, so a line on the left page never covers one on the right. The x
			// is measured from after any bullet.
			if (mouseY >= hit.y() && mouseY < hit.y() + 10 - 1 && mouseX >= hit.x()
					&& mouseX < hit.x() + f_96547_.m_92724_(hit.text())) {
				return f_96547_.m_92865_().m_92338_(hit.text(), (int) mouseX - hit.x());
			}
		}
		return null;
	}

	@Override
	public boolean m_7933_(int key, int scanCode, int modifiers) {
		// The arrow and page keys are consumed even when the matching button is hidden.
		if (key == 263 || key == 266) { // left, page up
			if (back.f_93624_) back.m_5691_();
			return true;
		}
		if (key == 262 || key == 267) { // right, page down
			if (forward.f_93624_) forward.m_5691_();
			return true;
		}
		// Backspace steps back through the manual's history.
		if (key == 259 && isManual() && !history.isEmpty()) {
			goBack();
			return true;
		}
		return super.m_7933_(key, scanCode, modifiers);
	}
	
	@Override
	public boolean m_6050_(double mouseX, double mouseY, double delta) {
		// Scrolling up turns back and scrolling down turns forward, only while that button is
		// shown.
		if (delta > 0 && back.f_93624_) { back.m_5691_(); return true; }
		if (delta < 0 && forward.f_93624_) { forward.m_5691_(); return true; }
		return super.m_6050_(mouseX, mouseY, delta);
	}

	@Override
	public void m_7861_() {
		// Positions are kept per book id in a static map, for as long as the class stays loaded.
		LAST_PLACE.put(bookId, new Place(entry, currentSection()));
		super.m_7861_();
	}

	// --- rendering -------------------------------------------------------

	private void drawBook(GuiGraphics g, int mouseX, int mouseY) {
		itemHits.clear();
		linkHits.clear();
		textHits.clear();
		
		nineSlice(g, cover, bookX, bookY, bookW, bookH, COVER_BORDER);
		
		int first = view * perView();
		for (int i = 0; i < perView(); i++) {
			int x = bookX + COVER_BORDER + i * (pageW + SPREAD_GAP);
			// pageH is bookH - 16, so this works out to bookY + 3 + 5 = bookY + 8, the cover
			// border, for any book height.
			int y = bookY + ((bookH - 2 * PAGE_BORDER) - pageH) / 2 + PAGE_BORDER;
			nineSlice(g, page, x, y, pageW, pageH, PAGE_BORDER);
			if (spread) gutterShadow(g, x, y, i == 0);
			if (first + i < pages.size()) {
				drawPage(g, pages.get(first + i), x + PAGE_PAD, y + PAGE_PAD, mouseX, mouseY);
				// Page number, centred at the foot.
				String number = String.valueOf(first + i + 1);
				g.m_280056_(f_96547_, number,
						x + (pageW - f_96547_.m_92895_(number)) / 2, y + pageH - PAGE_PAD,
						NOTE, false);
			}
		}

		if (isManual()) drawNav(g, mouseX, mouseY);
	}

	/** Back (when there is history) and Contents (when on an entry), above the book. */
	private void drawNav(GuiGraphics g, int mouseX, int mouseY) {
		int y = bookY - 10;
		if (!history.isEmpty()) {
			navLabel(g, Component.m_237115_("gottschbooks.book.back"), bookX + 4, y, NAV_BACK, mouseX, mouseY);
		}
		if (entry != null) {
			Component contents = Component.m_237115_("gottschbooks.book.contents");
			navLabel(g, contents, bookX + bookW - 4 - f_96547_.m_92852_(contents), y,
					NAV_CONTENTS, mouseX, mouseY);
		}
	}

	private void navLabel(GuiGraphics g, Component label, int x, int y, String target, int mouseX, int mouseY) {
		LinkHit hit = new LinkHit(x - 2, y - 1, f_96547_.m_92852_(label) + 4, 10, target);
		linkHits.add(hit);
		boolean hover = hit.contains(mouseX, mouseY);
		g.m_280614_(f_96547_, hover ? label.m_6881_().m_130940_(ChatFormatting.UNDERLINE) : label,
				x, y, hover ? 0xFFFFFFA0 : 0xFFFFFFFF, true);
	}

	private void drawPage(GuiGraphics g, List<Line> lines, int x, int y, int mouseX, int mouseY) {
		for (Line line : lines) {
			switch (line.kind) {
				case TEXT -> {
					if (line.bullet != null) g.m_280056_(f_96547_, line.bullet, x, y, line.color, false);
					g.m_280649_(f_96547_, line.text, x + line.indent, y, line.color, false);
					textHits.add(new TextHit(x + line.indent, y, line.text));
				}
				case HEADING -> {
					g.m_280168_().m_85836_();
					g.m_280168_().m_252880_(x, y, 0);
					g.m_280168_().m_85841_(line.scale, line.scale, 1);
					g.m_280649_(f_96547_, line.text, 0, 0, INK, false);
					g.m_280168_().m_85849_();
					if (line.rule) {
						g.m_280509_(x, y + line.height - 2, x + textW, y + line.height - 1, 0x607A6650);
					}
				}
				case ORNAMENT -> g.m_280163_(ornament, x + (textW - ORNAMENT_W) / 2, y + 5, 0, 0, ORNAMENT_W, ORNAMENT_H, ORNAMENT_W, ORNAMENT_H);
				case TITLE -> drawTitle(g, x, y);
				case ENTRY_TITLE -> drawEntryTitle(g, line, x, y);
				case ILLUSTRATION -> drawIllustration(g, line, x, y);
				case SPOTLIGHT -> drawSpotlight(g, line, x, y);
				case RECIPE -> drawRecipe(g, line.recipe, x, y);
				case IMAGE -> drawImage(g, line.image, x, y);
				case ENTITY -> drawEntity(g, line.entity, x, y, line.height);
				case CATEGORY -> drawRow(g, line, x, y, true, mouseX, mouseY);
				case LINK_ROW -> drawRow(g, line, x, y, false, mouseX, mouseY);
				case BLANK, BREAK -> {}
			}
			// Drawing advances by the same heights pagination used, so every line lands where it
			// was counted.
			y += line.height;
		}
	}
	
	private void drawTitle(GuiGraphics g, int x, int y) {
		g.m_280168_().m_85836_();
		g.m_280168_().m_252880_(x + textW / 2f - 16, y, 0);
		g.m_280168_().m_85841_(2, 2, 1);
		g.m_280480_(icon, 0, 0);
		g.m_280168_().m_85849_();
		y += 36;

		g.m_280168_().m_85836_();
		g.m_280168_().m_252880_(x + textW / 2f, y, 0);
		g.m_280168_().m_85841_(TITLE_SCALE, TITLE_SCALE, 1);
		int titleW = (int) (textW / TITLE_SCALE);
		int row = 0;
		for (FormattedCharSequence line : f_96547_.m_92923_(f_96539_, titleW)) {
			g.m_280649_(f_96547_, line, -f_96547_.m_92724_(line) / 2, row * 10, INK, false);
			row++;
		}
		g.m_280168_().m_85849_();
		y += Math.round(row * 10 * TITLE_SCALE);

		final int by = y;
		author.ifPresent(name -> {
			Component line = Component.m_237110_("gottschbooks.book.author", name)
					.m_130948_(Style.f_131099_.m_131155_(true));
			g.m_280614_(f_96547_, line, x + (textW - f_96547_.m_92852_(line)) / 2, by, NOTE, false);
		});
	}

	/** An entry's own icon sits beside its title, with a rule below. */
	private void drawEntryTitle(GuiGraphics g, Line line, int x, int y) {
		int textX = x;
		if (!line.item.m_41619_()) {
			g.m_280480_(line.item, x, y);
			itemHits.add(new ItemHit(x, y, 16, line.item));
			textX = x + 16 + 4;
		}
		g.m_280168_().m_85836_();
		g.m_280168_().m_252880_(textX, y + 2, 0);
		g.m_280168_().m_85841_(TITLE_SCALE, TITLE_SCALE, 1);
		int row = 0;
		for (FormattedCharSequence seq : f_96547_.m_92923_(line.label, (int) ((textW - (textX - x)) / TITLE_SCALE))) {
			g.m_280649_(f_96547_, seq, 0, row * 10, INK, false);
			row++;
		}
		g.m_280168_().m_85849_();
		g.m_280509_(x, y + line.height - 4, x + textW, y + line.height - 3, 0x807A6650);
	}
	
	private void drawRow(GuiGraphics g, Line line, int x, int y, boolean heading, int mouseX, int mouseY) {
		int textX = x;
		if (!line.item.m_41619_()) {
			g.m_280480_(line.item, x, y + 1);
			textX += 16 + 4;
		}
		Component label = line.label;
		boolean hover = false;
		if (!heading) {
			LinkHit hit = new LinkHit(x, y, textW, ROW_H, line.target);
			linkHits.add(hit);
			hover = hit.contains(mouseX, mouseY);
		} else {
			label = Component.m_237119_().m_130940_(ChatFormatting.BOLD).m_7220_(label);
		}
		// Truncate the label to the row's width, then draw it once.
		String shown = f_96547_.m_92834_(label.getString(), textW - (textX - x));
		Component text = Component.m_237113_(shown).m_130948_(label.m_7383_());
		if (hover) text = text.m_6881_().m_130940_(ChatFormatting.UNDERLINE);
		g.m_280614_(f_96547_, heading ? Component.m_237119_().m_130940_(ChatFormatting.BOLD).m_130946_(shown) : text,
				textX, y + 5 + 1, hover ? LINK : INK, false);
	}
	
	private void drawIllustration(GuiGraphics g, Line line, int x, int y) {
		int ix = x + (textW - illustrationSize) / 2;
		int iy = y + 6;
		g.m_280168_().m_85836_();
		g.m_280168_().m_252880_(ix, iy, 0);
		g.m_280168_().m_85841_(illustrationScale, illustrationScale, 1);
		g.m_280480_(line.item, 0, 0);
		g.m_280168_().m_85849_();
		itemHits.add(new ItemHit(ix, iy, illustrationSize, line.item));
		int cy = iy + illustrationSize + 3;
		for (FormattedCharSequence seq : f_96547_.m_92923_(line.label, textW)) {
			g.m_280649_(f_96547_, seq, x + (textW - f_96547_.m_92724_(seq)) / 2, cy, line.color, false);
			cy += 10;
		}
	}
	
	private static final int SPOTLIGHT_SIZE = 32;

	private void drawSpotlight(GuiGraphics g, Line line, int x, int y) {
		int ix = x + (textW - SPOTLIGHT_SIZE) / 2;
		int iy = y + 4;
		g.m_280509_(ix - 3, iy - 3, ix + SPOTLIGHT_SIZE + 3, iy + SPOTLIGHT_SIZE + 3, SPOTLIGHT_BG);
		g.m_280168_().m_85836_();
		g.m_280168_().m_252880_(ix, iy, 0);
		g.m_280168_().m_85841_(SPOTLIGHT_SIZE / 16f, SPOTLIGHT_SIZE / 16f, 1);
		g.m_280480_(line.item, 0, 0);
		g.m_280168_().m_85849_();
		itemHits.add(new ItemHit(ix, iy, SPOTLIGHT_SIZE, line.item));
	}

	private void drawRecipe(GuiGraphics g, RecipeView view, int x, int y) {
		int gridW = 3 * 18;
		// The width is a 54 px grid, a 22 px arrow gap and an 18 px result slot, so 94 px centred
		// in the text width.
		int total = gridW + 22 + 18;
		int gx = x + (textW - total) / 2;
		int gy = y + 4;

		// Cycle through each slot's options once a second.
		long tick = System.currentTimeMillis() / 1000;
		for (int i = 0; i < 9; i++) {
			int cx = gx + (i % 3) * 18;
			int cy = gy + (i / 3) * 18;
			g.m_280509_(cx, cy, cx + 18 - 1, cy + 18 - 1, SPOTLIGHT_BG);
			ItemStack[] options = view.grid().get(i);
			if (options != null && options.length > 0) {
				ItemStack stack = options[(int) (tick % options.length)];
				g.m_280480_(stack, cx + 1, cy + 1);
				itemHits.add(new ItemHit(cx + 1, cy + 1, 16, stack));
			}
		}
		g.m_280056_(f_96547_, "→", gx + gridW + 5, gy + 18 + 4, INK, false);
		int rx = gx + gridW + 22;
		int ry = gy + 18;
		g.m_280509_(rx, ry, rx + 18 - 1, ry + 18 - 1, SPOTLIGHT_BG);
		g.m_280480_(view.result(), rx + 1, ry + 1);
		g.m_280370_(f_96547_, view.result(), rx + 1, ry + 1);
		itemHits.add(new ItemHit(rx + 1, ry + 1, 16, view.result()));
	}

	private void drawImage(GuiGraphics g, ImageView image, int x, int y) {
		g.m_280411_(image.texture(), x + (textW - image.w()) / 2, y + 4,
				image.w(), image.h(), 0, 0, image.texW(), image.texH(), image.texW(), image.texH());
	}

	private void drawEntity(GuiGraphics g, LivingEntity entity, int x, int y, int height) {
		float size = Math.max(entity.m_20206_(), entity.m_20205_());
		// The model is fitted to the line height less 14 px, by the entity's larger dimension,
		// with a floor of 8. For a 70 px line and a 1.8-tall entity that is 56 / 1.8, about 31.
		int scale = (int) Math.max(8, (height - 14) / Math.max(1, size));
		// A slow sway stands in for following the mouse.
		float angle = (float) Math.sin(System.currentTimeMillis() / 1500.0) * 1.5f;
		InventoryScreen.renderEntityInInventoryFollowsAngle(
				g, x + textW / 2, y + height - 4, scale, angle, 0, entity);
	}
	
	@Override
	public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		m_280273_(g);
		drawBook(g, mouseX, mouseY);
		super.m_88315_(g, mouseX, mouseY, partialTick);
		// An item tooltip takes precedence. Returning here also skips the URL tooltip.
		for (ItemHit hit : itemHits) {
			if (hit.contains(mouseX, mouseY)) {
				g.m_280153_(f_96547_, hit.item(), mouseX, mouseY);
				return;
			}
		}

		// A URL link shows its address on hover.
		Style style = styleAt(mouseX, mouseY);
		if (style != null && style.m_131182_() != null
				&& style.m_131182_().m_130622_() == ClickEvent.Action.OPEN_URL) {
			g.m_280557_(f_96547_, Component.m_237113_(style.m_131182_().m_130623_()), mouseX, mouseY);
		}
	}
	
	/** A few fading dark lines sitting in the fold, so it reads as a gutter. */
	private void gutterShadow(GuiGraphics g, int x, int y, boolean left) {
		for (int i = 0; i < 6; i++) {
			// Alpha falls from 60 to 10 over the six columns nearest the fold, on the inner edge
			// of each page.
			int alpha = (6 - i) * 10;
			int col = left ? x + pageW - 1 - i : x + i;
			g.m_280509_(col, y + 1, col + 1, y + pageH - 1, alpha << 24);
		}
	}

	
	/**
	 * Square tile: one border-sized corner on every side, edges tiled along the full length.
	 * The design stays the same size; surplus widens the paper and never stretches it.
	 */
	private static void nineSlice(GuiGraphics g, ResourceLocation tex, int x, int y, int w, int h, int b) {
		// The border must stay under TEX / 2. At inner = 0 the tile loops step by zero and never
		// end. With TEX 32 and a cover border of 8, the middle and edges repeat a 16 px region.
		int inner = TEX - 2 * b;
		tile(g, tex, x + b, y + b, w - 2 * b, h - 2 * b, b, b, inner, inner);
		tile(g, tex, x + b, y, w - 2 * b, b, b, 0, inner, b);
		tile(g, tex, x + b, y + h - b, w - 2 * b, b, b, TEX - b, inner, b);
		tile(g, tex, x, y + b, b, h - 2 * b, 0, b, b, inner);
		tile(g, tex, x + w - b, y + b, b, h - 2 * b, TEX - b, b, b, inner);
		g.m_280163_(tex, x, y, 0, 0, b, b, TEX, TEX);
		g.m_280163_(tex, x + w - b, y, TEX - b, 0, b, b, TEX, TEX);
		g.m_280163_(tex, x, y + h  - b, 0, TEX - b, b, b, TEX, TEX);
		g.m_280163_(tex, x + w - b, y + h - b, TEX - b, TEX - b, b, b, TEX, TEX);
	}

	/** Repeats a source region across the area, clipping the last tile in each direction. */
	private static void tile(GuiGraphics g, ResourceLocation tex, int x, int y, int w, int h, int u, int v, int uw, int vh) {
		// The step sizes uw and vh must be positive, or these loops never advance.
		for (int dy = 0; dy < h; dy += vh) {
			for (int dx = 0; dx < w; dx += uw) {
				g.m_280163_(tex, x + dx, y + dy, u, v, Math.min(uw, w - dx), Math.min(vh, h - dy), TEX, TEX);
			}
		}
	}
}
