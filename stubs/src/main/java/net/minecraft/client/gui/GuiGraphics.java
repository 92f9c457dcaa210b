// Stand-in for Minecraft's GuiGraphics: draws nothing, but records the text, items, tooltips and textures asked for.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /** Stand-in only: every string drawn, in order. */
    public final List<String> texts = new ArrayList<>();
    /** Stand-in only: every item stack drawn, in order. */
    public final List<ItemStack> items = new ArrayList<>();
    /** Stand-in only: every tooltip drawn, one list of lines each. */
    public final List<List<String>> tooltips = new ArrayList<>();
    /** Stand-in only: every texture blitted, in order. */
    public final List<ResourceLocation> blits = new ArrayList<>();

    private final PoseStack pose = new PoseStack();

    /**
     * The client and buffers are ignored, and the flush and fill methods below draw nothing.
     */
    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource buffers) {
    }

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    /** flush */
    public void m_280262_() {
    }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
    }

    /** drawString; returns the x where the text ends. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(text);
        return x + font.m_92895_(text);
    }

    /** drawString */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    /** drawString */
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.text(), x, y, color, shadow);
    }

    /** renderItem */
    public void m_280480_(ItemStack stack, int x, int y) {
        items.add(stack);
    }

    /** renderTooltip for an item: its name. */
    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        // Records only the item's name, while Minecraft's item tooltip shows all of the stack's
        // tooltip lines, such as enchantments and lore.
        tooltips.add(List.of(stack.m_41786_().getString()));
    }

    /** renderComponentTooltip */
    public void m_280666_(Font font, List<Component> lines, int x, int y) {
        tooltips.add(lines.stream().map(Component::getString).toList());
    }

    /** blit */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                          int textureWidth, int textureHeight) {
        blits.add(texture);
    }

    /** blit */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int uWidth, int vHeight, int textureWidth, int textureHeight) {
        blits.add(texture);
    }
}
