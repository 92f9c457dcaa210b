// Stand-in for Minecraft's ShaderInstance: only named as a type; there are no shaders here.
package net.minecraft.client.renderer;

public class ShaderInstance {
}
