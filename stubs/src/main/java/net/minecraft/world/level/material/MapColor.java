// Stand-in for Minecraft's MapColor.
package net.minecraft.world.level.material;

/**
 * These constants carry no id or colour, unlike Minecraft's.
 */
public final class MapColor {
    public static final MapColor f_283906_ = new MapColor();
    public static final MapColor f_283811_ = new MapColor();
    public static final MapColor f_283808_ = new MapColor();
}
