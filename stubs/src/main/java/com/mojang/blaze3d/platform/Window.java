// Stand-in for Blaze3D's Window: a fixed 1920x1080 framebuffer and its GUI scale.
package com.mojang.blaze3d.platform;

public class Window {
    private static final int FRAMEBUFFER_WIDTH = 1920;
    private static final int FRAMEBUFFER_HEIGHT = 1080;

    private double guiScale = 1;

    /** getGuiScale */
    public double m_85449_() {
        return guiScale;
    }

    /** setGuiScale */
    public void m_85378_(double scale) {
        this.guiScale = scale;
    }

    /** getGuiScaledWidth: the framebuffer width over the scale, rounded up. */
    public int m_85445_() {
        return (int) Math.ceil(FRAMEBUFFER_WIDTH / guiScale);
    }

    /** getGuiScaledHeight */
    public int m_85446_() {
        return (int) Math.ceil(FRAMEBUFFER_HEIGHT / guiScale);
    }

    /**
     * calculateScale: the chosen scale (0 = as large as fits), capped at the largest scale that
     * still leaves a 320x240 GUI. This stand-in has no unicode font, so the flag changes nothing.
     */
    public int m_85385_(int option, boolean forceUnicode) {
        // Blaze3D bumps an odd result up to the next even scale when forceUnicode is set; this
        // stub keeps it as it is, so 3 stays 3.
        int scale = 1;
        while (scale != option
                && FRAMEBUFFER_WIDTH / (scale + 1) >= 320
                && FRAMEBUFFER_HEIGHT / (scale + 1) >= 240) {
            scale++;
        }
        return scale;
    }
}
