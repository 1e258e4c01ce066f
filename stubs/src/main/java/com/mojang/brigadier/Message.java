// Stand-in for the host's brigadier library (Minecraft 1.20.1); not the real code.
package com.mojang.brigadier;

public interface Message
{
    String getString();
}
