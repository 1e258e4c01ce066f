// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.sounds;

public final class SoundEvents {
    /**
     * These are plain records that nothing registers, whereas Minecraft registers each event in
     * its sound event registry.
     */
    public static final SoundEvent f_11821_ = new SoundEvent("entity.drowned.shoot");
    public static final SoundEvent f_11841_ = new SoundEvent("item.crossbow.loading_end");
    public static final SoundEvent f_11847_ = new SoundEvent("item.crossbow.shoot");
    public static final SoundEvent f_11852_ = new SoundEvent("entity.enderman.teleport");
    public static final SoundEvent f_11933_ = new SoundEvent("entity.firework_rocket.shoot");
    public static final SoundEvent f_11942_ = new SoundEvent("item.flintandsteel.use");
    public static final SoundEvent f_12089_ = new SoundEvent("entity.lightning_bolt.impact");
    public static final SoundEvent f_12346_ = new SoundEvent("item.shield.block");
    public static final SoundEvent f_12347_ = new SoundEvent("item.shield.break");
    public static final SoundEvent f_12382_ = new SoundEvent("entity.skeleton.shoot");
    public static final SoundEvent f_12513_ = new SoundEvent("item.totem.use");

    private SoundEvents() {}
}
