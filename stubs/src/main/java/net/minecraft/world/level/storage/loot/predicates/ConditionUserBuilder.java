// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.level.storage.loot.predicates;

public interface ConditionUserBuilder<T> {
    T m_79080_(LootItemCondition.Builder condition);
}
