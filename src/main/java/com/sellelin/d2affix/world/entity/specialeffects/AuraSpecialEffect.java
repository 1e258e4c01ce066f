/*
 * Keeps a short-lived entity alive for LIFE ticks unless resetLife is called, and runs a separate
 * glow timer alongside it. The glow on/off state lives in the synced DATA_GLOWING flag, while the
 * remaining glow ticks are kept in a plain field. The glow setters and the countdown act only when
 * the level's m_5776_ check is false, and isGlowing reads the flag. m_8119_ drives both timers
 * each tick, and m_7380_ and m_7378_ write and restore life, the flag and the remaining glow under
 * matching tag keys.
 */
package com.sellelin.d2affix.world.entity.specialeffects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class AuraSpecialEffect extends SpecialEffectEntity{

    public static int LIFE = 20;
    private int life = LIFE;

    private int glowTimeLeft = 0; // tick

    private static final EntityDataAccessor<Boolean> DATA_GLOWING = SynchedEntityData.m_135353_(AuraSpecialEffect.class, EntityDataSerializers.f_135035_);

    public AuraSpecialEffect(EntityType<? extends AuraSpecialEffect> type, Level level) {
        super(type, level);
    }

    // Registers the synced glowing flag
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_GLOWING, false);
    }

    // Update of self
    @Override
    public void m_8119_() {
        super.m_8119_();
        // With LIFE at 20, twenty ticks count life down to 0 and the twenty-first tick calls
        // m_146870_. The glow countdown runs only while life remains.
        if (life > 0) {
            life--;
            if (!this.m_9236_().m_5776_() && glowTimeLeft > 0) {
                glowTimeLeft--;
                // The flag is cleared on the tick the counter reaches 0, so setGlowTime(5) keeps
                // the entity glowing for five ticks.
                if (glowTimeLeft == 0) {
                    setGlowing(false);
                }
            }
        } else {
            this.m_146870_();
            return;
        }
    }

    public void resetLife(){
        life = LIFE;
    }

    private void setGlowing(boolean glowing) {
        this.f_19804_.m_135381_(DATA_GLOWING, glowing);
    }

    public boolean isGlowing() {
        return this.f_19804_.m_135370_(DATA_GLOWING);
    }

    public void setGlowTime(int ticks) {
        if (this.m_9236_().m_5776_()) return;

        if (ticks <= 0) {
            this.glowTimeLeft = 0;
            this.f_19804_.m_135381_(DATA_GLOWING, false);
            return;
        }

        this.glowTimeLeft = ticks;
        this.f_19804_.m_135381_(DATA_GLOWING, true);
    }

    public void turnOffGlow() {
        if (this.m_9236_().m_5776_()) return;

        this.glowTimeLeft = 0;
        this.f_19804_.m_135381_(DATA_GLOWING, false);
    }

    public void extendGlowTime(int extraTicks) {
        if (this.m_9236_().m_5776_()) return;
        if (extraTicks <= 0) return;

        // When the entity is not glowing, this starts a fresh timer. Otherwise it adds to the
        // current one, so 3 ticks left plus 4 gives 7.
        if (!this.f_19804_.m_135370_(DATA_GLOWING)) {
            setGlowTime(extraTicks);
            return;
        }

        this.glowTimeLeft = Math.max(this.glowTimeLeft + extraTicks, 0);
    }

    /**
     * Each key is read only when m_128441_ finds it, so a tag missing a key leaves that value
     * unchanged.
     */
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Lifetime")) {
            this.life = tag.m_128451_("Lifetime");
        }
        if (tag.m_128441_("Glowing")) {
            this.f_19804_.m_135381_(DATA_GLOWING, tag.m_128471_("Glowing"));
        }
        if (tag.m_128441_("GlowTimeLeft")) {
            this.glowTimeLeft = tag.m_128451_("GlowTimeLeft");
        }
    }



    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Lifetime", this.life);
        tag.m_128379_("Glowing", this.f_19804_.m_135370_(DATA_GLOWING));
        tag.m_128405_("GlowTimeLeft", this.glowTimeLeft);
    }

}
