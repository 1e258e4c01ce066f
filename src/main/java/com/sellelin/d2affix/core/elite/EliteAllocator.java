package com.sellelin.d2affix.core.elite;

import com.sellelin.d2affix.core.NbtUtil;
import com.sellelin.d2affix.core.config.EliteWhitelist;
import com.sellelin.d2affix.world.difficulty.GlobalDifficulty;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Responsible for allocating an elite type to a living entity based on its applicable elite types, weights, and global difficulty.
 */
public final class EliteAllocator
{
    private EliteAllocator() {}

    /**
     * Allocates an elite type to the entity according to weight and global difficulty.
     * <p>
     * If the entity has a fixed type in NBT, that is used. Otherwise, uses weighted random selection.
     *
     * @param entity Entity to process.
     * @return {@code true} if the elite spawn processing finished (or was already processed); {@code false} if ineligible.
     */
    public static boolean allocate(LivingEntity entity)
    {
        // Eligibility is checked before the processed flag, so a type blacklisted after processing
        // now reports false.
        if (!isEligible(entity)) return false;
        // Already processed counts as success, so repeated calls never roll a second elite type.
        if (NbtUtil.isEliteProcessed(entity)) return true;

        // at this point, the entity is eligible and has not been processed yet,
        // so mark it now to prevent double processing
        NbtUtil.setEliteProcessed(entity, true);

        // Read once here for the rolls and for process. selectByWeight reads it again on its own.
        int difficulty = GlobalDifficulty.getDifficulty();

        // A preset id that resolves to no type gives null and falls through to a random roll.
        EliteType type = resolvePresetType(entity);
        if (type == null)
        {
            type = rollNaturalType(entity, difficulty);
        }
        if (type == null)
        {
            int i = 0;
            while (i < 3 && type == null)
            {
                type = rollNaturalType(entity, difficulty);
                i++;
            }
        }
        // Final fallback. If "common" is unknown too, process receives null and returns false.
        if (type == null)
        {
            type = EliteTypes.getById("common");
        }
        return EliteProcessor.process(type, entity, difficulty);
    }

    /**
     * Checks whether the given entity can be processed as an elite spawn
     *
     * @param entity entity to process
     * @return whether the entity is eligible
     */
    public static boolean isEligible(LivingEntity entity)
    {
        // Entity types without a registry key are never eligible.
        ResourceLocation resourceLocation = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (resourceLocation == null) return false;
        String typeId = resourceLocation.toString();

        // The blacklist wins over the whitelist. The whitelist admits entities that do not
        // implement Enemy, and otherwise only Enemy implementers qualify.
        if (EliteWhitelist.blacklist.contains(typeId))
        {
            return false;
        }
        if (EliteWhitelist.whitelist.contains(typeId))
        {
            return true;
        }
        return entity instanceof Enemy;
    }

    /**
     * Resolves the preset elite type from NBT if a fixed type is set.
     *
     * @param entity entity to inspect
     * @return the fixed elite type, or {@code null} if none is set
     */
    private static EliteType resolvePresetType(LivingEntity entity)
    {
        String presetId = NbtUtil.getEliteType(entity);
        if (presetId.isEmpty()) return null;
        return EliteTypes.getById(presetId);
    }

    /**
     * Draws a random elite type from those applicable to the entity
     *
     * @param entity entity to consider
     * @param difficulty current global difficulty
     * @return the rolled elite type, or {@code null} if none could be selected
     */
    private static EliteType rollNaturalType(LivingEntity entity, int difficulty)
    {
        // Candidates are recomputed from EliteTypes.getAll on every roll.
        List<EliteType> candidates = filterApplicable(entity);
        if (candidates.isEmpty()) return null;
        RandomSource random = entity.m_217043_();

        if (!candidates.isEmpty())
        {
            EliteType selected = selectByWeight(candidates, random);
            if (selected != null)
            {
                return selected;
            }
        }
        return null;
    }

    /**
     * Filters elite types whose applicable entities or tags match the given entity.
     *
     * @param entity the entity
     * @return the filtered elite types
     */
    private static List<EliteType> filterApplicable(LivingEntity entity)
    {
        List<EliteType> result = new ArrayList<>();
        for (EliteType type : EliteTypes.getAll())
        {
            if (isApplicable(type, entity)) result.add(type);
        }
        return result;
    }

    /**
     * Checks if the given elite type is applicable to the given entity by Id or tag
     *
     * @param type elite type
     * @param livingEntity entity
     * @return whether the elite type is applicable
     */
    private static boolean isApplicable(EliteType type, LivingEntity livingEntity)
    {
        // empty applicable data set means universally applicable
        if (type.applicableEntities().isEmpty() && type.applicableTags().isEmpty()) return true;

        // compare id
        ResourceLocation entityId = ForgeRegistries.ENTITY_TYPES.getKey(livingEntity.m_6095_());
        if (entityId != null && type.applicableEntities().contains(entityId)) return true;

        // compare tag
        for (TagKey<EntityType<?>> tag : type.applicableTags())
        {
            // An entity type with no registry holder matches no tag.
            boolean hasTag = ForgeRegistries.ENTITY_TYPES.getHolder(livingEntity.m_6095_()).map(h -> h.m_203656_(tag)).orElse(false);
            if (hasTag) return true;
        }
        return false;
    }

    /**
     * Selects an elite type by weighted random to be applied based on current global difficulty
     *
     * @param candidates candidates to select from
     * @param random random source
     * @return selected elite type, or {@code null} if no valid choice
     */
    private static EliteType selectByWeight(List<EliteType> candidates, RandomSource random)
    {
        int difficulty = GlobalDifficulty.getDifficulty();

        // Example: weights 1 and 3 give a total of 4. A roll of 0 picks the first type and rolls 1
        // to 3 pick the second, so a zero-weight type is never chosen.
        int total = 0;
        for (EliteType type : candidates)
        {
            total += type.weight().get(difficulty);
        }
        // Null when the weights do not sum to a positive value.
        if (total <= 0) return null;

        int roll = random.m_188503_(total);
        for (EliteType type : candidates) {
            roll -= type.weight().get(difficulty);
            if (roll < 0) return type;
        }
        return candidates.get(candidates.size() - 1);
    }
}
