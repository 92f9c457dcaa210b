// Stand-in for Minecraft's AbstractContainerScreen: a centred canvas over a menu, with its slots' items, labels and a tooltip a screen asks for.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

/**
 * Clicks reach only the widgets here, while Minecraft's container screen also picks up, places and
 * drags slot items.
 */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    /** imageWidth */
    protected int f_97726_ = 176;
    /** imageHeight */
    protected int f_97727_ = 166;
    /** leftPos */
    protected int f_97735_;
    /** topPos */
    protected int f_97736_;
    /** menu */
    protected final T f_97732_;
    /** hoveredSlot: the slot under the pointer at the last render, or null. */
    protected Slot f_97734_;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
    }

    /** getMenu */
    public T m_6262_() {
        return f_97732_;
    }

    /** init: centres the canvas on the screen. */
    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    /** render: background, widgets, slot items and labels (canvas-relative); no tooltip, a screen calls m_280072_ itself. */
    @Override
    public void m_88315_(GuiGraphics graphics, int mx, int my, float partialTick) {
        m_7286_(graphics, partialTick, mx, my);
        super.m_88315_(graphics, mx, my, partialTick);
        f_97734_ = null;
        for (Slot slot : f_97732_.f_38839_) {
            int x = f_97735_ + slot.f_40220_;
            int y = f_97736_ + slot.f_40221_;
            if (slot.m_6657_()) {
                graphics.m_280480_(slot.m_7993_(), x, y);
            }
            if (mx >= x - 1 && mx < x + 17 && my >= y - 1 && my < y + 17) {
                f_97734_ = slot;
            }
        }
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(f_97735_, f_97736_, 0);
        m_280003_(graphics, mx, my);
        graphics.m_280168_().m_85849_();
    }

    /** renderBg */
    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mx, int my);

    /** renderLabels */
    protected void m_280003_(GuiGraphics graphics, int mx, int my) {
        // Only the title is drawn, while Minecraft also draws the player inventory title.
        graphics.m_280614_(f_96547_, f_96539_, 8, 6, 0x404040, false);
    }

    /** renderTooltip: the hovered slot's item. */
    protected void m_280072_(GuiGraphics graphics, int mx, int my) {
        // Minecraft also requires the carried stack to be empty before it shows this tooltip.
        if (f_97734_ != null && f_97734_.m_6657_()) {
            graphics.m_280153_(f_96547_, f_97734_.m_7993_(), mx, my);
        }
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        m_181908_();
    }

    /** containerTick */
    protected void m_181908_() {
    }

    /** keyPressed: the inventory key closes the screen too. */
    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (super.m_7933_(key, scanCode, modifiers)) {
            return true;
        }
        // Minecraft also handles the hotbar number keys and the drop key at this point.
        if (f_96541_.f_91066_.f_92092_.m_90832_(key, scanCode)) {
            m_7379_();
            return true;
        }
        return false;
    }

    /** onClose: the player closes the menu, then the screen goes. */
    @Override
    public void m_7379_() {
        if (f_96541_ != null && f_96541_.f_91074_ != null) {
            f_96541_.f_91074_.m_6915_();
        }
        super.m_7379_();
    }

    /** removed: the menu is told the player left it. */
    @Override
    public void m_7861_() {
        if (f_96541_ != null && f_96541_.f_91074_ != null) {
            f_97732_.m_6877_(f_96541_.f_91074_);
        }
    }
}
