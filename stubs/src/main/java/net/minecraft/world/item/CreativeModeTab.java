// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.item;

public class CreativeModeTab {
    public interface Output {
        void m_246342_(ItemStack stack);
    }
}
