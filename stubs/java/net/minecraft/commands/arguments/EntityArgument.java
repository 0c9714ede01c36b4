package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

/** Stand-in (stubs/) for the game's EntityArgument: players by name, {@code @a}, {@code @s} or {@code @p}. */
public final class EntityArgument implements ArgumentType<String> {

    private EntityArgument() {}

    /** players */
    public static EntityArgument m_91470_() {
        return new EntityArgument();
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        String selector = reader.readWord();
        if (selector.isEmpty()) throw new CommandSyntaxException("Expected a player");
        return selector;
    }

    /** getPlayers: the online players the selector names */
    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        List<ServerPlayer> players = switch (selector) {
            case "@a" -> List.copyOf(source.online());
            // Here @p gives the command's own player; in the game it picks the player nearest the
            // source's position, which need not be the runner.
            case "@s", "@p" -> List.of(source.player());
            default -> source.online().stream().filter(player -> player.name().equals(selector)).toList();
        };
        if (players.isEmpty()) throw new CommandSyntaxException("No player was found");
        return players;
    }
}
