// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.level.storage.loot.functions;

public interface FunctionUserBuilder<T> {
    T m_79078_(LootItemFunction.Builder function);
}
