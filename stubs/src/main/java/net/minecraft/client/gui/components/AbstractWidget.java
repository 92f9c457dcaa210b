// Stand-in for Minecraft's AbstractWidget: a rectangle on a screen with visibility, activity, focus and a tooltip.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    /** visible */
    public boolean f_93624_ = true;
    /** active */
    public boolean f_93623_ = true;

    private int x;
    private int y;
    private int width;
    private final int height;
    private final Component message;
    private Tooltip tooltip;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** getX */
    public int m_252754_() {
        return x;
    }

    /** getY */
    public int m_252907_() {
        return y;
    }

    /** getMessage */
    public Component m_6035_() {
        return message;
    }

    /** setPosition */
    public void m_264152_(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /** setWidth */
    public void m_93674_(int width) {
        this.width = width;
    }

    /** setTooltip; null removes it. */
    public void m_257544_(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    /** setFocused */
    public void m_93692_(boolean focused) {
        this.focused = focused;
    }

    /** isFocused */
    public boolean m_93696_() {
        return focused;
    }

    private boolean within(double mx, double my) {
        return mx >= x && my >= y && mx < x + width && my < y + height;
    }

    /** isMouseOver */
    public boolean m_5953_(double mx, double my) {
        return f_93623_ && f_93624_ && within(mx, my);
    }

    /** mouseClicked: a left click on a visible, active widget is its click. */
    public boolean m_6375_(double mx, double my, int button) {
        if (button != 0 || !m_5953_(mx, my)) {
            return false;
        }
        // Minecraft plays the button click sound before onClick, but nothing here makes a sound.
        m_5716_(mx, my);
        return true;
    }

    /** onClick */
    public void m_5716_(double mx, double my) {
    }

    /** keyPressed */
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        return false;
    }

    /** charTyped */
    public boolean m_5534_(char codePoint, int modifiers) {
        return false;
    }

    /** render: draws the widget and, while the pointer is over it, its tooltip (even when inactive). */
    public void m_88315_(GuiGraphics graphics, int mx, int my, float partialTick) {
        if (!f_93624_) {
            return;
        }
        m_87963_(graphics, mx, my, partialTick);
        if (tooltip != null && within(mx, my)) {
            graphics.tooltips.add(List.of(tooltip.message().getString()));
        }
    }

    /** renderWidget */
    protected abstract void m_87963_(GuiGraphics graphics, int mx, int my, float partialTick);
}
