/*
 * Makes the client flashlight renderer treat a Curios-worn flashlight as if it were held.
 * isFlashlightInHand is widened to true when Curios holds one; the left/right side check uses the
 * Curios stack when the offhand has no flashlight; and the intensity fade switches to a slot fade
 * when no hand holds a flashlight. For the local player, a HEAD inject stores in a thread-local
 * whether the beam should start from a centered, raised origin, and the Vector3f constructor
 * redirect in the same method reads and clears that flag, so both must run in that order on one
 * thread. For other players in Epic Fight battle mode, the returned light is rebuilt with the
 * player's look direction.
 */
package com.u888.OPDHcore.mixin.compat;

import com.keerdm.flashlightmod.client.render.ActiveFlashlight;
import com.keerdm.flashlightmod.client.render.FlashlightArmBlendManager;
import com.keerdm.flashlightmod.client.render.FlashlightLightDataManager;
import com.keerdm.flashlightmod.event.FlashlightToggleHandler;
import com.keerdm.flashlightmod.item.FlashlightItem;
import com.u888.OPDHcore.compat.flashlight.FlashlightCurios;
import com.u888.OPDHcore.compat.flashlight.FlashlightEpicFight;
import com.u888.OPDHcore.compat.flashlight.FlashlightSlotFade;

import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = FlashlightLightDataManager.class, remap = false)
public abstract class FlashlightRenderMixin {

    /**
     * Used as the y component of the raised origin, replacing downOffset, while the side offset is
     * set to zero.
     */
    private static final float TOP_UP_AMOUNT = 0.16F;
    /**
     * Unset (null) outside a buildLocalPlayerLight call; null is treated the same as false.
     */
    private static final ThreadLocal<Boolean> opdh$useTopOrigin = new ThreadLocal<>();

    @Inject(
            method = "isFlashlightInHand",
            at = @At("RETURN"),
            cancellable = true,
            require = 0
    )
    private static void opdh$curioCounts(Player player, CallbackInfoReturnable<Boolean> cir) {

        // If hand already has flashlight, no need to check Curios
        if (cir.getReturnValue()) return;

        // Reports a flashlight "in hand" even when only Curios holds one, so the light gets built
        // for that player.
        if (FlashlightCurios.hasAny(player)) {
            cir.setReturnValue(true);
        }
    }

    @Redirect(
            method = "isDisplayedOnLeft",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/player/LocalPlayer;m_21206_()Lnet/minecraft/world/item/ItemStack;"),
            require = 0
    )
    private static ItemStack opdh$offhandOrCurioForSide(LocalPlayer player) {
        // Replaces the offhand getter call inside isDisplayedOnLeft; returning the offhand
        // unchanged keeps the original side choice.
        ItemStack offhand = player.m_21206_();

        if (offhand.m_41720_() instanceof FlashlightItem) {
            return offhand;
        }

        // Offhand holds no flashlight; use a Curios flashlight if one is equipped
        ItemStack curio = FlashlightCurios.get(player);
        // The Curios stack is used only if it really is a FlashlightItem; otherwise the original
        // offhand stack is returned.
        if (curio.m_41720_() instanceof FlashlightItem) {
            return curio;
        }
        return offhand;
    }

    @Redirect(
            method = {"buildLocalPlayerLight", "buildOtherPlayerLight"},
            at = @At(value = "INVOKE",
                    target = "Lcom/keerdm/flashlightmod/client/render/FlashlightArmBlendManager;getIntensityFadeIn(Ljava/util/UUID;)F"),
            require = 0
    )
    private static float opdh$intensityFadeIn(UUID uuid) {
        // Null when no client level is loaded or the UUID is not a player there; that case falls
        // back to the original fade.
        Player player = opdh$resolvePlayer(uuid);

        // If hand flashlight exists → use the original fade
        if (player == null || opdh$handHasFlashlight(player)) {
            // A flashlight held in either hand takes priority over any Curios flashlight.
            return FlashlightArmBlendManager.getIntensityFadeIn(uuid);
        }

        // Otherwise use Curios fade system
        return FlashlightCurios.hasAny(player)
                ? FlashlightSlotFade.getIntensityFadeIn(uuid, FlashlightToggleHandler.isFlashlightOn(uuid))
                : FlashlightArmBlendManager.getIntensityFadeIn(uuid);
    }

    /**
     * Flag is true only when neither hand holds a flashlight and Curios has one.
     */
    @Inject(
            method = "buildLocalPlayerLight",
            at = @At("HEAD"),
            require = 0
    )
    private static void opdh$markTopOrigin(Camera camera, LocalPlayer player, Matrix4f realProjectionMatrix,
                                           CallbackInfoReturnable<ActiveFlashlight> cir) {

        // Only raise beam origin if using Curios instead of hand
        opdh$useTopOrigin.set(
                !opdh$handHasFlashlight(player)
                        && FlashlightCurios.hasAny(player)
        );
    }

    /**
     * Matches every Vector3f construction in buildLocalPlayerLight, but the flag is removed on the
     * first one, so any later construction in the same call gets its original arguments.
     */
    @Redirect(
            method = "buildLocalPlayerLight",
            at = @At(value = "NEW", target = "Lorg/joml/Vector3f;"),
            require = 0
    )
    private static Vector3f opdh$localOffset(float sideOffset, float downOffset, float forwardOffset) {
        Boolean top = opdh$useTopOrigin.get();
        // Removing right away keeps a stale true from leaking into the next frame or call.
        opdh$useTopOrigin.remove();

        // If marked, center the origin and raise it slightly
        if (Boolean.TRUE.equals(top)) {
            // Example: arguments (s, d, f) become (0, 0.16, f), a beam starting centered and
            // slightly raised with the original forward distance.
            return new Vector3f(0.0F, TOP_UP_AMOUNT, forwardOffset);
        }

        // Otherwise keep the original offset
        return new Vector3f(sideOffset, downOffset, forwardOffset);
    }

    @Inject(
            method = "buildOtherPlayerLight",
            at = @At("RETURN"),
            cancellable = true,
            require = 0
    )
    private static void opdh$epicFightAim(UUID uid, Vec3 cameraPos, Matrix4f invView, float partialTick,
                                          CallbackInfoReturnable<ActiveFlashlight> cir) {

        // Null means no light was built for this player, so there is nothing to adjust.
        ActiveFlashlight fl = cir.getReturnValue();
        if (fl == null) return;

        // Optional integration with EpicFight battle mode
        if (!ModList.get().isLoaded("epicfight")) return;

        // Without a resolvable player there is no view vector to aim with.
        Player player = opdh$resolvePlayer(uid);
        if (player == null) return;

        // Every field of the original light is copied except direction, which becomes the player's
        // view vector at this partial tick.
        if (FlashlightEpicFight.inBattleMode(player)) {

            // Align beam direction with player facing
            cir.setReturnValue(new ActiveFlashlight(
                    fl.origin,
                    player.m_20252_(partialTick),
                    fl.coneAngleCos,
                    fl.range,
                    fl.isShadowed,
                    fl.intensity
            ));
        }
    }

    /**
     * Returns null when no client level is loaded or no player with that UUID is in it.
     */
    private static Player opdh$resolvePlayer(UUID uuid) {
        Minecraft mc = Minecraft.m_91087_();
        return mc.f_91073_ != null ? mc.f_91073_.m_46003_(uuid) : null;
    }

    /**
     * Checks both main hand and offhand, so a flashlight in either one counts.
     */
    private static boolean opdh$handHasFlashlight(Player player) {
        return player.m_21205_().m_41720_() instanceof FlashlightItem
                || player.m_21206_().m_41720_() instanceof FlashlightItem;
    }
}
