/*
 * Abstract base for effect entities that ignore the usual entity behaviour: the constructor sets
 * f_19794_ and calls m_20242_(true), m_6478_ is replaced by an empty body, five boolean queries
 * always answer false, m_6000_ always answers true, and the spawn packet is built from the entity
 * itself.
 */
package com.sellelin.d2affix.world.entity.specialeffects;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class SpecialEffectEntity extends Entity {

    public SpecialEffectEntity(EntityType<? extends SpecialEffectEntity> type, Level level) {
        super(type, level);
        // Both settings are fixed in the constructor, so every subclass starts with them before
        // any of its own setup runs.
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    /**
     * The empty body drops whatever MoverType and vector the superclass would have acted on, so no
     * subclass moves through this path unless it overrides it again.
     */
    @Override
    public void m_6478_(MoverType type, Vec3 pos) {}

    @Override public boolean m_6094_() { return false; }
    @Override public boolean m_6063_() { return false; }
    @Override public boolean m_5829_() { return false; }
    @Override public boolean m_6087_() { return false; }
    @Override public boolean m_6051_() { return false; }

    /**
     * Answers true for every coordinate, without looking at x, y or z.
     */
    @Override
    public boolean m_6000_(double x, double y, double z) { return true; }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Every subclass sends this same add-entity packet, built from its own current state,
        // unless it overrides the method.
        return new ClientboundAddEntityPacket(this);
    }
}
