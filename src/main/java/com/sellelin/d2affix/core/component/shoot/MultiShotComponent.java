/*
 * When a projectile is shot, creates extra projectiles of the original's entity type. Each extra
 * takes the original's direction rotated about the vertical axis by up to 30 degrees either way,
 * and keeps the original's speed. Extras start at the shooter's position, not the original's. If
 * they are arrows, they cannot be picked up and take a value copied from the original arrow.
 */
package com.sellelin.d2affix.core.component.shoot;

import com.sellelin.d2affix.core.component.AffixComponent;
import com.sellelin.d2affix.core.component.DifficultyValue;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;

/**
 * 多重射击组件 — 额外向扇形偏移方向发射投射物，实现散弹效果。
 *
 * <p>在射击时除原始投射物外额外发射多发子弹，均匀分布在原始方向两侧。
 * 扇形角度由常量 {@link #SPREAD_DEGREES} 控制，子弹沿 XZ 平面绕 Y 轴偏转。
 *
 * <p>例如 {@code extraCount=2}、扇形 30° 时，发射 3 发：
 * <ul>
 *   <li>子弹 1：原始方向</li>
 *   <li>子弹 2：-30°（向左偏）</li>
 *   <li>子弹 3：+30°（向右偏）</li>
 * </ul>
 *
 * <p>额外子弹继承原投射物的速度（标量）；箭矢不可拾取，且基础伤害与原箭矢相同。
 */
public class MultiShotComponent extends AffixComponent {

  /** 额外子弹数量 */
  private final DifficultyValue<Integer> extraCount;

  /** 扇形半角 — 原始方向 ±此角度范围内均匀分布子弹 */
  private static final double SPREAD_DEGREES = 30.0;

  public MultiShotComponent(DifficultyValue<Integer> extraCount) {
    this.extraCount = extraCount;
  }

  /** 默认构造 — 额外 2 发子弹 */
  public MultiShotComponent() {
    // The default gives two extras at every difficulty, fired at -30 and +30 degrees.
    this(DifficultyValue.constant(2));
  }

  @Override
  public void onShoot(LivingEntity shooter, Projectile original) {
    if (shooter.m_9236_().m_5776_()) {
      return;
    }

    int count = extraCount.get(difficulty());
    Vec3 baseDirection = original.m_20184_().m_82541_();
    double baseSpeed = original.m_20184_().m_82553_();

    for (int i = 0; i < count; i++) {
      // 等分扇形的偏移角度：-SPREAD_DEGREES 到 +SPREAD_DEGREES
      double offset;
      // Without this branch, a count of 1 would reach the else formula as 0.0 / 0 and produce NaN.
      // A count of 0 or less skips the loop entirely.
      if (count == 1) {
        // 仅 1 发额外子弹时，偏转 +SPREAD_DEGREES
        offset = SPREAD_DEGREES;
      } else {
        // The numerator is already a double, so nothing is truncated. A count of 2 gives -30 and
        // +30. A count of 3 gives -30, 0 and +30, where the middle extra matches the original's
        // direction. A count of 4 gives -30, -10, 10 and 30.
        offset = -SPREAD_DEGREES + (SPREAD_DEGREES * 2.0 * i / (count - 1));
      }
      double radian = Math.toRadians(offset);
      double cos = Math.cos(radian);
      double sin = Math.sin(radian);

      // This rotates only the horizontal components and keeps the vertical one, so the vector's
      // length and pitch are unchanged. A shot aimed straight up or down therefore gets no spread.
      Vec3 direction = new Vec3(
          baseDirection.f_82479_ * cos - baseDirection.f_82481_ * sin,
          baseDirection.f_82480_,
          baseDirection.f_82479_ * sin + baseDirection.f_82481_ * cos);

      // A new entity of the original's type is made for each extra. A null result skips that
      // extra, and the cast expects the type to be a Projectile.
      Projectile extra = (Projectile) original.m_6095_().m_20615_(shooter.m_9236_());
      if (extra != null) {
        // Extras start at the shooter's x and z, at m_20188_ minus 0.1.
        extra.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        extra.m_5602_(shooter);
        // The rotated direction has the same length as baseDirection, so scaling it by baseSpeed
        // reproduces the original's speed.
        extra.m_20256_(direction.m_82490_(baseSpeed));
        if (extra instanceof AbstractArrow arrow) {
          arrow.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
          // Extra arrows from a non-arrow original keep whatever value they were created with.
          if (original instanceof AbstractArrow originalArrow) {
            arrow.m_36781_(originalArrow.m_36789_());
          }
        }
        shooter.m_9236_().m_7967_(extra);
      }
    }
  }

  /** 返回额外子弹数量配置 */
  public DifficultyValue<Integer> extraCount() {
    return extraCount;
  }
}
