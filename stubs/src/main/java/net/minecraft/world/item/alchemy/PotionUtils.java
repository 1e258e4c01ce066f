// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.item.alchemy;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/** The potion of a stack lives in its NBT "Potion" as a registry id. */
public final class PotionUtils {
    private PotionUtils() {}

    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        ResourceLocation id = ForgeRegistries.POTIONS.getKey(potion);
        if (potion == Potions.EMPTY || id == null) {
            if (stack.getTag() != null) stack.getTag().m_128473_("Potion");
        } else {
            stack.getOrCreateTag().m_128359_("Potion", id.toString());
        }
        return stack;
    }

    public static Potion getPotion(ItemStack stack) {
        CompoundTag tag = stack.getTag();
        ResourceLocation id = tag == null ? null : ResourceLocation.m_135820_(tag.m_128461_("Potion"));
        Potion potion = id == null ? null : ForgeRegistries.POTIONS.getValue(id);
        return potion == null ? Potions.EMPTY : potion;
    }

    /**
     * Only the registered potion's effects are returned; the game also adds any effects listed
     * under the stack's CustomPotionEffects tag.
     */
    public static List<MobEffectInstance> getMobEffects(ItemStack stack) { return getPotion(stack).getEffects(); }
}
