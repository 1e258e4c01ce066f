// Stand-in for the host's brigadier library (Minecraft 1.20.1); not the real code.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception
{
    private final Message message;

    public CommandSyntaxException(Message message)
    {
        super(null, null, false, false);
        this.message = message;
    }

    public CommandSyntaxException(String message) { this(() -> message); }

    public Message getRawMessage() { return message; }

    @Override
    public String getMessage() { return message.getString(); }
}
