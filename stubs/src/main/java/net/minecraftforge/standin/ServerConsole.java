// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraftforge.standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.registries.ForgeRegistries;

/** The example: a server console reading commands from standard input, run as the console (permission 4). */
public final class ServerConsole {
    private ServerConsole() {}

    public static void main(String[] args) throws IOException {
        MinecraftServer server = Host.start();
        CommandSourceStack console = server.createCommandSourceStack((message, failure) -> System.out.println((failure ? "Error: " : "") + message.getString()));
        System.out.println("Server started. Commands: summon <entity> <x> <y> <z>, tick <count>, the mod's commands, stop");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty()) continue;
            // Only leaves this loop; unlike vanilla's stop command, nothing here halts or saves
            // the server.
            if (words[0].equals("stop")) break;
            try {
                // A summon of exactly five words or a tick of two is run here rather than by the
                // command dispatcher; any other line, summon forms with more words included, goes
                // to the server's commands.
                if (words[0].equals("summon") && words.length == 5) {
                    summon(server, words);
                } else if (words[0].equals("tick") && words.length == 2) {
                    int count = Integer.parseInt(words[1]);
                    for (int i = 0; i < count; i++) server.tick();
                    System.out.println("Ticked " + count + " time(s)");
                } else {
                    server.getCommands().performCommand(console, line.trim());
                }
            } catch (NumberFormatException e) {
                System.out.println("Error: not a number: " + e.getMessage());
            }
        }
    }

    private static void summon(MinecraftServer server, String[] words) {
        ResourceLocation id = ResourceLocation.m_135820_(words[1]);
        if (id == null || !ForgeRegistries.ENTITY_TYPES.containsKey(id)) {
            System.out.println("Error: unknown entity " + words[1]);
            return;
        }
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id);
        Entity entity = type.m_20615_(server.m_129783_());
        entity.m_6034_(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
        if (entity instanceof Mob mob) mob.finalizeSpawn();
        if (!server.m_129783_().m_7967_(entity)) {
            System.out.println("Error: the entity was not added");
            return;
        }
        String health = entity instanceof LivingEntity living ? " with " + living.m_21223_() + "/" + living.m_21233_() + " health" : "";
        System.out.println("Summoned " + entity.m_7755_().getString() + health);
    }
}
