package com.u888.OPDHcore.compat.flashlight;

import com.keerdm.flashlightmod.item.FlashlightItem;

import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;

/**
 * Shared lookups for a flashlight worn in a Curios slot, so the {@link CuriosApi}
 * resolution lives in one place.
 *
 * <p><b>Only call these when {@value #MOD_ID} is loaded</b>: this class imports Flashier
 * Flashlights' {@link FlashlightItem}.
 */
public final class FlashlightCurios {

    /** Flashier Flashlights' mod id. */
    public static final String MOD_ID = "flashlightmod";

    private FlashlightCurios() {
    }

    /**
     * Returns the first curio slot holding a FlashlightItem. It is empty when the entity has no
     * curios inventory or wears none. With several worn, later ones are ignored.
     */
    public static Optional<SlotResult> find(LivingEntity entity) {
        return CuriosApi.getCuriosInventory(entity).resolve()
                .flatMap(h -> h.findFirstCurio(s -> s.m_41720_() instanceof FlashlightItem));
    }

    /** The worn flashlight stack, or the empty stack if there is none. */
    public static ItemStack get(LivingEntity entity) {
        return find(entity).map(SlotResult::stack).orElse(ItemStack.f_41583_);
    }

    /** The lit (toggled-on) worn flashlight, or empty. */
    public static Optional<SlotResult> findOn(LivingEntity entity) {
        // Unlike find, an unlit flashlight in an earlier slot is passed over, so a later lit one
        // can still be returned.
        return CuriosApi.getCuriosInventory(entity).resolve()
                .flatMap(h -> h.findFirstCurio(s ->
                        s.m_41720_() instanceof FlashlightItem && FlashlightItem.isFlashlightOn(s)));
    }

    /** True if any flashlight sits in a curio slot. */
    public static boolean hasAny(LivingEntity entity) {
        // Lit and unlit flashlights both count.
        return find(entity).isPresent();
    }

    /**
     * Writes {@code stack} into the curio stacks handler named by {@code ctx}'s identifier,
     * at {@code ctx}'s index.
     */
    public static void write(LivingEntity entity, SlotContext ctx, ItemStack stack) {
        // Does nothing when the entity has no curios inventory or no stacks handler under ctx's
        // identifier; the index is not range-checked here.
        CuriosApi.getCuriosInventory(entity).resolve()
                .flatMap(h -> h.getStacksHandler(ctx.identifier()))
                .ifPresent(sh -> sh.getStacks().setStackInSlot(ctx.index(), stack));
    }
}
