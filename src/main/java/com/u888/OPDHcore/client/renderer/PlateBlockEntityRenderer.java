/*
 * Draws the single item a plate block entity holds, centered on the block and laid flat at half
 * size. An empty slot draws nothing.
 */
package com.u888.OPDHcore.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.u888.OPDHcore.item.block.PlateBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

public class PlateBlockEntityRenderer implements BlockEntityRenderer<PlateBlockEntity> {

    private final ItemRenderer itemRenderer;

    public PlateBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        this.itemRenderer = context.m_234447_();
    }

    @Override
    public void m_6922_(PlateBlockEntity blockEntity, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight, int packedOverlay) {
        ItemStackHandler handler = blockEntity.getItemHandler();
        ItemStack stack = handler.getStackInSlot(0);
        if (stack.m_41619_()) return;

        poseStack.m_85836_();
        // The item sits at the block's horizontal center, 0.045 blocks up. It is then rotated -90°
        // and scaled to 0.5.
        poseStack.m_85837_(0.5, 0.045, 0.5);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-90.0F));
        poseStack.m_85841_(0.5f, 0.5f, 0.5f);

        // The seed is the block position's long value cast to int, so the same plate gets the same
        // seed on every frame.
        itemRenderer.m_269128_(
                stack,
                ItemDisplayContext.FIXED,
                packedLight,
                packedOverlay,
                poseStack,
                buffer,
                blockEntity.m_58904_(),
                (int) blockEntity.m_58899_().m_121878_()
        );

        poseStack.m_85849_();
    }
}
