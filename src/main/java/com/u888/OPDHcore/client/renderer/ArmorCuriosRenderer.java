/*
 * Renders armor items worn in Curios slots in the same way as equipped armor. It reuses one
 * humanoid model per renderer instance, copies the wearer's pose into it and leaves only the parts
 * for the armor's slot visible. It then takes the model and texture from `ForgeHooksClient` and
 * draws with the resolved texture.
 */
package com.u888.OPDHcore.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.ForgeHooksClient;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.ICurioRenderer;

public class ArmorCuriosRenderer implements ICurioRenderer {

    private HumanoidModel<LivingEntity> base;

    /**
     * The model is built on first use and then kept, so every render call by this instance shares
     * it. Each call overwrites its pose and part flags first.
     */
    private HumanoidModel<LivingEntity> base() {
        if (base == null) {
            base = new HumanoidModel<>(
                    Minecraft.m_91087_().m_167973_().m_171103_(ModelLayers.f_171165_));
        }
        return base;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends LivingEntity, M extends EntityModel<T>> void render(
            ItemStack stack, SlotContext slotContext, PoseStack poseStack,
            RenderLayerParent<T, M> renderLayerParent, MultiBufferSource bufferSource, int light,
            float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
            float netHeadYaw, float headPitch) {

        // Only `ArmorItem` stacks on a wearer whose model is a `HumanoidModel` are drawn. Anything
        // else returns before any state changes.
        if (!(stack.m_41720_() instanceof ArmorItem armor)) return;
        if (!(renderLayerParent.m_7200_() instanceof HumanoidModel<?>)) return;

        LivingEntity entity = slotContext.entity();
        EquipmentSlot slot = armor.m_40402_();
        HumanoidModel<LivingEntity> humanoid = base();
        // Copy the wearer's current pose onto the shared armor model
        ((HumanoidModel<LivingEntity>) renderLayerParent.m_7200_()).m_102872_(humanoid);
        // The false call followed by the switch leaves `f_104207_` set only on the parts listed
        // for the slot: two for HEAD and FEET, three for CHEST and LEGS.
        humanoid.m_8009_(false);
        switch (slot) {
            case HEAD  -> { humanoid.f_102808_.f_104207_ = true; humanoid.f_102809_.f_104207_ = true; }
            case CHEST -> { humanoid.f_102810_.f_104207_ = true; humanoid.f_102811_.f_104207_ = true; humanoid.f_102812_.f_104207_ = true; }
            case LEGS  -> { humanoid.f_102810_.f_104207_ = true; humanoid.f_102813_.f_104207_ = true; humanoid.f_102814_.f_104207_ = true; }
            case FEET  -> { humanoid.f_102813_.f_104207_ = true; humanoid.f_102814_.f_104207_ = true; }
            // Slots other than the four armor slots draw nothing.
            default   -> { return; }
        }

        Model armorModel = ForgeHooksClient.getArmorModel(entity, stack, slot, humanoid);
        // A material name with a colon is split into domain and path. Otherwise the domain stays
        // "minecraft".
        String matName = armor.m_40401_().m_6082_();
        String domain = "minecraft";
        int colon = matName.indexOf(':');
        if (colon >= 0) {
            domain = matName.substring(0, colon);
            matName = matName.substring(colon + 1);
        }
        // LEGS uses layer 2 and the other slots use layer 1. For example, material "iron" in CHEST
        // gives "minecraft:textures/models/armor/iron_layer_1.png", and "ns:steel" in LEGS gives
        // "ns:textures/models/armor/steel_layer_2.png".
        String def = String.format(Locale.ROOT, "%s:textures/models/armor/%s_layer_%d.png",
                domain, matName, slot == EquipmentSlot.LEGS ? 2 : 1);
        // Forge may return a different path from the default built above. The result is used as
        // given.
        String resolved = ForgeHooksClient.getArmorTexture(
                entity, stack, def, slot, null);
        ResourceLocation tex = new ResourceLocation(resolved);

        VertexConsumer vertexConsumer = ItemRenderer.m_115184_(
                bufferSource, RenderType.m_110431_(tex), false, stack.m_41790_());
        // The four 1f values draw the model with full color and alpha.
        armorModel.m_7695_(poseStack, vertexConsumer, light, OverlayTexture.f_118083_,
                1f, 1f, 1f, 1f);
    }
}
