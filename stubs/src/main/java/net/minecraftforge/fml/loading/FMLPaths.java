// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private final String relative;

    FMLPaths(String relative) { this.relative = relative; }

    /** The game directory is the working directory. */
    public Path get() { return Path.of(System.getProperty("user.dir")).resolve(relative).toAbsolutePath().normalize(); }
}
