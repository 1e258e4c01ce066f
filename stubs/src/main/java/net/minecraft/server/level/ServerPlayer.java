// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    private final List<Component> messages = new ArrayList<>();

    public ServerPlayer(EntityType<? extends Player> type, Level level) { super(type, level); }

    /**
     * Only stored here; Minecraft sends the message to the player's client.
     */
    public void sendSystemMessage(Component message) { messages.add(message); }

    public List<Component> getMessages() { return messages; }
}
