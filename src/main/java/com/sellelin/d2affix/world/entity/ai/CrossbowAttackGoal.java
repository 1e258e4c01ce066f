package com.sellelin.d2affix.world.entity.ai;

import com.sellelin.d2affix.core.NbtUtil;
import com.sellelin.d2affix.world.difficulty.GlobalDifficulty;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Attack goal for crossbow-wielding mobs.
 *
 * <h3>Behaviour</h3>
 * <ol>
 *   <li><b>UNCHARGED</b> → starts using the main-hand item via
 *       {@link LivingEntity#m_6672_(net.minecraft.world.InteractionHand)}.</li>
 *   <li><b>CHARGING</b> → waits {@link #getChargeTime()} ticks, then releases the crossbow,
 *       which loads and charges it.</li>
 *   <li><b>CHARGED</b> → shoots if the target is far enough away, using
 *       {@link CrossbowItem#m_40887_(net.minecraft.world.level.Level,
 *           LivingEntity, net.minecraft.world.InteractionHand, ItemStack, float, float)}
 *       for arrows or a firework rocket for elite mobs.</li>
 *   <li><b>READY</b> → counts the charge timer down before charging again.</li>
 * </ol>
 */
public class CrossbowAttackGoal extends RangedWeaponGoal {

    /** Minimum distance to the target for a shot to be fired. */
    public static final double DISTANCE_THRESHOLD = 6.0d;

    /**
     * Number of ticks to charge the crossbow before firing arrows.
     */
    public static final int CHARGE_TIME = 25;

    /**
     * State machine for crossbow charge-up.
     */
    protected enum CrossbowState {
        UNCHARGED,
        CHARGING,
        CHARGED,
        READY
    }

    private CrossbowState state = CrossbowState.UNCHARGED;
    private int chargeTimer;

    private static final int FIREWORK_CHARGE_MULTIPLIER = 3;

    public CrossbowAttackGoal(Mob mob) {
        super(mob);
    }

    // ──────────────── template hooks ────────────────

    @Override
    protected boolean isWeapon(Item item) {
        return item instanceof CrossbowItem;
    }

    @Override
    protected String weaponSwapTag() {
        return "d2affix:crossbow_was_offhand";
    }

    @Override
    protected double weaponDistanceThreshold() {
        return DISTANCE_THRESHOLD;
    }

    @Override
    protected int weaponAttackInterval() {
        // Shot timing comes from the chargeTimer state machine, so the base interval is not used
        // here.
        return 0;
    }

    // ──────────────────────── Goal lifecycle ────────────────────────

    @Override
    public void m_8056_() {
        super.m_8056_();
        this.chargeTimer = 0;
        this.state = CrossbowState.UNCHARGED;
    }

    @Override
    public void m_8041_() {
        super.m_8041_();
        // chargeTimer is not reset here. m_8056_ clears it, and UNCHARGED sets it again.
        this.state = CrossbowState.UNCHARGED;
    }

    @Override
    public void m_8037_() {
        if (cooldownTimer > 0) --cooldownTimer;

        LivingEntity target = mob.m_5448_();
        if (target == null) return;

        mob.m_21563_().m_24960_(target, 30.0f, 30.0f);

        switch (state) {
            case UNCHARGED -> {
                // Start charging the crossbow using the built-in mechanic.
                state = CrossbowState.CHARGING;
                chargeTimer = 0;
                mob.m_6672_(InteractionHand.MAIN_HAND);
            }
            case CHARGING -> {
                chargeTimer++;
                // getChargeTime() is checked again every tick, so a change in elite type during a
                // charge moves the finish point.
                if (chargeTimer >= getChargeTime()) {
                    // Release the crossbow, which loads an arrow, as the game's crossbow goal does.
                    mob.m_21253_();
                    state = CrossbowState.CHARGED;
                    mob.m_5496_(SoundEvents.f_11841_, 1.0f, 1.0f);
                }
            }
            case CHARGED -> {
                double threshold = weaponDistanceThreshold();
                // The state moves to READY even when the target is too close, so a skipped shot
                // still costs a full cycle.
                if (mob.m_20280_(target) > threshold * threshold) {
                    performShot(target);
                }
                state = CrossbowState.READY;
            }
            case READY -> {
                // The timer still holds the charge time when this state is entered, so the wait
                // here matches it. Because it is decremented after the check, READY lasts
                // chargeTime + 1 ticks. With 25, one full cycle is 1 + 25 + 1 + 26 = 53 ticks.
                if (chargeTimer <= 0) {
                    state = CrossbowState.UNCHARGED;
                }
                chargeTimer--;
            }
        }
    }

    // ──────────────────────── Shot ────────────────────────

    protected void performShot(LivingEntity target) {
        if (useFirework()) {
            performFireworkShot(target);
        } else {
            performArrowShot(target);
        }
    }

    // ──────────────────────── Firework/Arrow choice ────────────────────────

    private boolean useFirework() {
        String eliteType = NbtUtil.getEliteType(mob);
        // An empty elite type or "common" fires arrows. Any other type fires rockets, which also
        // triples the charge time and lowers shot speed to 2.0.
        return !eliteType.isEmpty() && !"common".equals(eliteType);
    }

    // ──────────────────────── Arrow shot ────────────────────────

    private void performArrowShot(LivingEntity target) {
        ItemStack crossbow = mainStack();
        if (!(crossbow.m_41720_() instanceof CrossbowItem)) return;

        CrossbowItem.m_40887_(
                mob.m_9236_(), mob,
                InteractionHand.MAIN_HAND, crossbow,
                getShootSpeed(),
                1.0f);
        // Clears the charged flag after an arrow shot, so the next CHARGING phase sets it again.
        CrossbowItem.m_40884_(crossbow, false);
        mob.m_5496_(SoundEvents.f_11847_, 1.0f, 1.0f);
    }

    // ──────────────────────── Firework shot ────────────────────────

    private void performFireworkShot(LivingEntity target) {
        mob.m_5496_(SoundEvents.f_11933_, 2.0f, 1.0f);

        int difficulty = GlobalDifficulty.getDifficulty();
        // Difficulty 2 gives a flight value of 3. The byte cast at the Flight tag wraps for values
        // above 127.
        int flightDuration = difficulty + 1;
        ItemStack firework = createFireworkItem(flightDuration);

        double dx = target.m_20185_() - mob.m_20185_();
        // Aims from the mob's mid-height to one third of the way up the target. The dy passed in
        // adds 20% of the horizontal distance.
        double dy = target.m_20227_(0.333D) - mob.m_20227_(0.5D);
        double dz = target.m_20189_() - mob.m_20189_();
        double dist = Math.sqrt(dx * dx + dz * dz);

        FireworkRocketEntity rocket = new FireworkRocketEntity(
                mob.m_9236_(), firework, mob, mob.m_20185_(), mob.m_20227_(0.5D), mob.m_20189_(), true);
        rocket.m_6686_(dx, dy + dist * 0.2D, dz, getShootSpeed(), 1.0f);
        mob.m_9236_().m_7967_(rocket);
    }

    /**
     * Returns the number of ticks to charge the crossbow before firing.
     */
    protected int getChargeTime() {
        // Rockets charge for 75 ticks, arrows for 25.
        return useFirework() ? CHARGE_TIME * FIREWORK_CHARGE_MULTIPLIER : CHARGE_TIME;
    }

    /**
     * Returns the projectile speed for the crossbow shot.
     */
    protected float getShootSpeed() {
        return useFirework() ? 2.0f : 3.0f;
    }

    /**
     * Creates a firework item with a fixed red/orange explosion and the given flight duration.
     */
    private static ItemStack createFireworkItem(int flightDuration) {
        ItemStack stack = new ItemStack(Items.f_42688_);
        CompoundTag fireworks = new CompoundTag();
        CompoundTag explosion = new CompoundTag();
        explosion.m_128344_("Type", (byte) 1);
        explosion.m_128344_("Flicker", (byte) 1);
        explosion.m_128344_("Trail", (byte) 1);
        explosion.m_128385_("Colors", new int[] { 0xFF4444, 0xFF8800 });
        explosion.m_128385_("FadeColors", new int[] { 0xFFFF00 });

        ListTag explosions = new ListTag();
        explosions.add(explosion);

        fireworks.m_128344_("Flight", (byte) flightDuration);
        fireworks.m_128365_("Explosions", explosions);
        stack.m_41700_("Fireworks", fireworks);
        return stack;
    }
}
