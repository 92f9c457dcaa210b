package com.u888.OPDHcore.compat;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/**
 * NVG (night-vision goggle) toggle state, tag-based.
 *
 * <p>NVG wearables are the items in the `opdhcore:night_vision` item tag; the on/off flag is stored
 * in the worn item's NBT. Both the head slot and Curios slots are supported, via the tag.
 */
public final class NvgToggle {
    /** Item NBT: true → this NV item's night vision is switched off. */
    public static final String TAG_OFF = "opdh_nvg_off";

    /** Item tag: all NVG wearables (head goggles and Curios). */
    public static final TagKey<Item> NIGHT_VISION = TagKey.m_203882_(Registries.f_256913_,
            new ResourceLocation("opdhcore", "night_vision"));

    /** Player persistent-data flag, cleared when the NVG is switched off. */
    public static final String NV_FLAG = "opdhcore_curio_nv";

    private NvgToggle() {}

    public static boolean isOff(ItemStack stack) {
        // A stack without NBT, or without the key, counts as switched on.
        return stack.m_41782_() && stack.m_41783_().m_128471_(TAG_OFF);
    }

    /** True if the entity wears an NVG in the HEAD slot that is currently toggled off. */
    public static boolean headOff(Entity entity) {
        if (entity instanceof LivingEntity living) {
            ItemStack head = living.m_6844_(EquipmentSlot.HEAD);
            // Only a tagged item counts; an off flag on an untagged head item is ignored.
            return head.m_204117_(NIGHT_VISION) && isOff(head);
        }
        return false;
    }

    /** True if the entity wears ANY NVG (head or curio), regardless of the off flag. */
    public static boolean hasAny(LivingEntity entity) {
        if (entity.m_6844_(EquipmentSlot.HEAD).m_204117_(NIGHT_VISION)) return true;
        // An entity without a Curios inventory counts as wearing none.
        return CuriosApi.getCuriosInventory(entity)
                .map(h -> h.isEquipped(s -> s.m_204117_(NIGHT_VISION)))
                .orElse(false);
    }

    /** True if the entity wears an NVG (head or curio) that is currently switched ON. */
    public static boolean activeWorn(LivingEntity entity) {
        ItemStack head = entity.m_6844_(EquipmentSlot.HEAD);
        if (head.m_204117_(NIGHT_VISION) && !isOff(head)) return true;
        return CuriosApi.getCuriosInventory(entity)
                .map(h -> h.isEquipped(s -> s.m_204117_(NIGHT_VISION) && !NvgToggle.isOff(s)))
                .orElse(false);
    }

    /**
     * Flips the on/off state of the player's worn NVG (head first, then curio), removes night vision
     * when switched off and shows the new state to the player.
     */
    public static void toggle(ServerPlayer player) {
        ItemStack head = player.m_6844_(EquipmentSlot.HEAD);
        if (head.m_204117_(NIGHT_VISION)) {
            boolean off = !isOff(head);
            head.m_41784_().m_128379_(TAG_OFF, off);
            // The changed stack is written back to the head slot.
            player.m_8061_(EquipmentSlot.HEAD, head);
            if (off) {
                // Only switching off removes the effect and clears the flag. Switching on leaves
                // applying night vision to other code.
                player.m_21195_(MobEffects.f_19611_);
                player.getPersistentData().m_128379_(NV_FLAG, false);
            }
            player.m_5661_(Component.m_237115_(off ? "message.opdhcore.nvg_off" : "message.opdhcore.nvg_on"), true);
            return;
        }
        // The head slot takes precedence. Among curios, only the first tagged one is toggled,
        // whatever its current state.
        SlotResult r = CuriosApi.getCuriosInventory(player).resolve()
                .flatMap(h -> h.findFirstCurio(s -> s.m_204117_(NIGHT_VISION))).orElse(null);
        // Nothing tagged is worn, so there is no change and no message.
        if (r == null) return;
        ItemStack stack = r.stack();
        boolean off = !isOff(stack);
        stack.m_41784_().m_128379_(TAG_OFF, off);
        // The stack is written back into the slot it was found in, by slot identifier and index.
        CuriosApi.getCuriosInventory(player).resolve()
                .flatMap(h -> h.getStacksHandler(r.slotContext().identifier()))
                .ifPresent(sh -> sh.getStacks().setStackInSlot(r.slotContext().index(), stack));
        if (off) {
            player.m_21195_(MobEffects.f_19611_);
            player.getPersistentData().m_128379_(NV_FLAG, false);
        }
        player.m_5661_(Component.m_237115_(off ? "message.opdhcore.nvg_off" : "message.opdhcore.nvg_on"), true);
    }
}
