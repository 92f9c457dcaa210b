// Stand-in for Blaze3D's TextureTarget: an off-screen framebuffer with no GL behind it.
package com.mojang.blaze3d.pipeline;

public class TextureTarget extends RenderTarget {
    /**
     * Empty in this stub; Blaze3D's constructor creates the GL framebuffer and its textures.
     */
    public TextureTarget(int width, int height, boolean useDepth, boolean onOsx) {
    }
}
