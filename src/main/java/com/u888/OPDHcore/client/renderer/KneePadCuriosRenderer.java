/*
 * Draws a worn knee-pad stack as an item model, once on each of the wearer's two leg parts. The
 * same offsets, rotation and scale are applied per leg. Nothing is drawn unless the wearer's model
 * is a `HumanoidModel`.
 */
package com.u888.OPDHcore.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.ICurioRenderer;

public class KneePadCuriosRenderer implements ICurioRenderer {

    /**
     * Offsets from each leg's origin: 0.4 along Y and -0.14 along Z. The item is then scaled to
     * 0.45, with Y and Z negated.
     */
    private static final float KNEE_Y = 0.4f;
    private static final float FRONT_Z = -0.14f;
    private static final float SCALE = 0.45f;

    @Override
    public <T extends LivingEntity, M extends EntityModel<T>> void render(
            ItemStack stack, SlotContext slotContext, PoseStack poseStack,
            RenderLayerParent<T, M> renderLayerParent, MultiBufferSource bufferSource,
            int light, float limbSwing, float limbSwingAmount,
            float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {

        if (!(renderLayerParent.m_7200_() instanceof HumanoidModel<?> humanoid)) return;

        // `f_102813_` and `f_102814_` get identical treatment, so the pads appear symmetrically.
        draw(humanoid.f_102813_, stack, slotContext, poseStack, bufferSource, light);
        draw(humanoid.f_102814_,  stack, slotContext, poseStack, bufferSource, light);
    }

    private void draw(ModelPart leg, ItemStack stack, SlotContext slotContext,
                      PoseStack poseStack, MultiBufferSource bufferSource, int light) {
        // Each leg's transforms are wrapped between this call and the one at the end, so the
        // second leg does not build on the first leg's offsets.
        poseStack.m_85836_();
        leg.m_104299_(poseStack);
        poseStack.m_252880_(0.0f, KNEE_Y, FRONT_Z);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0f));
        // The negative Y and Z scale, together with the 180° rotation, set the item's orientation
        // on the leg.
        poseStack.m_85841_(SCALE, -SCALE, -SCALE);

        Minecraft.m_91087_().m_91291_().m_269128_(
                stack,
                ItemDisplayContext.HEAD,
                light,
                OverlayTexture.f_118083_,
                poseStack,
                bufferSource,
                slotContext.entity().m_9236_(),
                0);

        poseStack.m_85849_();
    }

}
