// Stand-in for Minecraft's GameRenderer: the shader getter the mod names; there are no shaders here.
package net.minecraft.client.renderer;

public class GameRenderer {
    /** getPositionTexShader: none is loaded. */
    public static ShaderInstance m_172817_() {
        return null;
    }
}
