/*
 * Checks whether the client's player has earned an advancement by going from the connection to its
 * advancement tree, then to that advancement's progress, and returns false at the first missing
 * link.
 */
package mod.gottsch.forge.gottschbooks.client;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientAdvancements;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.resources.ResourceLocation;

/**
 * Whether the client's player has earned an advancement; false when not
 * connected or when the advancement is unknown.
 */
public final class Locks {

	private Locks() {}

	public static boolean has(ResourceLocation advancement) {
		ClientPacketListener connection = Minecraft.m_91087_().m_91403_();
		if (connection == null) {
			return false;
		}
		ClientAdvancements advancements = connection.m_105145_();
		Advancement holder = advancements.m_104396_().m_139337_(advancement);
		if (holder == null) {
			return false;
		}
		// A known advancement can still have no progress entry, so a null progress counts as not
		// earned.
		AdvancementProgress progress = advancements.f_104390_.get(holder);
		return progress != null && progress.m_8193_();
	}
}
