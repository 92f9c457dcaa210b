// Stand-in for Minecraft's client: the one client instance with its player, level, screen, options and window.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {
    /** ON_OSX */
    public static final boolean f_91002_ = false;

    private static Minecraft instance;

    /** player; null while no one is logged in */
    public LocalPlayer f_91074_;
    /** level */
    public ClientLevel f_91073_;
    /** screen */
    public Screen f_91080_;
    /** options */
    public final Options f_91066_ = new Options();
    /** font */
    public final Font f_91062_ = new Font();

    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    /**
     * Fixed at 1920 by 1080 here, not sized to the window.
     */
    private final RenderTarget mainTarget = new TextureTarget(1920, 1080, true, f_91002_);

    private Minecraft() {
        window.m_85378_(window.m_85385_(f_91066_.m_231928_().m_231551_(), m_91390_()));
    }

    /** getInstance */
    public static Minecraft m_91087_() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    /** There is one thread here, so the task runs at once. */
    public void execute(Runnable task) {
        task.run();
    }

    /** setScreen: the old screen is removed, the new one is initialised at the window's GUI size. */
    public void m_91152_(Screen screen) {
        // Null only clears the screen here, while Minecraft opens the title screen when no level
        // is loaded, or the death screen for a dead player.
        if (f_91080_ != null) {
            f_91080_.m_7861_();
        }
        f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, window.m_85445_(), window.m_85446_());
        }
    }

    /** getWindow */
    public Window m_91268_() {
        return window;
    }

    /** isEnforceUnicode */
    public boolean m_91390_() {
        // Always false here, while Minecraft reads the force-unicode-font option.
        return false;
    }

    /** getSoundManager */
    public SoundManager m_91106_() {
        return soundManager;
    }

    /** getItemRenderer */
    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    /** getEntityModels */
    public EntityModelSet m_167973_() {
        return entityModels;
    }

    /** renderBuffers */
    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    /** getMainRenderTarget */
    public RenderTarget m_91385_() {
        return mainTarget;
    }
}
