package com.sellelin.d2affix.core.affix;

import com.sellelin.d2affix.core.component.DifficultyValue;
import com.sellelin.d2affix.core.component.aura.AttackAuraComponent;
import com.sellelin.d2affix.core.component.aura.AttributeAuraComponent;
import com.sellelin.d2affix.core.component.aura.PrayerComponent;
import com.sellelin.d2affix.core.component.aura.RedemptionComponent;
import com.sellelin.d2affix.core.component.aura.SanctuaryComponent;
import com.sellelin.d2affix.core.component.onDamage.OnHitDamageComponent;
import com.sellelin.d2affix.core.component.onDamage.OnHitEffectComponent;
import com.sellelin.d2affix.core.component.onDamage.SpectralHitComponent;
import com.sellelin.d2affix.core.component.onDamage.TeleportComponent;
import com.sellelin.d2affix.core.component.onDead.CorpseExplosionComponent;
import com.sellelin.d2affix.core.component.onDead.NovaComponent;
import com.sellelin.d2affix.core.component.onHurt.ChargedBoltComponent;
import com.sellelin.d2affix.core.component.onSpawn.AttributeComponent;
import com.sellelin.d2affix.core.component.onTick.ImmuneEffect;
import com.sellelin.d2affix.core.component.shoot.MultiShotComponent;
import com.sellelin.d2affix.registry.D2Attributes;
import com.sellelin.d2affix.registry.D2DamageTypes;
import com.sellelin.d2affix.registry.D2MobEffects;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Registry principal de affixes — estilo Diablo 2.
 *
 * <h2>Como adicionar um novo affix</h2>
 * Basta declarar mais um {@code public static final Affix NOME} nesta classe.
 * O bloco estático detecta todos os campos {@code Affix} automaticamente.
 */
public final class Affixes {

    /**
     * The class holds constants only and is never instantiated, so every Affix here is a static
     * field that the static block can find.
     */
    private Affixes() {}

    // ── Prefixos ──────────────────────────────────────────────────────────

    /** Frio: resistência ao frio (+0.75), dano de frio no hit e nova de gelo ao morrer. */
    public static final Affix COLD_ENCHANTED = new Affix("cold_enchanted", Affix.Type.PREFIX,
            List.of(
                    new AttributeComponent(D2Attributes.COLD_RESISTANCE.get(),
                            AttributeModifier.Operation.ADDITION, DifficultyValue.constant(0.75), "cold_enchanted"),
                    new OnHitDamageComponent(D2DamageTypes.COLD, DifficultyValue.of(0.25, 0.5, 1.0)),
                    new NovaComponent(NovaComponent.NovaType.FROST, 6.0, D2DamageTypes.COLD, DifficultyValue.of(0.5, 0.75, 1.0))
            ));

    /** Fogo: resistência ao fogo (+0.75), dano de fogo no hit e explosão de cadáver. */
    public static final Affix FIRE_ENCHANTED = new Affix("fire_enchanted", Affix.Type.PREFIX,
            List.of(
                    new AttributeComponent(D2Attributes.FIRE_RESISTANCE.get(),
                            AttributeModifier.Operation.ADDITION, DifficultyValue.constant(0.75), "fire_enchanted"),
                    new OnHitDamageComponent(D2DamageTypes.FIRE, DifficultyValue.of(0.25, 0.5, 1.0)),
                    new CorpseExplosionComponent(4.0, 0.75f, 1.0f)
            ));

    /** Eletricidade: resistência à eletricidade (+0.75), dano de raio no hit e charged bolt. */
    public static final Affix LIGHTNING_ENCHANTED = new Affix("lightning_enchanted", Affix.Type.PREFIX,
            List.of(
                    new AttributeComponent(D2Attributes.LIGHTNING_RESISTANCE.get(),
                            AttributeModifier.Operation.ADDITION, DifficultyValue.constant(0.75), "lightning_enchanted"),
                    new OnHitDamageComponent(D2DamageTypes.LIGHTNING, DifficultyValue.of(1.5, 2.0, 3.5)),
                    new ChargedBoltComponent(DifficultyValue.of(0.1, 0.2, 0.5))
            ));

    /** Veneno: resistência ao veneno, dano de poison no hit + nova de veneno. */
    public static final Affix POISON_ENCHANTED = new Affix("poison_enchanted", Affix.Type.PREFIX,
            List.of(
                    new AttributeComponent(D2Attributes.POISON_RESISTANCE.get(),
                            AttributeModifier.Operation.ADDITION, DifficultyValue.constant(0.75), "poison_enchanted"),
                    new OnHitDamageComponent(D2DamageTypes.POISON, DifficultyValue.of(0.25, 0.5, 1.0)),
                    new NovaComponent(NovaComponent.NovaType.POISON, 6.0, D2DamageTypes.POISON, DifficultyValue.of(0.5, 0.75, 1.0))
            ));

                // Extra Strong (aumenta vida e dano em 50/75/100% e chance de crítico em 0.05)
        public static final Affix EXTRA_STRONG = new Affix("extra_strong", Affix.Type.PREFIX, List.of(
            new AttributeComponent(Attributes.f_22276_, AttributeModifier.Operation.MULTIPLY_TOTAL, DifficultyValue.of(0.5, 0.75, 1.0), "extra_strong"),
            new AttributeComponent(Attributes.f_22281_, AttributeModifier.Operation.MULTIPLY_TOTAL, DifficultyValue.of(0.5, 0.75, 1.0), "extra_strong"),
            new AttributeComponent(D2Attributes.CRIT_CHANCE.get(), AttributeModifier.Operation.ADDITION, DifficultyValue.constant(0.05), "extra_strong")
        ));

        // Extra Fast (aumenta velocidade de movimento base em 50% e dano crítico em 0.5)
        public static final Affix EXTRA_FAST = new Affix("extra_fast", Affix.Type.PREFIX, List.of(
            new AttributeComponent(Attributes.f_22279_, AttributeModifier.Operation.MULTIPLY_BASE, DifficultyValue.constant(0.5), "extra_fast"),
            new AttributeComponent(D2Attributes.CRIT_DAMAGE.get(), AttributeModifier.Operation.ADDITION, DifficultyValue.constant(0.5), "extra_fast")
        ));

        // Stone Skin (aumenta resistência fisica em 0.5 e armadura em 100/150/200%)
        public static final Affix STONE_SKIN = new Affix("stone_skin", Affix.Type.PREFIX, List.of(
            new AttributeComponent(D2Attributes.PHYSICAL_RESISTANCE.get(), AttributeModifier.Operation.ADDITION, DifficultyValue.constant(0.5), "stone_skin"),
            new AttributeComponent(Attributes.f_22284_, AttributeModifier.Operation.MULTIPLY_TOTAL, DifficultyValue.of(1.0, 1.5, 2.0), "stone_skin")
        ));

        // Magic Resistant (resistências elementais e mágica de 20/40/60%)
        public static final Affix MAGIC_RESISTANT = new Affix("magic_resistant", Affix.Type.PREFIX, List.of(
            new AttributeComponent(D2Attributes.FIRE_RESISTANCE.get(), AttributeModifier.Operation.ADDITION, DifficultyValue.of(0.2, 0.4, 0.6), "magic_resistant"),
            new AttributeComponent(D2Attributes.COLD_RESISTANCE.get(), AttributeModifier.Operation.ADDITION, DifficultyValue.of(0.2, 0.4, 0.6), "magic_resistant"),
            new AttributeComponent(D2Attributes.LIGHTNING_RESISTANCE.get(), AttributeModifier.Operation.ADDITION, DifficultyValue.of(0.2, 0.4, 0.6), "magic_resistant"),
            new AttributeComponent(D2Attributes.POISON_RESISTANCE.get(), AttributeModifier.Operation.ADDITION, DifficultyValue.of(0.2, 0.4, 0.6), "magic_resistant"),
            new AttributeComponent(D2Attributes.MAGIC_RESISTANCE.get(), AttributeModifier.Operation.ADDITION, DifficultyValue.of(0.2, 0.4, 0.6), "magic_resistant")
        ));

        // Ghostly (torna o mob transparente e mais lento, resiste a dano fisico e elemental, e causa dano de frio no hit)
        public static final Affix GHOSTLY = new Affix("ghostly", Affix.Type.CHAMPION, List.of(
            new AttributeComponent(D2Attributes.PHYSICAL_RESISTANCE.get(), AttributeModifier.Operation.ADDITION, DifficultyValue.constant(0.5), "ghostly"),
            new AttributeComponent(Attributes.f_22279_, AttributeModifier.Operation.MULTIPLY_BASE, DifficultyValue.constant(-0.2), "ghostly"),
            new AttributeComponent(D2Attributes.FIRE_RESISTANCE.get(), AttributeModifier.Operation.ADDITION, DifficultyValue.constant(0.2), "ghostly"),
            new AttributeComponent(D2Attributes.COLD_RESISTANCE.get(), AttributeModifier.Operation.ADDITION, DifficultyValue.constant(0.2), "ghostly"),
            new AttributeComponent(D2Attributes.LIGHTNING_RESISTANCE.get(), AttributeModifier.Operation.ADDITION, DifficultyValue.constant(0.2), "ghostly"),
            new AttributeComponent(D2Attributes.POISON_RESISTANCE.get(), AttributeModifier.Operation.ADDITION, DifficultyValue.constant(0.2), "ghostly"),
            // Reduzir Alpha Channel injeta a cor com transparência ao renderizar a Entidade
            new AttributeComponent(D2Attributes.ALPHA_CHANNEL.get(), AttributeModifier.Operation.ADDITION, DifficultyValue.constant(-0.7), "ghostly"),
            new OnHitDamageComponent(D2DamageTypes.COLD, DifficultyValue.constant(0.2))
        ));

        // ── Combo e Movimento ───────────────────────────────────────────

            public static final Affix MULTIPLE_SHOTS = new Affix("multiple_shots", Affix.Type.PREFIX,
            List.of(new MultiShotComponent()));

        // Teleportation (chance de 0.33 de teletransporte)
        public static final Affix TELEPORTATION = new Affix("teleportation", Affix.Type.PREFIX, List.of(
            new TeleportComponent(0.33, 8.0, 15.0)
        ));

        // Cursed (prefix: aplica Amplify Damage ao acertar, nível baixo)
            public static final Affix CURSED = new Affix("cursed", Affix.Type.PREFIX,
                List.of(new OnHitEffectComponent(
                    D2MobEffects.AMPLIFY_DAMAGE.get(),
                    DifficultyValue.constant(240), DifficultyValue.constant(0), 0.5, 0)));

            /** Alma Chamuscada (prefix): aplica três efeitos negativos com duração e nível baseados na dificuldade a cada hit. */
            public static final Affix SOUL_BURN = new Affix("soul_burn", Affix.Type.PREFIX, List.of(
                new OnHitEffectComponent(MobEffects.f_19613_, DifficultyValue.of(60, 100, 160), DifficultyValue.of(0, 1, 3), 1.0, 0),
                new OnHitEffectComponent(MobEffects.f_19599_, DifficultyValue.of(60, 100, 160), DifficultyValue.of(0, 1, 3), 1.0, 0),
            new OnHitEffectComponent(MobEffects.f_19610_, DifficultyValue.of(60, 100, 160), DifficultyValue.of(0, 1, 3), 1.0, 0)
            ));

        /** Spectral Hit (Prefix): dano espectral de fogo, frio, raio e veneno (0.75) no hit, mais resistências elementais de 0.4. */
        public static final Affix SPECTRAL_HIT = new Affix("spectral_hit", Affix.Type.PREFIX,
                List.of(
                        new SpectralHitComponent(
                                List.of(D2DamageTypes.FIRE, D2DamageTypes.COLD, D2DamageTypes.LIGHTNING, D2DamageTypes.POISON),
                                DifficultyValue.constant(0.75)
                        ),
                        new AttributeComponent(D2Attributes.FIRE_RESISTANCE.get(), AttributeModifier.Operation.ADDITION, DifficultyValue.constant(0.4), "spectral_hit"),
                        new AttributeComponent(D2Attributes.COLD_RESISTANCE.get(), AttributeModifier.Operation.ADDITION, DifficultyValue.constant(0.4), "spectral_hit"),
                        new AttributeComponent(D2Attributes.LIGHTNING_RESISTANCE.get(), AttributeModifier.Operation.ADDITION, DifficultyValue.constant(0.4), "spectral_hit")
                ));

    // ── Auras ────────────────────────────────────────────────────────────

        /** Might Aura: raio de 13 blocos, aplica o efeito Might aos aliados. */
        public static final Affix MIGHT_AURA = new Affix("might_aura", Affix.Type.AURA, List.of(
            new AttributeAuraComponent(DifficultyValue.constant(13.0), new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(1.0f, 0.75f, 0.10f), 1.5f), D2MobEffects.MIGHT_AURA, null)
    ));

    /** Defense Aura: raio de 13 blocos, aplica o efeito Defense aos aliados. */
        public static final Affix DEFENSE_AURA = new Affix("defense_aura", Affix.Type.AURA, List.of(
            new AttributeAuraComponent(DifficultyValue.constant(13.0), new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(0.35f, 0.55f, 0.90f), 1.5f), D2MobEffects.DEFENSE_AURA, null)
    ));

    /** Blessed Aim Aura: raio de 13 blocos, aplica o efeito Blessed Aim aos aliados. */
        public static final Affix BLESSED_AIM_AURA = new Affix("blessed_aim_aura", Affix.Type.AURA, List.of(
            new AttributeAuraComponent(DifficultyValue.constant(13.0), new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(1.0f, 0.92f, 0.20f), 1.5f), D2MobEffects.BLESSED_AIM_AURA, null)
    ));

    /** Concentration Aura: raio de 15 blocos, aplica o efeito Concentration aos aliados. */
        public static final Affix CONCENTRATION_AURA = new Affix("concentration_aura", Affix.Type.AURA, List.of(
            new AttributeAuraComponent(DifficultyValue.constant(15.0), new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(0.85f, 0.88f, 1.0f), 1.5f), D2MobEffects.CONCENTRATION_AURA, null)
    ));

    /** Fanaticism Aura: raio de 11 blocos, aplica o efeito Fanaticism aos aliados. */
        public static final Affix FANATICISM_AURA = new Affix("fanaticism_aura", Affix.Type.AURA, List.of(
            new AttributeAuraComponent(DifficultyValue.constant(11.0), new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(1.0f, 0.35f, 0.05f), 1.5f), D2MobEffects.FANATICISM_AURA, null)
    ));

    /** Thorns Aura: raio de 11 blocos, aplica o efeito Thorns aos aliados. */
        public static final Affix THORNS_AURA = new Affix("thorns_aura", Affix.Type.AURA, List.of(
            new AttributeAuraComponent(DifficultyValue.constant(11.0), new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(0.78f, 0.08f, 0.15f), 1.5f), D2MobEffects.THORNS_AURA, null)
    ));

    /** Holy Fire: raio de 15 blocos, buff nos aliados, debuff nos hostis e dano de fogo sagrado proporcional à dificuldade. */
        public static final Affix HOLY_FIRE_AURA = new Affix("holy_fire_aura", Affix.Type.AURA,
            List.of(new AttackAuraComponent(
                DifficultyValue.constant(15.0),
                new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(1.0f, 0.15f, 0.0f), 1.5f),
                D2MobEffects.HOLY_FIRE_AURA_BUFF,
                D2MobEffects.HOLY_FIRE_AURA_DEBUFF,
                D2DamageTypes.HOLY_FIRE,
                DifficultyValue.of(0.045, 0.055, 0.07))));

    /** Holy Freeze: raio de 15 blocos, buff nos aliados, debuff nos hostis e dano de gelo sagrado proporcional à dificuldade. */
        public static final Affix HOLY_FREEZE_AURA = new Affix("holy_freeze_aura", Affix.Type.AURA,
            List.of(new AttackAuraComponent(
                DifficultyValue.constant(15.0),
                new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(0.15f, 0.55f, 0.95f), 1.5f),
                D2MobEffects.HOLY_FREEZE_AURA_BUFF,
                D2MobEffects.HOLY_FREEZE_AURA_DEBUFF,
                D2DamageTypes.HOLY_FREEZE,
                DifficultyValue.of(0.045, 0.055, 0.07))));

    /** Holy Lightning: raio de 15 blocos, buff nos aliados, debuff nos hostis e dano de raio sagrado proporcional à dificuldade. */
        public static final Affix HOLY_LIGHTNING_AURA = new Affix("holy_lightning_aura", Affix.Type.AURA,
            List.of(new AttackAuraComponent(
                DifficultyValue.constant(15.0),
                new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(1.0f, 0.98f, 0.30f), 1.5f),
                D2MobEffects.HOLY_LIGHTNING_AURA_BUFF,
                D2MobEffects.HOLY_LIGHTNING_AURA_DEBUFF,
                D2DamageTypes.HOLY_LIGHTNING,
                DifficultyValue.of(0.045, 0.055, 0.07))));

    /** Conviction Aura: hostis no raio de 13 blocos recebem o efeito Conviction. */
    public static final Affix CONVICTION_AURA = new Affix("conviction_aura", Affix.Type.AURA, List.of(
        new AttributeAuraComponent(DifficultyValue.constant(13.0), new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(0.30f, 0.85f, 0.40f), 1.5f), null, D2MobEffects.CONVICTION_AURA)
    ));

    /**
     * SanctuaryComponent is built with no arguments, so none of its settings come from this class.
     * This differs from the AttributeAuraComponent auras, which set radius, particle color and
     * effects here.
     */
    public static final Affix SANCTUARY_AURA = new Affix("sanctuary_aura", Affix.Type.AURA, List.of(
        new SanctuaryComponent()
    ));

    /** Salvation Aura: raio de 10/12/15 blocos, aplica o efeito Salvation aos aliados. */
        public static final Affix SALVATION_AURA = new Affix("salvation_aura", Affix.Type.AURA, List.of(
            new AttributeAuraComponent(DifficultyValue.of(10.0, 12.0, 15.0), new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(0.90f, 0.68f, 0.12f), 1.5f), D2MobEffects.SALVATION_AURA, null)
    ));

    /**
     * Like Sanctuary, PrayerComponent is built with no arguments, so nothing about it is
     * configured in this class.
     */
    public static final Affix PRAYER_AURA = new Affix("prayer_aura", Affix.Type.AURA, List.of(
        new PrayerComponent()
    ));

    /**
     * RedemptionComponent is also built with no arguments. Its behavior is set only inside that
     * component.
     */
    public static final Affix REDEMPTION_AURA = new Affix("redemption_aura", Affix.Type.AURA, List.of(
        new RedemptionComponent()
    ));

    /** Resistencia Ao Fogo (Aura abrangendo raio de 10/12/15 blocos). */
        public static final Affix FIRE_RESISTANCE_AURA = new Affix("fire_resistance_aura", Affix.Type.AURA, List.of(
            new AttributeAuraComponent(DifficultyValue.of(10.0, 12.0, 15.0), new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(1.0f, 0.48f, 0.08f), 1.5f), D2MobEffects.FIRE_RESISTANCE_AURA, null)
    ));

        /** Resistancia Ao Frio (Aura abrangendo raio de 10/12/15 blocos). */
        public static final Affix COLD_RESISTANCE_AURA = new Affix("cold_resistance_aura", Affix.Type.AURA, List.of(
            new AttributeAuraComponent(DifficultyValue.of(10.0, 12.0, 15.0), new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(0.25f, 0.75f, 0.85f), 1.5f), D2MobEffects.COLD_RESISTANCE_AURA, null)
    ));

        /** Resistancia Ao Relampago (Aura abrangendo raio de 10/12/15 blocos). */
        public static final Affix LIGHTNING_RESISTANCE_AURA = new Affix("lightning_resistance_aura", Affix.Type.AURA, List.of(
            new AttributeAuraComponent(DifficultyValue.of(10.0, 12.0, 15.0), new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(1.0f, 0.90f, 0.45f), 1.5f), D2MobEffects.LIGHTNING_RESISTANCE_AURA, null)
    ));

    // ── Campeões ─────────────────────────────────────────────────────────
    public static final Affix CHAMPION = new Affix("champion", Affix.Type.CHAMPION, List.of(
            new AttributeComponent(Attributes.f_22276_, AttributeModifier.Operation.MULTIPLY_TOTAL, DifficultyValue.of(2.0, 1.5, 1.0), "champion_health"),
            new AttributeComponent(Attributes.f_22281_, AttributeModifier.Operation.MULTIPLY_TOTAL, DifficultyValue.constant(0.5), "champion"),
            new AttributeComponent(D2Attributes.CRIT_CHANCE.get(), AttributeModifier.Operation.ADDITION, DifficultyValue.constant(0.1), "champion")
        ));

        // Berserker: menos vida, muito mais dano e crítico, e o mob fica avermelhado.
        public static final Affix BERSERKER = new Affix("berserker", Affix.Type.CHAMPION, List.of(
            new AttributeComponent(Attributes.f_22276_, AttributeModifier.Operation.MULTIPLY_BASE, DifficultyValue.of(-0.2, -0.4, -0.6), "berserker"),
            new AttributeComponent(Attributes.f_22281_, AttributeModifier.Operation.MULTIPLY_TOTAL, DifficultyValue.of(2.0, 3.0, 4.0), "berserker"),
            new AttributeComponent(D2Attributes.CRIT_DAMAGE.get(), AttributeModifier.Operation.ADDITION, DifficultyValue.constant(0.5), "berserker"),
            new AttributeComponent(D2Attributes.CRIT_CHANCE.get(), AttributeModifier.Operation.ADDITION, DifficultyValue.constant(0.15), "berserker"),
            // Reduzir verde e azul deixa o mob avermelhado
            new AttributeComponent(D2Attributes.GREEN_CHANNEL.get(), AttributeModifier.Operation.ADDITION, DifficultyValue.constant(-0.7), "berserker"),
            new AttributeComponent(D2Attributes.BLUE_CHANNEL.get(), AttributeModifier.Operation.ADDITION, DifficultyValue.constant(-0.7), "berserker")
        ));

        /**
         * MULTIPLY_TOTAL scales the attribute by (1 + amount). So 2.0 makes f_22276_ three times
         * its value (20 becomes 60), and 1.0 doubles f_22281_. All four values are constants, so
         * they are the same at every difficulty, unlike the DifficultyValue.of entries elsewhere.
         */
        public static final Affix FANATICAL = new Affix("fanatical", Affix.Type.CHAMPION, List.of(
            new AttributeComponent(Attributes.f_22276_, AttributeModifier.Operation.MULTIPLY_TOTAL, DifficultyValue.constant(2.0), "fanatical"),
            new AttributeComponent(Attributes.f_22281_, AttributeModifier.Operation.MULTIPLY_TOTAL, DifficultyValue.constant(1.0), "fanatical"),
            new AttributeComponent(D2Attributes.CRIT_DAMAGE.get(), AttributeModifier.Operation.ADDITION, DifficultyValue.constant(0.3), "fanatical"),
            new AttributeComponent(D2Attributes.CRIT_CHANCE.get(), AttributeModifier.Operation.ADDITION, DifficultyValue.constant(0.1), "fanatical"),
            new ImmuneEffect()
        ));

        /** Lider: Concede +20% vida e causa dano espectral de 40% de todos os elementos no hit. */
        public static final Affix LEADER = new Affix("leader", Affix.Type.CHAMPION, List.of(
            new AttributeComponent(Attributes.f_22276_, AttributeModifier.Operation.MULTIPLY_TOTAL, DifficultyValue.constant(0.2), "leader"),
            new SpectralHitComponent(List.of(D2DamageTypes.FIRE, D2DamageTypes.COLD, D2DamageTypes.LIGHTNING, D2DamageTypes.POISON), DifficultyValue.constant(0.4))
        ));

    /**
     * These lists are filled once by the static block below, from the declared Affix fields of
     * matching type.
     */
    public static final List<Affix> PREFIXES;
    public static final List<Affix> CHAMPIONS;
    public static final List<Affix> AURAS;
    /**
     * Holds the contents of the other lists in the order prefixes, champions, auras. getById
     * searches it in that order.
     */
    public static final List<Affix> ALL;

    static {
        // Descobre automaticamente prefixes, champions e auras declarados como `public static final Affix`
        List<Affix> prefixes   = new ArrayList<>();
        List<Affix> champions  = new ArrayList<>();
        List<Affix> auras      = new ArrayList<>();

        // Java runs static initializers in textual order, so every Affix field declared above this
        // block is already assigned when the loop reads it. An Affix field declared below this
        // block would still be null here, and affix.type() would throw a NullPointerException that
        // the catch below does not cover, failing class initialization. getDeclaredFields makes no
        // promise about ordering, so the order of each list need not match the declaration order.
        for (Field field : Affixes.class.getDeclaredFields()) {
            // The exact type check keeps out the List<Affix> fields and any field not declared as
            // Affix itself. Those List fields are still unassigned at this point anyway.
            if (field.getType() == Affix.class && Modifier.isStatic(field.getModifiers())) {
                try {
                    // The field is static, so the receiver passed to get is ignored.
                    Affix affix = (Affix) field.get(null);
                    // An affix whose type has no case below is added to no list. It therefore also
                    // stays out of ALL, and getById cannot find it.
                    switch (affix.type()) {
                        case PREFIX       -> prefixes.add(affix);
                        case CHAMPION     -> champions.add(affix);
                        case AURA         -> auras.add(affix);
                    }
                } catch (ReflectiveOperationException ignored) {}
            }
        }

        // Each list wraps a local ArrayList that no other reference reaches after this block. Its
        // contents are therefore fixed once the class is initialized, and any add or remove
        // through these fields throws UnsupportedOperationException.
        PREFIXES  = Collections.unmodifiableList(prefixes);
        CHAMPIONS = Collections.unmodifiableList(champions);
        AURAS     = Collections.unmodifiableList(auras);

        // The capacity is the sum of all sizes, so the addAll calls below never grow the backing
        // array.
        List<Affix> all = new ArrayList<>(prefixes.size() + champions.size() + auras.size());
        all.addAll(prefixes);
        all.addAll(champions);
        all.addAll(auras);
        ALL = Collections.unmodifiableList(all);
    }

    /** Resolve um affix pelo seu id, ou null se não encontrado. */
    public static Affix getById(String id) {
        // This is a linear scan in ALL order: prefixes, then champions, then auras. If two affixes
        // share an id, the one earlier in that order is returned.
        for (Affix a : ALL) if (a.id().equals(id)) return a;
        // Returns null rather than throwing when no affix has this id, so callers must check for
        // it.
        return null;
    }
}
