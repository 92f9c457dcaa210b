package com.u888.OPDHcore.mixin;

import com.atsuishio.superbwarfare.data.gun.GunData;
import com.atsuishio.superbwarfare.data.gun.ShootParameters;
import com.atsuishio.superbwarfare.item.gun.GunItem;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * remap = false, so the method names in the targets below must match the gun mod's runtime names
 * exactly.
 */
@Mixin(value = GunItem.class, remap = false)
public class GunItemShootMixin {
    
    /**
     * Sincroniza el valor del GunData con el NBT "Ammo" al inicializar el arma.
     */
    @Inject(method = "init(Lcom/atsuishio/superbwarfare/data/gun/GunData;)V", at = @At("TAIL"), remap = false)
    private void opdh$syncAmmoOnInit(GunData data, CallbackInfo ci) {
        ItemStack stack = data.stack();
        // Only a stack that already has an "Ammo" entry overrides GunData; with no entry, the
        // value set by init stays as it is.
        if (stack != null && stack.m_41782_() && stack.m_41783_().m_128441_("Ammo")) {
            int nbtAmmo = stack.m_41783_().m_128451_("Ammo");
            int currentDataAmmo = data.ammo.get();
            
            if (currentDataAmmo != nbtAmmo) {
                data.ammo.set(nbtAmmo);
            }
        }
    }
    
    /**
     * Fuerza la reducción de munición en NBT inmediatamente.
     * Se ejecuta al HEAD del método shoot.
     */
    @Inject(method = "shoot(Lcom/atsuishio/superbwarfare/data/gun/ShootParameters;)V", at = @At("HEAD"), remap = false)
    private void opdh$forceDecreaseAmmo(ShootParameters parameters, CallbackInfo ci) {
        // Only player shooters are handled; for any other shooter, GunData and the tag keep
        // whatever the original code sets.
        if (parameters.shooter instanceof Player player) {
            GunData data = parameters.data;
            ItemStack stack = data.stack();
            
            if (stack != null) {
                // Asegurar que stack tiene NBT
                if (!stack.m_41782_()) {
                    stack.m_41751_(new CompoundTag());
                }
                
                int currentAmmo = data.ammo.get();
                // This runs before the original shoot body, so both GunData and the "Ammo" entry
                // already show one round less. At 0 nothing is subtracted, so the count never goes
                // below zero. Example: 5 becomes 4 in both places.
                if (currentAmmo > 0) {
                    int newAmmo = currentAmmo - 1;
                    data.ammo.set(newAmmo);
                    stack.m_41783_().m_128405_("Ammo", newAmmo);
                    
                    // Forzar actualización del inventario (solo servidor)
                    if (!player.m_9236_().f_46443_) {
                        player.m_150109_().m_6596_();
                    }
                } else if (currentAmmo == 0 && player.m_7500_()) {
                    // En creativo sin munición: guardar 0 en NBT
                    stack.m_41783_().m_128405_("Ammo", 0);
                }
            }
        }
    }
    
    /**
     * Sincroniza NBT después del disparo (backup).
     * Se ejecuta al TAIL del método afterShoot.
     */
    @Inject(method = "afterShoot(Lcom/atsuishio/superbwarfare/data/gun/ShootParameters;)V", at = @At("TAIL"), remap = false)
    private void opdh$syncAmmoAfterShoot(ShootParameters parameters, CallbackInfo ci) {
        if (parameters.shooter instanceof Player player) {
            GunData data = parameters.data;
            ItemStack stack = data.stack();
            // This backup pass runs after afterShoot and copies GunData's count over the "Ammo"
            // entry. Unlike shoot, it leaves a stack with no tag alone.
            if (stack != null && stack.m_41782_()) {
                int gunDataAmmo = data.ammo.get();
                stack.m_41783_().m_128405_("Ammo", gunDataAmmo);
                
                // Forzar actualización del inventario (solo servidor)
                if (!player.m_9236_().f_46443_) {
                    player.m_150109_().m_6596_();
                }
            }
        }
    }
}
