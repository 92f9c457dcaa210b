// Stand-in for Minecraft's client Options: the settings the mod reads.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import org.lwjgl.glfw.GLFW;

public class Options {
    /** hideGui */
    public boolean f_92062_;
    /** advancedItemTooltips (F3+H) */
    public boolean f_92125_;
    /** keyInventory */
    public final KeyMapping f_92092_ =
            new KeyMapping("key.inventory", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_E, "key.categories.inventory");

    /** 0 means as large as the window allows. */
    private final OptionInstance<Integer> guiScale = new OptionInstance<>(0);

    /** guiScale */
    public OptionInstance<Integer> m_231928_() {
        return guiScale;
    }
}
