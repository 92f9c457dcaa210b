// Stand-in for Minecraft's ModelLayers: the model layer the mod bakes.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public final class ModelLayers {
    /** PLAYER_INNER_ARMOR */
    public static final ModelLayerLocation f_171165_ =
            new ModelLayerLocation(new ResourceLocation("minecraft", "player_inner_armor"), "main");

    private ModelLayers() {
    }
}
