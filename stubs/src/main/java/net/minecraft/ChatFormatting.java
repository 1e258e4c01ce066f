// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft;

import java.util.Locale;

import org.jetbrains.annotations.Nullable;

public enum ChatFormatting {
    BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY, DARK_GRAY, BLUE, GREEN, AQUA, RED,
    LIGHT_PURPLE, YELLOW, WHITE, OBFUSCATED, BOLD, STRIKETHROUGH, UNDERLINE, ITALIC, RESET;

    public String getName() { return name().toLowerCase(Locale.ROOT); }

    @Nullable
    public static ChatFormatting m_126657_(@Nullable String name) {
        if (name == null) return null;
        // The real lookup ignores non-letters, matching "darkblue"; this needs "dark_blue".
        for (ChatFormatting f : values()) if (f.getName().equals(name.toLowerCase(Locale.ROOT))) return f;
        return null;
    }
}
