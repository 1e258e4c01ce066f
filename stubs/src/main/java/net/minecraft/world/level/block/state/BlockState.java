// Stand-in for the host (Minecraft 1.20.1 / Forge 47); not the real code.
package net.minecraft.world.level.block.state;

/** The flat world has two block states: air and solid stone. */
public class BlockState extends BlockBehaviour.BlockStateBase {
    public static final BlockState AIR = new BlockState(true);
    public static final BlockState STONE = new BlockState(false);

    private BlockState(boolean air) { super(air); }
}
