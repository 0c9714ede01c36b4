package net.minecraft.client.multiplayer;

import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementList;
import net.minecraft.advancements.AdvancementProgress;

/** Stand-in (stubs/) for the game's ClientAdvancements: the advancements and the player's progress, as sent to the client. */
public class ClientAdvancements {
    private final AdvancementList advancements;
    /** progress; private in the game, opened by the mod's access transformer */
    public final Map<Advancement, AdvancementProgress> f_104390_;

    public ClientAdvancements(AdvancementList advancements, Map<Advancement, AdvancementProgress> progress) {
        this.advancements = advancements;
        this.f_104390_ = progress;
    }

    /** getAdvancements */
    public AdvancementList m_104396_() {
        return advancements;
    }
}
