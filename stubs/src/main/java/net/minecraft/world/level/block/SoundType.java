// Stand-in for Minecraft's SoundType: the sound sets the mod's blocks use.
package net.minecraft.world.level.block;

public final class SoundType {
    /** METAL */
    public static final SoundType f_56743_ = new SoundType();
    /** GLASS */
    public static final SoundType f_56744_ = new SoundType();
    /** WOOL */
    public static final SoundType f_56745_ = new SoundType();
}
