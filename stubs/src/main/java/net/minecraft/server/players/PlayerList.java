// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Prints broadcasts to the console and passes them to every player in the overworld. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<Component> broadcasts = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public void m_240416_(Component message, boolean overlay) {
        broadcasts.add(message);
        System.out.println("[Server] " + message.getString());
        server.m_129783_().getEntities().stream().filter(ServerPlayer.class::isInstance).forEach(p -> ((ServerPlayer) p).sendSystemMessage(message));
    }

    public List<Component> getBroadcasts() { return broadcasts; }
}
