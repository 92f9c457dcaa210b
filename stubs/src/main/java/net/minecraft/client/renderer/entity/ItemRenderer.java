// Stand-in for Minecraft's ItemRenderer: draws nothing, but records every stack it is asked to draw.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    /** Stand-in only: every stack drawn, in order. */
    public final List<ItemStack> rendered = new ArrayList<>();

    /** renderStatic */
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int packedLight, int packedOverlay,
                          PoseStack poseStack, MultiBufferSource buffer, Level level, int seed) {
        rendered.add(stack);
    }

    /** getModel */
    public BakedModel m_174264_(ItemStack stack, Level level, LivingEntity entity, int seed) {
        // Every argument is ignored; Minecraft looks up the stack's item model and its overrides.
        return new BakedModel() {
        };
    }

    /** render */
    public void m_115143_(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack poseStack,
                          MultiBufferSource buffer, int packedLight, int packedOverlay, BakedModel model) {
        rendered.add(stack);
    }

    /** getArmorFoilBuffer: the source's buffer for the type (no glint here). */
    public static VertexConsumer m_115184_(MultiBufferSource buffer, RenderType type, boolean noEntity,
                                           boolean withGlint) {
        return buffer.m_6299_(type);
    }
}
