// Stand-in for Brigadier's CommandSyntaxException: a message and where in the input it arose.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message);
        this.input = input;
        this.cursor = Math.min(cursor, input.length());
    }

    public String getContext() {
        return input.substring(0, cursor) + "<--[HERE]";
    }
}
