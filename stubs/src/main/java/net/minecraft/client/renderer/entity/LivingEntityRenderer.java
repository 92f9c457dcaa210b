// Stand-in for Minecraft's LivingEntityRenderer: a model plus the layers added to it.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

public class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> implements RenderLayerParent<T, M> {
    private final M model;
    private final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(M model) {
        this.model = model;
    }

    @Override
    public M m_7200_() {
        return model;
    }

    /** addLayer */
    public boolean m_115326_(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    /** Stand-in only: the layers added so far. */
    public List<RenderLayer<T, M>> layers() {
        return layers;
    }
}
