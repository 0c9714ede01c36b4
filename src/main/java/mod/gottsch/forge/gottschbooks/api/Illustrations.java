package mod.gottsch.forge.gottschbooks.api;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import mod.gottsch.forge.gottschbooks.GottschBooks;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Illustrations {

    /** scheme for item icons, resolved via the item registry */
    public static final String ITEM = "item";

    /**
     * Lowercase letters, digits and underscores only, e.g. "Item" or "my-scheme" are rejected.
     */
    private static final Pattern SCHEME = Pattern.compile("[a-z0-9_]+");
    private static final Map<String, IllustrationProvider> PROVIDERS =
            new ConcurrentHashMap<>();

    static {
        // Built in at class load, so any later register call for "item" always fails.
        PROVIDERS.put(ITEM, id -> BuiltInRegistries.f_257033_.m_6612_(id)
                .map(Item::m_7968_));
    }

    private Illustrations() {}

    /** register a provider for {@code scheme}; a scheme can be registered only once. */
    public static void register(String scheme, IllustrationProvider provider) {
        if (!SCHEME.matcher(scheme).matches()) {
            throw new IllegalArgumentException("illustration scheme must match [a-z0-9_]+: " + scheme);
        }
        // putIfAbsent checks and inserts in one step, so concurrent registrations of one scheme
        // leave exactly one provider.
        if (PROVIDERS.putIfAbsent(scheme, provider) != null) {
            throw new IllegalStateException("illustration scheme already registered: " + scheme);
        }
    }

    public static boolean has(String scheme) {
        return PROVIDERS.containsKey(scheme);
    }

    /**
     * Resolve {@code id} via {@code scheme}; empty for an unregistered scheme, an empty stack,
     * or a provider exception (logged as a warning).
     */
    public static Optional<ItemStack> get(String scheme, ResourceLocation id) {
        var provider = PROVIDERS.get(scheme);
        if (provider == null) {
            return Optional.empty();
        }
        try {
            return provider.get(id).filter(stack -> !stack.m_41619_());
        } catch (RuntimeException e) {
            GottschBooks.LOGGER.warn("illustration provider '{}' failed for {}", scheme, id, e);
            return Optional.empty();
        }
    }
}
