// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.functions.FunctionUserBuilder;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.ConditionUserBuilder;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

/** When its conditions pass, rolls {@code rolls} times; each roll picks one runnable entry by weight. */
public class LootPool {
    private final String name;
    private final List<LootPoolEntryContainer> entries;
    private final List<LootItemCondition> conditions;
    private final List<LootItemFunction> functions;
    private final NumberProvider rolls;

    LootPool(String name, List<LootPoolEntryContainer> entries, List<LootItemCondition> conditions, List<LootItemFunction> functions, NumberProvider rolls) {
        this.name = name;
        this.entries = List.copyOf(entries);
        this.conditions = List.copyOf(conditions);
        this.functions = List.copyOf(functions);
        this.rolls = rolls;
    }

    public static Builder m_79043_() { return new Builder(); }

    public String getName() { return name; }

    public void addRandomItems(Consumer<ItemStack> output, RandomSource random) {
        for (LootItemCondition c : conditions) if (!c.test(random)) return;
        Consumer<ItemStack> decorated = stack -> {
            for (LootItemFunction f : functions) stack = f.run(stack, random);
            output.accept(stack);
        };
        // The game adds floor(bonus rolls times the context's luck) to this count, and this stub
        // has neither. A pool therefore rolls exactly rolls.getInt(random) times, and not at all
        // when that is zero or less.
        for (int i = rolls.getInt(random); i > 0; i--) addRandomItem(decorated, random);
    }

    private void addRandomItem(Consumer<ItemStack> output, RandomSource random) {
        List<LootPoolEntryContainer> runnable = new ArrayList<>();
        int total = 0;
        for (LootPoolEntryContainer e : entries) {
            if (e.canRun(random) && e.getWeight() > 0) {
                runnable.add(e);
                total += e.getWeight();
            }
        }
        if (runnable.isEmpty()) return;
        // The game skips the draw when only one entry is runnable. Here a draw is always made, so
        // the random source advances one step more per such roll than in the game.
        int pick = random.m_188503_(total);
        for (LootPoolEntryContainer e : runnable) {
            pick -= e.getWeight();
            if (pick < 0) {
                e.addItems(output, random);
                return;
            }
        }
    }

    public static class Builder implements FunctionUserBuilder<Builder>, ConditionUserBuilder<Builder> {
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();
        private final List<LootItemCondition> conditions = new ArrayList<>();
        private final List<LootItemFunction> functions = new ArrayList<>();
        private NumberProvider rolls = ConstantValue.m_165692_(1);
        private String name;

        public Builder m_165133_(NumberProvider rolls) {
            this.rolls = rolls;
            return this;
        }

        public Builder m_79076_(LootPoolEntryContainer.Builder<?> entry) {
            entries.add(entry.build());
            return this;
        }

        @Override
        public Builder m_79080_(LootItemCondition.Builder condition) {
            conditions.add(condition.build());
            return this;
        }

        @Override
        public Builder m_79078_(LootItemFunction.Builder function) {
            functions.add(function.build());
            return this;
        }

        /** Forge: the pool's name, unique within its table. */
        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public LootPool m_79082_() {
            if (rolls == null) throw new IllegalArgumentException("Rolls not set");
            return new LootPool(name, entries, conditions, functions, rolls);
        }
    }
}
