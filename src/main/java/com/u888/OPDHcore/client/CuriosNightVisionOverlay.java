/*
 * Draws a full-screen night-vision texture while goggles carrying the `opdhcore:night_vision` tag
 * are equipped in a Curios slot and not switched off. It also turns presses of the toggle key into
 * packets to the server. The tick handler only sends requests and keeps no state. The render
 * handler decides on each frame from the current equipment and each stack's toggle state.
 */
package com.u888.OPDHcore.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.systems.RenderSystem;
import com.u888.OPDHcore.compat.NvgToggle;
import com.u888.OPDHcore.network.NvgTogglePacket;
import com.u888.OPDHcore.network.OpdhNetwork;

import java.util.Set;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;

@Mod.EventBusSubscriber(modid = "opdhcore", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CuriosNightVisionOverlay {

    /**
     * Curios stacks in this item tag count as goggles for the overlay check.
     */
    private static final TagKey<Item> NIGHT_VISION =
            TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("opdhcore", "night_vision"));

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("survival_instinct", "textures/screens/night_vision_hunter.png");

    /**
     * When the head slot holds one of these item ids, this overlay is not drawn at all.
     */
    private static final Set<String> SI_OVERLAY_HELMETS = Set.of(
            "survival_instinct:night_vision_goggles_helmet",
            "survival_instinct:green_hunter_helmet",
            "survival_instinct:desert_hunter_helmet",
            "survival_instinct:black_hunter_helmet");

    /** The rebindable goggles toggle key (default {@code N}), registered by OPDHcore's client setup. */
    public static final KeyMapping TOGGLE_KEY = new KeyMapping(
            "key.opdhcore.toggle_nvg",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_N,
            "key.categories.opdhcore");

    private CuriosNightVisionOverlay() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The handler checks for END so that pending presses are handled once per tick, not in
        // both phases.
        if (event.phase != TickEvent.Phase.END) return;
        // One packet per press, and only while goggles are worn.
        while (TOGGLE_KEY.m_90859_()) {
            // Presses made while no player exists, or while `NvgToggle.hasAny` is false, are
            // consumed without sending anything.
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            if (player != null && NvgToggle.hasAny(player)) {
                OpdhNetwork.sendToServer(new NvgTogglePacket());
            }
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Pre event) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // Nothing is drawn without a player, or while `f_92062_` is set.
        if (player == null || Minecraft.m_91087_().f_91066_.f_92062_) return;

        ItemStack head = player.m_6844_(EquipmentSlot.HEAD);
        // The head item is compared by its registry id string, for example "namespace:item_name".
        // An empty head slot skips the lookup.
        if (!head.m_41619_() && SI_OVERLAY_HELMETS.contains(
                BuiltInRegistries.f_257033_.m_7981_(head.m_41720_()).toString())) {
            return;
        }

        // An empty Optional from Curios counts as not worn. A tagged stack that `NvgToggle.isOff`
        // reports as off is also ignored.
        boolean worn = CuriosApi.getCuriosInventory(player)
                .map(h -> h.isEquipped(s -> s.m_204117_(NIGHT_VISION) && !NvgToggle.isOff(s)))
                .orElse(false);
        if (!worn) return;

        int w = event.getWindow().m_85445_();
        int h = event.getWindow().m_85446_();

        // The render state is set up before the blit and put back afterwards, in reverse order, so
        // later GUI drawing is unaffected.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        // The whole 960×540 texture is stretched to the window size read above. For example, a
        // 1920×1080 window scales it by 2.
        event.getGuiGraphics().m_280411_(TEXTURE, 0, 0, w, h, 0f, 0f, 960, 540, 960, 540);
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
    }
}
