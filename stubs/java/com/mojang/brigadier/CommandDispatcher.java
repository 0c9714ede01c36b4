package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Stand-in (stubs/) for Brigadier's CommandDispatcher: runs a command line through the
 * registered tree, node by node, each separated by one space.
 */
public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * Returns nothing here, unlike Brigadier, where register returns the built literal command
     * node.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /** Runs the line (without its '/') and returns the command's result. */
    public int execute(String line, S source) throws CommandSyntaxException {
        return execute(roots, new StringReader(line), source, new HashMap<>(), "Unknown or incomplete command");
    }

    private int execute(List<ArgumentBuilder<S, ?>> nodes, StringReader reader, S source,
                        Map<String, Object> arguments, String unmatched) throws CommandSyntaxException {
        int start = reader.getCursor();
        CommandSyntaxException error = new CommandSyntaxException(unmatched);
        for (ArgumentBuilder<S, ?> node : nodes) {
            if (!node.requirement().test(source)) continue;
            reader.setCursor(start);
            Object value;
            try {
                value = node.parse(reader);
            } catch (CommandSyntaxException e) {
                if (!(node instanceof LiteralArgumentBuilder)) error = e;
                continue;
            }
            arguments.put(node.name(), value);
            if (!reader.canRead()) {
                if (node.command() == null) throw new CommandSyntaxException("Unknown or incomplete command");
                return node.command().run(new CommandContext<>(source, arguments));
            }
            // Steps over one character without checking that it is a space; Brigadier requires the
            // separator and fails otherwise.
            reader.setCursor(reader.getCursor() + 1);
            return execute(node.children(), reader, source, arguments, "Incorrect argument for command");
        }
        throw error;
    }
}
