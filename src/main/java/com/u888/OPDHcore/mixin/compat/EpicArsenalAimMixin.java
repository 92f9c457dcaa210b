package com.u888.OPDHcore.mixin.compat;

import com.u888.OPDHcore.config.OpdhClientConfig;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * When enabled in the client config, makes every gun report an attached scope,
 * so aiming down sights uses first person for all guns.
 */
@Mixin(targets = "com.tacz.guns.client.gameplay.LocalPlayerAim", remap = false, priority = 2000)
public abstract class EpicArsenalAimMixin {

    /**
     * require = 0 lets the mixin apply without failing when epicarsenal$hasAttachedScope does not
     * exist. With the option off, the original return value stands.
     */
    @Inject(method = "epicarsenal$hasAttachedScope(Lnet/minecraft/world/item/ItemStack;)Z",
            at = @At("HEAD"), cancellable = true, remap = false,
            require = 0)
    private static void opdh$adsFirstPersonForAllGuns(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        if (OpdhClientConfig.ADS_FIRST_PERSON_ALL_GUNS.get()) {
            cir.setReturnValue(true);
        }
    }
}
