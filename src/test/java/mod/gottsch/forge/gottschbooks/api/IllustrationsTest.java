/*
 * Checks the illustration registry's rules for scheme names and for providers. Registration
 * rejects malformed names and a second provider under the built-in item scheme. Lookups come back
 * empty for an unknown scheme, an unknown item, a provider that returns an empty stack, and a
 * provider that throws; only the throwing one is logged.
 */
package mod.gottsch.forge.gottschbooks.api;

import static mod.gottsch.forge.gottschbooks.TestHost.LOGGED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;

import org.junit.jupiter.api.Test;

import mod.gottsch.forge.gottschbooks.TestHost;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** The illustration registry's rules. */
class IllustrationsTest {
    private static final ResourceLocation ID = new ResourceLocation("n:x");

    @Test
    void schemes() {
        // Each of these is refused with IllegalArgumentException: a name with a capital letter,
        // one with a hyphen, and the empty name.
        for (String scheme : new String[] { "Item", "my-scheme", "" }) {
            assertThrows(IllegalArgumentException.class, () -> Illustrations.register(scheme, id -> Optional.empty()));
        }
        // The item scheme is already registered, so registering it again fails instead of
        // replacing the provider.
        assertThrows(IllegalStateException.class, () -> Illustrations.register(Illustrations.ITEM, id -> Optional.empty()));
        assertTrue(Illustrations.get("unknown_scheme", ID).isEmpty());
        assertTrue(Illustrations.get(Illustrations.ITEM, new ResourceLocation("minecraft:no_such_item")).isEmpty());
    }

    @Test
    void emptyOrFailingProviders() {
        TestHost.boot();
        Illustrations.register("empty_stack", id -> Optional.of(ItemStack.f_41583_));
        Illustrations.register("failing", id -> {
            throw new IllegalStateException("broken");
        });
        // Cleared after registration so that only the two lookups' log lines are compared below.
        LOGGED.clear();
        assertTrue(Illustrations.get("empty_stack", ID).isEmpty());
        assertTrue(Illustrations.get("failing", ID).isEmpty());
        // The throwing provider gives exactly one line naming its scheme and the id, while the
        // empty stack is turned into an empty result without a log line.
        assertEquals(java.util.List.of("illustration provider 'failing' failed for n:x"), LOGGED);
    }
}
