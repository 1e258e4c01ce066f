/*
 * A beneficial effect with a caller-chosen color and no behavior beyond what MobEffect itself
 * provides.
 */
package com.sellelin.d2affix.world.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class ElementalImmunityEffect extends MobEffect {
    public ElementalImmunityEffect(int color) {
        super(MobEffectCategory.BENEFICIAL, color);
    }
}
