/*
 * Tracks a world-wide difficulty level from 0 to 2 that goes up once when a player first kills a
 * Wither and once when a player first kills an Ender Dragon. The level is kept in a saved-data
 * record looked up from the level the code names overworld, so it is saved with the world.
 * getDifficulty serves a static cache and fills it from the record on first use; setLevel writes
 * through the record and refreshes the cache; server start clears the cache. onLivingDeath is the
 * only place where the level rises by itself, and incrementLevel announces each rise with the
 * event.d2affix.difficulty_up message.
 */
package com.sellelin.d2affix.world.difficulty;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber(modid = "d2affix")
public final class GlobalDifficulty {
    /**
     * -1 means "not loaded yet". The first successful read from saved data fills this cache, and
     * later calls skip the storage lookup until a server starts, which empties it.
     */
    private static int cachedDifficulty = -1;
    private static final String DATA_ID = "d2affix_global_difficulty";

    /**
     * With no running server this returns 0 and leaves the cache at -1, so a later call made while
     * a server runs still loads the stored value.
     */
    public static int getDifficulty() {
        if (cachedDifficulty < 0) {
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (server == null) return 0;
            ServerLevel overworld = server.m_129783_();
            DifficultyData data = overworld.m_8895_().m_164861_(
                    DifficultyData::load, DifficultyData::new, DATA_ID
            );
            cachedDifficulty = data.getLevel();
        }
        return cachedDifficulty;
    }

    /**
     * Always resolves the record through the server's m_129783_ level, not the level passed in, so
     * a kill in any dimension updates the same record that getDifficulty reads.
     */
    private static DifficultyData data(ServerLevel level) {
        ServerLevel overworld = level.m_7654_().m_129783_();
        return overworld.m_8895_().m_164861_(
                DifficultyData::load, DifficultyData::new, DATA_ID
        );
    }

    private static void setLevel(ServerLevel level, int value) {
        DifficultyData data = data(level);
        data.setLevel(value);
        // 再取回值，保证范围钳制
        cachedDifficulty = data.getLevel();
    }

    /**
     * Returns false and sends no message once the level is already 2; otherwise it raises the
     * level by exactly one, for example from 0 to 1.
     */
    private static boolean incrementLevel(ServerLevel level) {
        int current = getDifficulty();
        if (current >= 2) return false;
        setLevel(level, current + 1);
        level.m_7654_().m_6846_().m_240416_(
                Component.m_237115_("event.d2affix.difficulty_up"), false);
        return true;
    }

    /**
     * Does nothing when no server is running; setDifficulty(5) stores and caches 2, and
     * setDifficulty(-1) stores 0.
     */
    public static void setDifficulty(int value) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server != null) {
            setLevel(server.m_129783_(), value);
        }
    }

    /** Each world reads its own record: a new server (another world) starts with an empty cache. */
    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        cachedDifficulty = -1;
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        // Deaths seen in a level that is not a ServerLevel stop here, so the flags and the level
        // change only on the server side.
        if (!(entity.m_9236_() instanceof ServerLevel serverLevel)) return;
        // A kill counts only when the source's m_7639_ entity is a Player.
        boolean killedByPlayer = event.getSource().m_7639_() instanceof Player;
        if (!killedByPlayer) return;
        DifficultyData data = data(serverLevel);
        boolean changed = false;
        // The flag check makes each boss count once: a first Wither kill moves 0 to 1, a first
        // Dragon kill then moves 1 to 2, and any later kill of either boss changes nothing.
        if (entity instanceof WitherBoss && !data.hasKilledWither()) {
            data.setKilledWither(true);
            changed = true;
        } else if (entity instanceof EnderDragon && !data.hasKilledDragon()) {
            data.setKilledDragon(true);
            changed = true;
        }
        if (changed) {
            incrementLevel(serverLevel);
            data.m_77762_();
        }
    }

    /**
     * The record that is written to disk; each setter marks it dirty so the new value is written
     * at the next save.
     */
    private static class DifficultyData extends SavedData {
        private static final String KEY_LEVEL = "level";
        private static final String KEY_KILLED_WITHER = "killedWither";
        private static final String KEY_KILLED_DRAGON = "killedDragon";
        private int level = 0; // 0..2
        private boolean killedWither = false;
        private boolean killedDragon = false;

        DifficultyData() {}

        /**
         * Assigns the fields directly, so it skips both the 0..2 clamp and the dirty marking done
         * by the setters.
         */
        static DifficultyData load(CompoundTag tag) {
            DifficultyData data = new DifficultyData();
            data.level = tag.m_128451_(KEY_LEVEL);
            data.killedWither = tag.m_128471_(KEY_KILLED_WITHER);
            data.killedDragon = tag.m_128471_(KEY_KILLED_DRAGON);
            return data;
        }

        /**
         * Writes the same three keys that load reads; renaming a KEY constant means existing saves
         * no longer match it.
         */
        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            tag.m_128405_(KEY_LEVEL, level);
            tag.m_128379_(KEY_KILLED_WITHER, killedWither);
            tag.m_128379_(KEY_KILLED_DRAGON, killedDragon);
            return tag;
        }

        int getLevel() {
            return level;
        }

        void setLevel(int value) {
            this.level = Math.max(0, Math.min(2, value));
            m_77762_();
        }

        boolean hasKilledWither() {
            return killedWither;
        }

        void setKilledWither(boolean value) {
            this.killedWither = value;
            m_77762_();
        }

        boolean hasKilledDragon() {
            return killedDragon;
        }

        void setKilledDragon(boolean value) {
            this.killedDragon = value;
            m_77762_();
        }
    }
}
