/*
 * Lets the flashlight energy handler treat a flashlight worn in a Curios slot as the active one.
 * When the handler's inventory search comes back null, the Curios result is returned instead and
 * its slot is remembered per player in a static map. At the end of every onServerTick the
 * remembered stacks are written back into their slots and the map is emptied, so any entry
 * recorded before that tail is flushed on the same server tick. The slot-change auto-off is
 * skipped whenever a Curios flashlight is found.
 */
package com.u888.OPDHcore.mixin.compat;

import com.keerdm.flashlightmod.event.FlashlightEnergyHandler;
import com.u888.OPDHcore.compat.flashlight.FlashlightCurios;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import top.theillusivec4.curios.api.SlotResult;

@Mixin(value = FlashlightEnergyHandler.class, remap = false)
public abstract class FlashlightEnergyMixin {

    /**
     * Keyed by player UUID, so a second Curios find for the same player before the tick tail
     * replaces the earlier slot reference instead of adding another.
     */
    private static final Map<UUID, SlotResult> opdh$pending = new HashMap<>();

    @Inject(
            method = "checkAutoOffOnSlotChange",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private static void opdh$skipAutoOff(ServerPlayer player, CallbackInfo ci) {
        // Skip the slot-change auto-off while a flashlight is found in Curios.
        if (FlashlightCurios.findOn(player).isPresent()) {
            // Cancelling at HEAD means none of the original auto-off body runs for this player.
            ci.cancel();
        }
    }

    @Inject(
            method = "findActiveFlashlightInInventory",
            at = @At("RETURN"),
            cancellable = true,
            require = 0
    )
    private static void opdh$findInCurios(ServerPlayer player, CallbackInfoReturnable<ItemStack> cir) {

        // Already found in inventory
        if (cir.getReturnValue() != null) return;

        // Look for active flashlight inside Curios slots
        Optional<SlotResult> found = FlashlightCurios.findOn(player);
        // Reached only when the inventory search returned null, so a Curios flashlight never
        // overrides one found in the inventory.
        if (found.isPresent()) {

            // Store reference to persist state later
            opdh$pending.put(player.m_20148_(), found.get());

            // Return the flashlight stack to keep energy logic running
            cir.setReturnValue(found.get().stack());
        }
    }

    @Inject(
            method = "onServerTick",
            at = @At("TAIL"),
            require = 0
    )
    private static void opdh$persist(TickEvent.ServerTickEvent event, CallbackInfo ci) {
        // Nothing to write back on ticks where no Curios flashlight was returned.
        if (opdh$pending.isEmpty()) return;

        // Persist modified flashlight stacks back into Curios slots
        for (Map.Entry<UUID, SlotResult> e : opdh$pending.entrySet()) {
            // Players are looked up again by the stored UUID; a player who has left gives null and
            // that entry is dropped unwritten.
            ServerPlayer player = event.getServer()
                    .m_6846_()
                    .m_11259_(e.getKey());

            if (player != null) {
                // Writes the same stack instance that was handed to the energy logic back into the
                // recorded slot.
                FlashlightCurios.write(player, e.getValue().slotContext(), e.getValue().stack());
            }
        }
        // Clearing after the loop, not during it, avoids modifying the map while iterating it.
        opdh$pending.clear();
    }
}
