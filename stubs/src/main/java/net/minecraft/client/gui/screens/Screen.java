// Stand-in for Minecraft's Screen: a titled screen holding its widgets, which get clicks, keys and typing.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public abstract class Screen {
    /** title */
    protected final Component f_96539_;
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;
    /** minecraft */
    protected Minecraft f_96541_;
    /** font */
    protected Font f_96547_;

    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** init(Minecraft, width, height): takes the client and size, drops old widgets and lays out again. */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        widgets.clear();
        m_7856_();
    }

    /** init */
    protected void m_7856_() {
    }

    /** addRenderableWidget */
    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** children: the widgets, in the order they were added. */
    public List<AbstractWidget> m_6702_() {
        return widgets;
    }

    /** render: draws the widgets. */
    public void m_88315_(GuiGraphics graphics, int mx, int my, float partialTick) {
        for (AbstractWidget widget : widgets) {
            widget.m_88315_(graphics, mx, my, partialTick);
        }
    }

    /** tick */
    public void m_86600_() {
    }

    /** mouseClicked: the first widget that takes the click gets the focus. */
    public boolean m_6375_(double mx, double my, int button) {
        for (AbstractWidget widget : widgets) {
            if (widget.m_6375_(mx, my, button)) {
                widgets.forEach(w -> w.m_93692_(w == widget));
                return true;
            }
        }
        return false;
    }

    /** mouseReleased */
    public boolean m_6348_(double mx, double my, int button) {
        // Always false here, while Minecraft's screen passes releases, drags and scrolls on to its
        // widgets.
        return false;
    }

    /** mouseDragged */
    public boolean m_7979_(double mx, double my, int button, double dx, double dy) {
        return false;
    }

    /** mouseScrolled */
    public boolean m_6050_(double mx, double my, double delta) {
        return false;
    }

    /** keyPressed: Escape closes the screen; other keys go to the focused widget. */
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        // Escape always closes here, while Minecraft first asks shouldCloseOnEsc and also moves
        // focus on Tab and the arrow keys.
        if (key == GLFW.GLFW_KEY_ESCAPE) {
            m_7379_();
            return true;
        }
        AbstractWidget focused = focused();
        return focused != null && focused.m_7933_(key, scanCode, modifiers);
    }

    /** charTyped: goes to the focused widget. */
    public boolean m_5534_(char codePoint, int modifiers) {
        AbstractWidget focused = focused();
        return focused != null && focused.m_5534_(codePoint, modifiers);
    }

    private AbstractWidget focused() {
        return widgets.stream().filter(AbstractWidget::m_93696_).findFirst().orElse(null);
    }

    /** onClose */
    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    /** removed */
    public void m_7861_() {
    }
}
