package mod.gottsch.forge.gottschbooks.core.advancement;

import net.minecraft.advancements.CriteriaTriggers;

/**
 * The mod's advancement criterion triggers: holds {@link #BOOK_READ} and registers it
 * with {@link CriteriaTriggers} when the class is loaded. The trigger's type id is
 * {@code gottschbooks:book_read}.
 */
public final class GottschBooksCriteria {

    /**
     * Registration runs on first class load, so init() must run before advancements using
     * gottschbooks:book_read are loaded.
     */
    public static final BookReadTrigger BOOK_READ =
            CriteriaTriggers.m_10595_(new BookReadTrigger());

    private GottschBooksCriteria() {}

    /** Loads the class so the static registrations above run. */
    public static void init() {
        // no-op - touching the class registers BOOK_READ.
    }
}
