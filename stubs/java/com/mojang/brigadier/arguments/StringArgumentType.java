package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

/** Stand-in (stubs/) for Brigadier's StringArgumentType: here only the greedy kind, the rest of the line. */
public final class StringArgumentType {

    private StringArgumentType() {}

    public static ArgumentType<String> greedyString() {
        return reader -> reader.readRemaining();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }
}
