// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(true, "mainhand"), OFFHAND(true, "offhand"), FEET(false, "feet"), LEGS(false, "legs"), CHEST(false, "chest"), HEAD(false, "head");

    private final boolean hand;
    private final String name;

    EquipmentSlot(boolean hand, String name) {
        this.hand = hand;
        this.name = name;
    }

    public boolean isArmor() { return !hand; }

    public String getName() { return name; }

    public static EquipmentSlot m_20747_(String name) {
        for (EquipmentSlot slot : values()) if (slot.name.equals(name)) return slot;
        throw new IllegalArgumentException("Invalid slot '" + name + "'");
    }
}
