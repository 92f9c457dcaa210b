// Stand-in for Blaze3D's BufferBuilder: a vertex sink with no GPU buffer behind it.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
    /** begin */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
    }

    /** end */
    public RenderedBuffer m_231175_() {
        // Returns an empty buffer without checking that begin came first; Blaze3D throws when
        // nothing is being built.
        return new RenderedBuffer();
    }

    public static class RenderedBuffer {
    }
}
