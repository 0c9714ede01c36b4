package mod.gottsch.forge.gottschbooks.core.advancement;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import mod.gottsch.forge.gottschbooks.api.BookDef;
import mod.gottsch.forge.gottschbooks.api.GottschBooksRegistries;

import net.minecraft.advancements.critereon.AbstractCriterionTriggerInstance;
import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.advancements.critereon.SerializationContext;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;

/**
 * Advancement trigger fired when a player's set of read books is updated.
 *
 * <p>An instance can require a single book ({@code book}), every tracked book in a tag
 * ({@code books}) and/or every tracked book in a namespace ({@code all_in}).
 */
public class BookReadTrigger extends SimpleCriterionTrigger<BookReadTrigger.TriggerInstance> {

    /**
     * Advancement JSON names this trigger as gottschbooks:book_read; every instance is also built
     * with this id.
     */
    static final ResourceLocation ID = new ResourceLocation("gottschbooks", "book_read");

    @Override
    public ResourceLocation m_7295_() {
        return ID;
    }

    @Override
    protected TriggerInstance m_7214_(JsonObject json, ContextAwarePredicate player, DeserializationContext context) {
        // "books" is kept as a tag reference and resolved against the live registry in matches().
        Optional<TagKey<BookDef>> books = Optional.empty();
        // "books" must be a tag reference: "#gottschbooks:ch1" becomes the tag gottschbooks:ch1,
        // anything without '#' throws and the advancement fails to load.
        if (json.has("books")) {
            String tag = GsonHelper.m_13906_(json, "books");
            if (!tag.startsWith("#")) {
                throw new JsonSyntaxException("\"books\" must be a tag, starting with #: " + tag);
            }
            books = Optional.of(GottschBooksRegistries.bookTag(new ResourceLocation(tag.substring(1))));
        }
        // Absent keys become empty Optionals and impose no condition, so an instance with none of
        // the three matches on every trigger.
        return new TriggerInstance(player,
                json.has("book") ? Optional.of(new ResourceLocation(GsonHelper.m_13906_(json, "book"))) : Optional.empty(),
                books,
                json.has("all_in") ? Optional.of(GsonHelper.m_13906_(json, "all_in")) : Optional.empty());
    }

    /**
     * Re-evaluates the trigger for a player against their current read set.
     */
    public void trigger(ServerPlayer player, Set<ResourceLocation> read) {
        // If the registry is absent, the books and all_in filters see no books and never match.
        Optional<Registry<BookDef>> books =
                player.m_9236_().m_9598_().m_6632_(GottschBooksRegistries.BOOK);
        this.m_66234_(player, instance -> instance.matches(read, books));
    }

    public static class TriggerInstance extends AbstractCriterionTriggerInstance {
        private final Optional<ResourceLocation> book;
        private final Optional<TagKey<BookDef>> books;
        private final Optional<String> allIn;

        public TriggerInstance(ContextAwarePredicate player, Optional<ResourceLocation> book,
                              Optional<TagKey<BookDef>> books, Optional<String> allIn) {
            super(BookReadTrigger.ID, player);
            this.book = book;
            this.books = books;
            this.allIn = allIn;
        }

        /**
         * Whether the player's read set satisfies this instance:
         * <ul>
         *   <li>{@code book}: that book must be among them;</li>
         *   <li>{@code books}: every {@code track}ed book the tag contains;</li>
         *   <li>{@code all_in}: every {@code track}ed book in the namespace;</li>
         *   <li>with {@code books} and/or {@code all_in}: "all" needs at least one
         *       {@code track}ed book, so an empty filter cannot read as
         *       "finished everything".</li>
         * </ul>
         */
        public boolean matches(Set<ResourceLocation> read, Optional<Registry<BookDef>> registry) {
            // Present filters combine with AND: each must pass.
            if (book.isPresent() && !read.contains(book.get())) {
                return false;
            }
            // An unknown tag or missing registry yields an empty stream and so fails; all_in is
            // checked the same way against every book in the namespace.
            if (books.isPresent() && !readEvery(read, registry
                    .flatMap(r -> r.m_203431_(books.get()))
                    .map(tag -> tag.m_203614_())
                    .orElseGet(Stream::empty))) {
                return false;
            }
            // all_in: every book registered in that namespace.
            return allIn.isEmpty() || readEvery(read, registry.map(r -> r.m_203611_()
                    .filter(h -> h.m_205785_().m_135782_().m_135827_().equals(allIn.get()))
                    .<Holder<BookDef>>map(h -> h))
                    .orElseGet(Stream::empty));
        }

        /** The shared rule of the tag and namespace filters: at least one tracked id, all
         *  read, so an empty filter does not read as "finished everything". */
        private static boolean readEvery(Set<ResourceLocation> read, Stream<Holder<BookDef>> books) {
            // Untracked books never block completion, and holders without a key are skipped.
            List<ResourceLocation> ids = books
                    .filter(h -> h.m_203334_().tracked())
                    .flatMap(h -> h.m_203543_().stream())
                    .map(ResourceKey::m_135782_)
                    .toList();
            // Tracked a and b with read {a} gives false; read {a, b, c} gives true; only untracked
            // books gives false.
            return !ids.isEmpty() && read.containsAll(ids);
        }

        @Override
        public JsonObject m_7683_(SerializationContext context) {
            JsonObject json = super.m_7683_(context);
            this.book.ifPresent(id -> json.addProperty("book", id.toString()));
            // Written back with the leading '#' that parsing requires.
            this.books.ifPresent(tag -> json.addProperty("books", "#" + tag.f_203868_()));
            this.allIn.ifPresent(namespace -> json.addProperty("all_in", namespace));
            return json;
        }
    }
}
