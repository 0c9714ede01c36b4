package mod.gottsch.forge.gottschbooks.api;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Resolves an illustration id to an item stack to render.
 */
@FunctionalInterface
public interface IllustrationProvider {
    /**
     * May return empty or throw a RuntimeException; Illustrations.get turns either into an empty
     * result.
     */
    Optional<ItemStack> get(ResourceLocation id);
}
