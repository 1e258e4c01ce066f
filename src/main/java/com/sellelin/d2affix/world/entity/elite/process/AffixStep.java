/*
 * Picks the affixes an elite entity carries and attaches them, at most once per entity because
 * process checks and then sets an NBT step marker. Preset affix IDs stored on the entity take
 * precedence over rolling. Otherwise rollAffixes starts from the type's innate affixes and adds a
 * shuffled draw from its affix pool. Each chosen affix goes through AffixManager.attach, and then
 * each of its components receives onSpawn, affix by affix in list order.
 */
package com.sellelin.d2affix.world.entity.elite.process;

import com.sellelin.d2affix.core.NbtUtil;
import com.sellelin.d2affix.core.affix.Affix;
import com.sellelin.d2affix.core.affix.AffixManager;
import com.sellelin.d2affix.core.affix.Affixes;
import com.sellelin.d2affix.core.component.AffixComponent;
import com.sellelin.d2affix.world.entity.elite.EliteType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;

/**
 * Assigns affixes to the entity.
 * - With preset affixes: resolve from IDs.
 * - With random roll: innate affixes plus picks from type's affixPool up to the difficulty-based count,
 *   all affixes equal weight and at most one aura.
 */
public final class AffixStep implements EliteProcessStep {

    public static final String ID = "fill_affixes";
    public static final AffixStep INSTANCE = new AffixStep();

    private AffixStep() {}

    @Override
    public String id() {
        return ID;
    }

    @Override
    public void process(EliteType type, LivingEntity entity, int difficulty) {
        if (NbtUtil.isStepCompleted(entity, ID)) {
            return;
        }
        // The marker is set before any work. If a later line throws, EliteProcessor only logs the
        // error, and a repeated call still skips this step instead of attaching a second set.
        NbtUtil.setStepCompleted(entity, ID, true);

        List<String> presetAffixes = NbtUtil.getPresetAffixes(entity);
        List<Affix> toAttach;

        if (!presetAffixes.isEmpty()) {
            toAttach = resolvePresetAffixes(presetAffixes);
        } else {
            toAttach = rollAffixes(type, difficulty);
        }

        for (Affix affix : toAttach) {
            AffixManager.attach(entity, affix);
            for (AffixComponent comp : affix.components()) {
                comp.onSpawn(entity);
            }
        }
    }

    /**
     * IDs that Affixes.getById cannot resolve are dropped silently, and repeated IDs are kept. An
     * entity whose presets are all unknown ends up with no affixes.
     */
    private static List<Affix> resolvePresetAffixes(List<String> affixIds) {
        List<Affix> result = new ArrayList<>();
        for (String id : affixIds) {
            Affix affix = Affixes.getById(id);
            if (affix != null) {
                result.add(affix);
            }
        }
        return result;
    }

    private static List<Affix> rollAffixes(EliteType type, int difficulty) {
        int affixCount = type.affixCountByDifficulty().get(difficulty);
        List<Affix> toAttach = new ArrayList<>(type.innateAffixes());

        if (affixCount > 0 && !type.affixPool().isEmpty()) {
            List<Affix> pool = new ArrayList<>(type.affixPool());
            // Innate affixes are already in the result, so they are removed from the pool so the
            // draw cannot add them again.
            pool.removeAll(type.innateAffixes());

            List<Affix> auras = new ArrayList<>();
            Iterator<Affix> iter = pool.iterator();
            while (iter.hasNext()) {
                Affix affix = iter.next();
                if (affix.type() == Affix.Type.AURA) {
                    auras.add(affix);
                    iter.remove();
                }
            }

            // Every aura is pulled out and only one randomly chosen aura goes back, which caps
            // pool-drawn auras at one. Innate auras are not counted against this cap.
            if (!auras.isEmpty()) {
                Collections.shuffle(auras);
                pool.add(auras.get(0));
            }

            Collections.shuffle(pool);
            // Innate affixes count toward the total. Example: count 3 with one innate affix and
            // remaining pool {B, auraX, auraY}; the pool becomes {B, one aura}, so toPick is
            // min(2, 2) = 2 and both are added. If the innate list already meets the count, toPick
            // is zero or negative and nothing is drawn.
            int toPick = Math.min(affixCount - toAttach.size(), pool.size());
            for (int i = 0; i < toPick; i++) {
                toAttach.add(pool.get(i));
            }
        }

        return toAttach;
    }
}
