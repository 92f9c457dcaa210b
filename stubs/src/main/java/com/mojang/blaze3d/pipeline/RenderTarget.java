// Stand-in for Blaze3D's RenderTarget: a framebuffer; every GL call is a no-op.
package com.mojang.blaze3d.pipeline;

public abstract class RenderTarget {
    /** setClearColor */
    public void m_83931_(float red, float green, float blue, float alpha) {
    }

    /** clear */
    public void m_83954_(boolean onOsx) {
    }

    /** setFilterMode */
    public void m_83936_(int filterMode) {
    }

    /** bindWrite */
    public void m_83947_(boolean setViewport) {
    }

    /** destroyBuffers */
    public void m_83930_() {
    }

    /** getColorTextureId: there is no GL texture here. */
    public int m_83975_() {
        return 0;
    }
}
