package com.mojang.brigadier.exceptions;

/** Stand-in (stubs/) for Brigadier's CommandSyntaxException: a command line that cannot run, with why. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
