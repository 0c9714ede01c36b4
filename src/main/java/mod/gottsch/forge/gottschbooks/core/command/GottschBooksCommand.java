/*
 * Registers a command tree whose two execute branches both call open. open builds one
 * OpenBookPayload and sends it through GottschBooksNetwork to every selected player: the book
 * opens at its start when the entry is empty, or at the named entry otherwise. Forge delivers the
 * commands event to onRegisterCommands, which hands its dispatcher to register.
 */
package mod.gottsch.forge.gottschbooks.core.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Collection;

import mod.gottsch.forge.gottschbooks.core.network.GottschBooksNetwork;
import mod.gottsch.forge.gottschbooks.core.network.OpenBookPayload;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * A <b>server-admin</b> tool for previewing books: it opens a named book for players
 * without anyone holding the item, optionally turned to an entry. It requires op.
 */
@Mod.EventBusSubscriber(modid = "gottschbooks")
public final class GottschBooksCommand {

    private GottschBooksCommand() {}

    @SubscribeEvent
    public static void onRegisterCommands(final RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    static void register(final CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requires predicate sits on the root literal, so it gates every subcommand. The entry
        // argument is greedy and therefore last: in 'open @a gottschbooks:guide getting started'
        // it receives 'getting started', spaces included. Leaving it out passes an empty entry
        // instead.
        dispatcher.register(Commands.m_82127_("gottschbooks")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("open")
                        .then(Commands.m_82129_("players", EntityArgument.m_91470_())
                                .then(Commands.m_82129_("book", ResourceLocationArgument.m_106984_())
                                        .executes(context -> open(context.getSource(),
                                                EntityArgument.m_91477_(context, "players"),
                                                ResourceLocationArgument.m_107011_(context, "book"),
                                                ""))
                                        .then(Commands.m_82129_("entry", StringArgumentType.greedyString())
                                                .executes(context -> open(context.getSource(),
                                                        EntityArgument.m_91477_(context, "players"),
                                                        ResourceLocationArgument.m_107011_(context, "book"),
                                                        StringArgumentType.getString(context, "entry"))))))));
    }

    private static int open(final CommandSourceStack source, final Collection<ServerPlayer> players,
                            final ResourceLocation book, final String entry) {
        // The entry is stripped so stray whitespace from the greedy argument is not sent, and the
        // same payload object goes to every player.
        final OpenBookPayload payload = new OpenBookPayload(book, entry.strip());
        players.forEach(player -> GottschBooksNetwork.send(player, payload));
        // The translation key receives the book id and the number of players as its two arguments.
        source.m_288197_(() -> Component.m_237110_("gottschbooks.command.open",
                book.toString(), players.size()), true);
        // The result is the number of recipients, e.g. 3 when the selector matched three players.
        return players.size();
    }
}
