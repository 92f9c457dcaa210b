// Stand-in for Blaze3D's DefaultVertexFormat: the vertex formats the mod names.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    /** POSITION_TEX */
    public static final VertexFormat f_85817_ = new VertexFormat();

    private DefaultVertexFormat() {
    }
}
