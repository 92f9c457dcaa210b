// Stand-in for Flashier Flashlights' FlashlightEnergyHandler: each server tick, switches off lit flashlights
// that left the hands after a hotbar slot change, and drains one energy from the active flashlight.
package com.keerdm.flashlightmod.event;

import com.keerdm.flashlightmod.item.FlashlightItem;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class FlashlightEnergyHandler {
    private static final Map<UUID, Integer> LAST_SELECTED = new ConcurrentHashMap<>();

    private FlashlightEnergyHandler() {
    }

    /** When the selected hotbar slot changed, lit flashlights outside both hands are switched off. */
    public static void checkAutoOffOnSlotChange(ServerPlayer player) {
        Inventory inventory = player.m_150109_();
        Integer last = LAST_SELECTED.put(player.m_20148_(), inventory.f_35977_);
        if (last == null || last == inventory.f_35977_) {
            return;
        }
        ItemStack main = player.m_21205_();
        ItemStack off = player.m_21206_();
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (stack != main && stack != off && stack.m_41720_() instanceof FlashlightItem
                    && FlashlightItem.isFlashlightOn(stack)) {
                FlashlightItem.setFlashlightOn(stack, false);
                FlashlightToggleHandler.setFlashlightOn(player.m_20148_(), false);
            }
        }
    }

    /** The first lit flashlight in the player's inventory, or null. */
    public static ItemStack findActiveFlashlightInInventory(ServerPlayer player) {
        Inventory inventory = player.m_150109_();
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (stack.m_41720_() instanceof FlashlightItem && FlashlightItem.isFlashlightOn(stack)) {
                return stack;
            }
        }
        return null;
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) {
            checkAutoOffOnSlotChange(player);
            ItemStack active = findActiveFlashlightInInventory(player);
            if (active == null) {
                continue;
            }
            int energy = Math.max(0, FlashlightItem.getEnergy(active) - 1);
            FlashlightItem.setEnergy(active, energy);
            if (energy == 0) {
                FlashlightItem.setFlashlightOn(active, false);
                FlashlightToggleHandler.setFlashlightOn(player.m_20148_(), false);
            }
        }
    }
}
