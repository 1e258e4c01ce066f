// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.functions.FunctionUserBuilder;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** An entry with a weight that makes stacks and passes each through its functions. */
public abstract class LootPoolSingletonContainer extends LootPoolEntryContainer {
    private final int weight;
    private final List<LootItemFunction> functions;

    protected LootPoolSingletonContainer(int weight, List<LootItemCondition> conditions, List<LootItemFunction> functions) {
        super(conditions);
        this.weight = weight;
        this.functions = List.copyOf(functions);
    }

    protected abstract void createItemStack(Consumer<ItemStack> output, RandomSource random);

    /**
     * The game clamps floor(weight plus quality times luck) at zero. This stub has no quality or
     * luck and clamps the bare weight, so a weight of -2 gives 0 and the entry is never picked.
     */
    @Override
    public int getWeight() { return Math.max(weight, 0); }

    @Override
    public void addItems(Consumer<ItemStack> output, RandomSource random) {
        createItemStack(stack -> {
            for (LootItemFunction f : functions) stack = f.run(stack, random);
            output.accept(stack);
        }, random);
    }

    public abstract static class Builder<T extends Builder<T>> extends LootPoolEntryContainer.Builder<T> implements FunctionUserBuilder<T> {
        protected int weight = 1;
        protected final List<LootItemFunction> functions = new ArrayList<>();

        @Override
        public T m_79078_(LootItemFunction.Builder function) {
            functions.add(function.build());
            return getThis();
        }

        public T m_79707_(int weight) {
            this.weight = weight;
            return getThis();
        }
    }
}
