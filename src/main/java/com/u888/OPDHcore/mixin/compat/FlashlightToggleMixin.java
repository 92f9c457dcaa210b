/*
 * Lets toggleFlashlight act on a Curios-worn flashlight when the offhand has none. The offhand
 * getter inside the toggle is redirected: if Curios holds a flashlight, its SlotResult goes into a
 * thread-local and its stack is returned in place of the offhand. At the tail the stored slot is
 * written back and the thread-local cleared, so the redirect must run before the tail in the same
 * call on the same thread.
 */
package com.u888.OPDHcore.mixin.compat;

import com.keerdm.flashlightmod.event.FlashlightToggleHandler;
import com.keerdm.flashlightmod.item.FlashlightItem;
import com.u888.OPDHcore.compat.flashlight.FlashlightCurios;

import java.util.Optional;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import top.theillusivec4.curios.api.SlotResult;

@Mixin(value = FlashlightToggleHandler.class, remap = false)
public abstract class FlashlightToggleMixin {

    /**
     * Stays null unless the Curios path was taken during the current toggle.
     */
    private static final ThreadLocal<SlotResult> opdh$pending = new ThreadLocal<>();

    @Redirect(
            method = "toggleFlashlight",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/entity/player/Player;m_21206_()Lnet/minecraft/world/item/ItemStack;"),
            require = 0
    )
    private static ItemStack opdh$offhandOrCurio(Player player) {
        // Returning this stack unchanged keeps the original offhand behaviour.
        ItemStack offhand = player.m_21206_();

        // Normal case: flashlight in offhand
        if (offhand.m_41720_() instanceof FlashlightItem) {
            return offhand;
        }

        // Otherwise, try to get flashlight from Curios slot
        Optional<SlotResult> found = FlashlightCurios.find(player);

        // Recording the slot lets the tail write the toggled stack back to where it came from.
        if (found.isPresent()) {
            opdh$pending.set(found.get());
            return found.get().stack();
        }

        // Fall back to the offhand stack
        return offhand;
    }

    /**
     * After toggling, save any changes back to Curios.
     * Runs at the end of toggleFlashlight.
     */
    @Inject(
            method = "toggleFlashlight",
            at = @At("TAIL"),
            require = 0
    )
    private static void opdh$persist(Player player, CallbackInfo ci) {

        SlotResult result = opdh$pending.get();
        // Cleared before writing, so the next toggle starts empty even if the write fails.
        opdh$pending.remove();

        // Null when the offhand held the flashlight or none was found; nothing is written then.
        if (result != null) {
            FlashlightCurios.write(player, result.slotContext(), result.stack());
        }
    }
}
