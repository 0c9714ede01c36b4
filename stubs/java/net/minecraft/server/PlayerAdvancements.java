package net.minecraft.server;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementList;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Stand-in (stubs/) for the game's PlayerAdvancements: one player's progress; an earned advancement is announced. */
public class PlayerAdvancements {
    private final ServerPlayer player;
    private final AdvancementList all;
    public final Map<Advancement, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player, AdvancementList all) {
        this.player = player;
        this.all = all;
    }

    public Collection<Advancement> all() {
        return all.all();
    }

    public boolean met(Advancement advancement, String criterion) {
        return progress.containsKey(advancement) && progress.get(advancement).done.contains(criterion);
    }

    public void award(Advancement advancement, String criterion) {
        AdvancementProgress of = progress.computeIfAbsent(advancement,
                a -> new AdvancementProgress(a.criteria().keySet()));
        of.done.add(criterion);
        // Announces whenever progress ends done, repeat awards too; the game announces only the
        // completing award, and only if its display allows.
        if (of.m_8193_()) {
            System.out.println("[chat] " + Component.m_237110_("chat.type.advancement.task", player.name(),
                    Component.m_237113_("[").m_7220_(advancement.title()).m_130946_("]")).getString());
        }
    }
}
