// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/** A list that refuses nulls; fixed-size when made with a size and default. */
public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;

    protected NonNullList(List<E> list) { this.list = list; }

    public static <E> NonNullList<E> create() { return new NonNullList<>(new ArrayList<>()); }

    /**
     * clear() on a list made here throws UnsupportedOperationException, unlike Minecraft, which
     * refills every slot with the default value.
     */
    public static <E> NonNullList<E> withSize(int size, E defaultValue) {
        Object[] values = new Object[size];
        Arrays.fill(values, Objects.requireNonNull(defaultValue));
        @SuppressWarnings("unchecked")
        List<E> fixed = (List<E>) Arrays.asList(values);
        return new NonNullList<>(fixed);
    }

    @Override
    public E get(int i) { return list.get(i); }

    @Override
    public E set(int i, E value) { return list.set(i, Objects.requireNonNull(value)); }

    @Override
    public void add(int i, E value) { list.add(i, Objects.requireNonNull(value)); }

    @Override
    public E remove(int i) { return list.remove(i); }

    @Override
    public int size() { return list.size(); }
}
