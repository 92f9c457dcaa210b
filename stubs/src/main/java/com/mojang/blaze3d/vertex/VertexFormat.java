// Stand-in for Blaze3D's VertexFormat: a marker value and its draw modes.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode {
        QUADS
    }
}
