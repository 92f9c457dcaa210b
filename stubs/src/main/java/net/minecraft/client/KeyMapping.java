// Stand-in for Minecraft's KeyMapping: a named key that counts its presses until they are consumed.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final String name;
    private final int keyCode;
    private final String category;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
        this.category = category;
    }

    /** consumeClick: true once for every recorded press. */
    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** matches */
    public boolean m_90832_(int keysym, int scancode) {
        // The scancode and key type are ignored here; Minecraft also checks the type and matches
        // on the scancode when keysym is unknown.
        return keysym == keyCode;
    }

    /** Stand-in only: records one press of this key, as the keyboard would. */
    public void press() {
        clickCount++;
    }

    /** Stand-in only. */
    public String name() {
        return name;
    }

    /** Stand-in only. */
    public String category() {
        return category;
    }
}
