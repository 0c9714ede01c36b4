package com.mojang.brigadier;

/** Stand-in (stubs/) for Brigadier's StringReader: a command line and how far it is read. */
public class StringReader {
    private final String input;
    private int cursor;

    public StringReader(String input) {
        this.input = input;
    }

    public boolean canRead() {
        return cursor < input.length();
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    /** The rest of the line, all of it read. */
    public String readRemaining() {
        String rest = input.substring(cursor);
        cursor = input.length();
        return rest;
    }

    /** Up to the next space. */
    public String readWord() {
        int start = cursor;
        while (canRead() && input.charAt(cursor) != ' ') cursor++;
        return input.substring(start, cursor);
    }
}
