package com.sellelin.d2affix.world.entity.elite.process;

import com.sellelin.d2affix.world.entity.elite.EliteType;
import com.sellelin.d2affix.world.entity.elite.EliteTypeLoader;
import com.sellelin.d2affix.world.entity.elite.EliteTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry and lookup for {@link EliteProcessStep} chains.
 *
 * Provides:
 * - {@link #getSteps(EliteType)} — returns the ordered steps for an elite type
 * - {@link #registerProcessorChain(String, java.util.List)} — (re-)registers a type’s
 *   processing chain
 *
 * Default chains are defined for all standard elite types.
 * When an unknown type is encountered, {@code getSteps} resolves by traversing
 * the {@code extends_id} parent chain, then falling back to the {@code common} chain.
 */
public final class EliteProcessors {

    /** Explicitly registered chains, keyed by elite type ID. */
    private static final Map<String, List<EliteProcessStep>> PROCESSOR_MAP = new HashMap<>();

    /** Default chains per built-in type ID. */
    private static final Map<String, List<EliteProcessStep>> DEFAULT_CHAINS = new HashMap<>();

    static {
        // Shared chain for the affix-bearing types.
        List<EliteProcessStep> baseAffixChain = List.of(
                AffixStep.INSTANCE,
                MinionStep.INSTANCE,
                AttributeStep.INSTANCE,
                EquipmentStep.INSTANCE,
                RenameStep.INSTANCE);

        // Common entities get only attributes and equipment: no affixes, minions or renaming.
        DEFAULT_CHAINS.put("common", List.of(
                AttributeStep.INSTANCE,
                EquipmentStep.INSTANCE));
        // These three types share one immutable list instance.
        DEFAULT_CHAINS.put("champion", baseAffixChain);
        DEFAULT_CHAINS.put("unique", baseAffixChain);
        DEFAULT_CHAINS.put("super_unique", baseAffixChain);
        // No MinionStep, so minions never spawn further minions through this chain.
        DEFAULT_CHAINS.put("minion", List.of(
                AttributeStep.INSTANCE,
                EquipmentStep.INSTANCE,
                RenameStep.INSTANCE));
    }

    private EliteProcessors() {}

    /**
     * Resolve the ordered processing steps for the given elite type.
     * Falls back through the {@code extends_id} chain, then to common.
     */
    public static List<EliteProcessStep> getSteps(EliteType type) {
        String id = type.id();

        // 1. Explicit registration
        List<EliteProcessStep> custom = PROCESSOR_MAP.get(id);
        if (custom != null) {
            // A read-only view over the stored copy; re-registering replaces the entry rather than
            // changing this list.
            return Collections.unmodifiableList(custom);
        }

        // 2. Direct default chain
        List<EliteProcessStep> direct = DEFAULT_CHAINS.get(id);
        if (direct != null) {
            // Default chains are immutable List.of values.
            return direct;
        }

        // 3. Traverse extends_id parent chain
        String extendsId = EliteTypeLoader.getExtendsId(id);
        // A missing parent, or no extends_id at all, falls through to the common chain.
        if (extendsId != null) {
            EliteType parent = EliteTypes.getById(extendsId);
            if (parent != null) {
                // The parent goes through the same lookup order, so its explicit registration or
                // default chain wins over anything further up.
                return getSteps(parent);
            }
        }

        // 4. Fallback to common
        return DEFAULT_CHAINS.getOrDefault("common", List.of());
    }

    /**
     * Register a custom step list for a specific elite type ID.
     * Overrides any built-in default.
     */
    public static void registerProcessorChain(String typeId, List<EliteProcessStep> steps) {
        // Stored as a copy, so later edits to the caller's list have no effect.
        PROCESSOR_MAP.put(typeId, new ArrayList<>(steps));
    }
}
