package com.u888.OPDHcore.compat.flashlight;

import com.keerdm.flashlightmod.item.FlashlightItem;
import com.mojang.logging.LogUtils;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * Integration with Flashier Flashlights (id {@value FlashlightCurios#MOD_ID}): makes its
 * flashlight items wearable by registering a Curios {@link ICurioItem} for them.
 */
public final class FlashlightCompat {
    private static final Logger LOGGER = LogUtils.getLogger();

    private FlashlightCompat() {
    }

    /** Registers an {@link ICurioItem} for every Flashier Flashlights item. */
    public static void register() {
        // Server side: tick the worn flashlight as if it sat in the offhand (not selected).
        ICurioItem mover = new ICurioItem() {
            @Override
            public void curioTick(SlotContext ctx, ItemStack stack) {
                LivingEntity e = ctx.entity();
                if (!e.m_9236_().f_46443_) {
                    stack.m_41666_(e.m_9236_(), e, EquipmentSlot.OFFHAND.m_20750_(), false);
                }
            }
        };

        // Counts only FlashlightItem instances, for the log line; 0 means none were in the
        // registry when this ran.
        int n = 0;
        // Only items already in the registry at call time get curio behaviour, so this must run
        // after item registration.
        for (Item item : BuiltInRegistries.f_257033_) {
            if (item instanceof FlashlightItem) {
                // One mover instance serves every flashlight item; it has no fields, so sharing it
                // carries no per-item state.
                CuriosApi.registerCurio(item, mover);
                n++;
            }
        }
        LOGGER.info("OPDHcore: {} Flashier Flashlights item(s) registered as curios", n);
    }
}
