package mod.gottsch.forge.gottschbooks.client;

import java.util.Optional;

import mod.gottsch.forge.gottschbooks.api.Illustrations;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Resolves the icon references an entry's metadata uses into drawable item
 * stacks — {@code ns:id} for an ordinary item, {@code kind:ns:id} for the
 * other kinds {@link Illustrations} knows. This class only parses the
 * reference; the lookup lives in {@link Illustrations}.
 */
public final class Icons {

	private Icons() {}

	/** The item a reference names, or empty for a malformed or unknown one. */
	public static Optional<ItemStack> stack(String reference) {
		if (reference == null || reference.isBlank()) {
			return Optional.empty();
		}
		String ref = reference.strip();
		// {ns:id} → item; {kind:ns:id} → looked up under that kind.
		int first = ref.indexOf(':');
		// "item:minecraft:stone" has two colons: kind "item", id "minecraft:stone". One colon or
		// none goes down the plain item path.
		int second = first < 0 ? -1 : ref.indexOf(':', first + 1);
		if (second > 0) {
			ResourceLocation id = ResourceLocation.m_135820_(ref.substring(first + 1));
			return id == null ? Optional.empty() : Illustrations.get(ref.substring(0, first), id);
		}
		// A bare "stone" parses as minecraft:stone; an unparseable reference gives null and so
		// empty.
		ResourceLocation id = ResourceLocation.m_135820_(ref);
		return id == null ? Optional.empty() : Illustrations.get(Illustrations.ITEM, id);
	}
}
