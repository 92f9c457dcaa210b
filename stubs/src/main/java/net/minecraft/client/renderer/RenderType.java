// Stand-in for Minecraft's RenderType: a named way of drawing, with its texture.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    public final String name;
    public final ResourceLocation texture;

    private RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    /** armorCutoutNoCull */
    public static RenderType m_110431_(ResourceLocation texture) {
        // A new instance each call; Minecraft memoizes one per texture.
        return new RenderType("armor_cutout_no_cull", texture);
    }
}
