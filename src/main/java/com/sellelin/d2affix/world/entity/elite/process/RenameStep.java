/*
 * Gives an elite mob its display name once. The first run for an entity marks the "rename" step
 * done in its NBT, then builds a name: a preset name stored on the entity wins; otherwise the
 * type's naming mode picks a translated type name, a parent-plus-self minion name, or the entity's
 * affix names followed by its entity type name. The type's color, when not null, styles the result
 * before it is handed to the entity.
 */
package com.sellelin.d2affix.world.entity.elite.process;

import com.google.gson.JsonParseException;
import com.sellelin.d2affix.core.NbtUtil;
import com.sellelin.d2affix.core.affix.Affix;
import com.sellelin.d2affix.core.affix.AffixManager;
import com.sellelin.d2affix.world.entity.elite.EliteType;
import com.sellelin.d2affix.world.entity.elite.EliteTypes;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;

public final class RenameStep implements EliteProcessStep {

    public static final String ID = "rename";
    public static final RenameStep INSTANCE = new RenameStep();

    private RenameStep() {}

    @Override
    public String id() { return ID; }

    @Override
    public void process(EliteType type, LivingEntity entity, int difficulty) {
        // The flag is set before any name is built, so every later call for this entity returns
        // here and a name set elsewhere afterwards is not overwritten.
        if (NbtUtil.isStepCompleted(entity, ID)) return;
        NbtUtil.setStepCompleted(entity, ID, true);

        // 使用 EliteType 的 color()
        ChatFormatting color = type.color();

        var presetName = NbtUtil.getPresetName(entity);
        Component name;
        if (!presetName.isEmpty()) {
            // --- 路径 1: 自带预设名称 ---
            // A preset that does not parse into a component is used as literal text instead.
            try {
                name = Component.Serializer.m_130701_(presetName);
            } catch (JsonParseException e) {
                name = null;
            }
            // A parse error and a null parse result both end here, so any non-empty preset yields
            // some name.
            if (name == null) name = Component.m_237113_(presetName);
            // Only a mutable component is recolored; a null color leaves the preset's own styling
            // as parsed.
            if (name instanceof MutableComponent mc && color != null) {
                name = mc.m_130940_(color);
            }

        } else {
            // --- 路径 2: 按 namingMode 标准化命名 ---
            EliteType.NamingMode mode = type.namingMode();

            // Any mode other than the two named cases gets the affix-based name.
            name = switch (mode) {
                case TRANSLATION_KEY -> {
                    var comp = Component.m_237115_("d2affix.elite_type." + type.id());
                    yield color != null ? comp.m_130940_(color) : comp;
                }
                case PARENT_AND_SELF -> buildMinionName(type, entity, color);
                default             -> buildAffixName(type, entity, color);
            };
        }

        entity.m_6593_(name);
        entity.m_20340_(true);
    }

    /** 随从怪：{父类型名} {连接词} {自身类型名}；父类型不可用时退回词缀名 */
    private static Component buildMinionName(EliteType type, LivingEntity entity, ChatFormatting color) {
        var parentKey = NbtUtil.getEliteParentKey(entity);
        var parentType = EliteTypes.getById(parentKey);
        // An empty parent key, an unknown ID, or a parent whose own mode is not TRANSLATION_KEY
        // all fall back to the affix name.
        if (parentKey.isEmpty() || parentType == null || parentType.namingMode() != EliteType.NamingMode.TRANSLATION_KEY) {
            return buildAffixName(type, entity, color);
        }

        // No literal spaces are added between the three translated parts, so any spacing has to
        // come from the conjunction's translation.
        var comp = Component.m_237115_("d2affix.elite_type." + parentKey)
            .m_7220_(Component.m_237115_("d2affix.word.conjunction"))
            .m_7220_(Component.m_237115_("d2affix.elite_type." + type.id()));
        if (color != null) comp = comp.m_130940_(color);
        return comp;
    }

    /** 词缀名：各词缀名以空格相连 + 实体类型名 */
    private static Component buildAffixName(EliteType type, LivingEntity entity, ChatFormatting color) {
        List<Affix> entries = AffixManager.getEntries(entity);
        var prefix = Component.m_237119_();
        // Each affix is followed by a space, so two affixes give e.g. "Fast Cursed Zombie"; with
        // no affixes only the entity type name remains.
        for (Affix entry : entries) {
            prefix.m_7220_(Component.m_237115_("d2affix.affix." + entry.id()));
            prefix.m_130946_(" ");
        }
        var result = Component.m_237119_()
            .m_7220_(prefix)
            .m_7220_(entity.m_6095_().m_20676_());
        if (color != null) result = result.m_130940_(color);
        return result;
    }
}
