/*
 * Draws a worn flashlight on player models and, while it is lit, reports where its light should
 * start. Each frame the render method looks up the flashlight worn in a curio slot, moves to a
 * point on the humanoid model, hands the light origin to GlassPositionManager, then rotates,
 * scales and renders the item in the FIXED display context. The Registrar adds the layer to both
 * player skin renderers, and only when the flashlight mod is loaded.
 */
package com.u888.OPDHcore.compat.flashlight;

import com.keerdm.flashlightmod.client.render.GlassPositionManager;
import com.keerdm.flashlightmod.item.FlashlightItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

public class FlashlightRenderLayer extends RenderLayer<Player, EntityModel<Player>> {

    /**
     * Translation applied after the model part's own transform, so these offsets are relative to
     * that part.
     */
    public static final float OFFSET_X = -0.3f;
    public static final float OFFSET_Y = 0.62f;
    public static final float OFFSET_Z = 0.0f;

    /**
     * Rotation and scale are applied after the light origin is captured, so they change only the
     * drawn item, not where the light starts.
     */
    public static final float YAW_DEGREES = -90.0f;
    public static final float SCALE = 0.4f;

    /** Z offset of the light origin handed to {@link GlassPositionManager}. */
    public static final float LIGHT_FORWARD = -0.2f;

    public FlashlightRenderLayer(RenderLayerParent<Player, EntityModel<Player>> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, Player player, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        // get returns the empty stack when nothing is worn, which the next check turns into an
        // early exit.
        ItemStack stack = FlashlightCurios.get(player);
        if (stack.m_41619_()) return;

        if (!(this.m_117386_() instanceof HumanoidModel<?> model)) return;

        // Every transform below is undone by the matching pop at the end, so later layers see an
        // unchanged pose.
        poseStack.m_85836_();

        model.f_102810_.m_104299_(poseStack);

        poseStack.m_252880_(OFFSET_X, OFFSET_Y, OFFSET_Z);

        if (FlashlightItem.isFlashlightOn(stack)) {
            // Copying the matrix first keeps JOML's in-place translate from also moving the pose
            // used to draw the item.
            Matrix4f lightM = new Matrix4f(poseStack.m_85850_().m_252922_())
                    .translate(0.0f, 0.0f, LIGHT_FORWARD);
            GlassPositionManager.updateHandTransform(player.m_20148_(), lightM, false);
        }

        poseStack.m_252781_(Axis.f_252436_.m_252977_(YAW_DEGREES));

        poseStack.m_85841_(SCALE, SCALE, SCALE);

        Minecraft mc = Minecraft.m_91087_();
        ItemRenderer itemRenderer = mc.m_91291_();
        var bakedModel = itemRenderer.m_174264_(stack, mc.f_91073_, player, 0);

        itemRenderer.m_115143_(stack, ItemDisplayContext.FIXED, false, poseStack, buffer, packedLight, OverlayTexture.f_118083_, bakedModel);

        poseStack.m_85849_();
    }

    @Mod.EventBusSubscriber(modid = "opdhcore", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registrar {
        private Registrar() {
        }

        @SubscribeEvent
        public static void addLayers(EntityRenderersEvent.AddLayers event) {
            if (!ModList.get().isLoaded(FlashlightCurios.MOD_ID)) return;

            for (String skin : new String[] {"default", "slim"}) {
                LivingEntityRenderer renderer = event.getSkin(skin);
                // instanceof also rejects a null result for a skin name that has no renderer.
                if (renderer instanceof LivingEntityRenderer) {
                    renderer.m_115326_(new FlashlightRenderLayer(
                            (RenderLayerParent<Player, EntityModel<Player>>) renderer));
                }
            }
        }
    }
}
