// Stand-in for Blaze3D's InputConstants: key codes (the GLFW values) and input kinds.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public final class InputConstants {
    public static final int KEY_N = GLFW.GLFW_KEY_N;
    public static final int KEY_U = GLFW.GLFW_KEY_U;

    private InputConstants() {
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE
    }
}
