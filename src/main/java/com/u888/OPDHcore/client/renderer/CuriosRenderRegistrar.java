/*
 * During client setup, registers Curios renderers. Armor-style headgear and masks go to
 * `ArmorCuriosRenderer`, and this mod's knee pads go to `KneePadCuriosRenderer`. Registration runs
 * inside `enqueueWork`, so it happens on the main thread after the parallel setup event, once the
 * item registries are filled.
 */
package com.u888.OPDHcore.client.renderer;

import com.u888.OPDHcore.core.init.ItemInit;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.client.CuriosRendererRegistry;

@Mod.EventBusSubscriber(modid = "opdhcore", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class CuriosRenderRegistrar {

    /**
     * Item ids from other namespaces that are drawn as armor when worn in a Curios slot. An id
     * whose item is not registered is skipped.
     */
    private static final String[] ARMOR_ITEMS = {
            "survival_instinct:gas_mask_helmet",
            "survival_instinct:cloth_balaclava_helmet",
            "survival_instinct:wool_balaclava_helmet",
            "survival_instinct:night_vision_goggles_helmet",
            "cannibal:bone_mask",
            "marbledsarsenal:cm6m_gas_mask",
            "marbledsarsenal:cm7m_gas_mask",
            "marbledsarsenal:cm8m_gas_mask",
            "marbledsarsenal:white_gp5_gas_mask",
            "marbledsarsenal:black_gp5_gas_mask",
            "marbledsarsenal:helmet_cm6m_gas_mask",
            "marbledsarsenal:helmet_cm7m_gas_mask",
            "marbledsarsenal:helmet_cm8m_gas_mask",
            "marbledsarsenal:un_helmet_cm6m_gas_mask",
            "marbledsarsenal:un_helmet_cm7m_gas_mask",
            "marbledsarsenal:un_helmet_cm8m_gas_mask",
            "marbledsarsenal:olive_helmet_cm6m_gas_mask",
            "marbledsarsenal:olive_helmet_cm7m_gas_mask",
            "marbledsarsenal:olive_helmet_cm8m_gas_mask",
    };

    private CuriosRenderRegistrar() {}

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
            for (String id : ARMOR_ITEMS) {
                ResourceLocation rl = new ResourceLocation(id);
                // The `containsKey` check means only items that actually exist get a renderer. A
                // missing id is ignored, not registered.
                if (ForgeRegistries.ITEMS.containsKey(rl)) {
                    Item item = ForgeRegistries.ITEMS.getValue(rl);
                    CuriosRendererRegistry.register(item, ArmorCuriosRenderer::new);
                }
            }
            // Knee pads are always registered because the item belongs to this mod's own
            // `ItemInit`.
            CuriosRendererRegistry.register(ItemInit.KNEE_PADS.get(), KneePadCuriosRenderer::new);
        });
    }
}
