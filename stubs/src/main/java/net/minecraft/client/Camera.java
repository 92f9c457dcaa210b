// Stand-in for Minecraft's Camera: only named in a mixin's signature.
package net.minecraft.client;

/**
 * Empty here, unlike Minecraft's Camera, which tracks position and rotation.
 */
public class Camera {
}
