// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.entity.monster;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

/** A hostile mob: targets the nearest player in follow range and hits it when in reach (no pathfinding). */
public class Monster extends PathfinderMob implements Enemy {
    private int attackCooldown;

    public Monster(EntityType<? extends Monster> type, Level level) { super(type, level); }

    @Override
    public SoundSource m_5720_() { return SoundSource.HOSTILE; }

    @Override
    protected void aiStep() {
        LivingEntity target = m_5448_();
        if (target == null || !target.m_6084_()) {
            double range = m_21133_(Attributes.FOLLOW_RANGE);
            setTarget(m_9236_().m_6443_(Player.class, m_20191_().m_82400_(range), p -> p.m_6084_() && m_20270_(p) <= range)
                    .stream().min((a, b) -> Double.compare(m_20280_(a), m_20280_(b))).orElse(null));
            target = m_5448_();
        }
        super.aiStep();
        if (attackCooldown > 0) attackCooldown--;
        double reach = m_20205_() * 2.0 * m_20205_() * 2.0 + (target == null ? 0 : target.m_20205_());
        if (target != null && target.m_6084_() && attackCooldown == 0 && m_20280_(target) <= reach && m_21051_(Attributes.f_22281_) != null) {
            attackCooldown = 20;
            doHurtTarget(target);
        }
    }

    /** A monster's bow or crossbow never runs out of arrows. */
    @Override
    public ItemStack getProjectile(ItemStack weapon) {
        return weapon.m_41720_() instanceof BowItem || weapon.m_41720_() instanceof CrossbowItem ? new ItemStack(Items.ARROW) : ItemStack.f_41583_;
    }

    /** A melee hit: attack damage plus the weapon's enchantment bonus; Fire Aspect sets the target alight. */
    public boolean doHurtTarget(LivingEntity target) {
        float damage = (float) m_21133_(Attributes.f_22281_) + EnchantmentHelper.getDamageBonus(m_21205_(), target.getMobType());
        boolean hurt = target.m_6469_(m_269291_().m_269333_(this), damage);
        int fire = m_21205_().getEnchantmentLevel(Enchantments.f_44981_);
        if (hurt && fire > 0) target.m_20254_(fire * 4);
        return hurt;
    }
}
