// Stand-in for Flashier Flashlights' FlashlightToggleHandler: flips the off-hand flashlight and remembers each
// player's on/off state by UUID.
package com.keerdm.flashlightmod.event;

import com.keerdm.flashlightmod.item.FlashlightItem;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class FlashlightToggleHandler {
    private static final Map<UUID, Boolean> STATES = new ConcurrentHashMap<>();

    private FlashlightToggleHandler() {
    }

    /** Switches the flashlight held in the off hand on or off; does nothing when none is held there. */
    public static void toggleFlashlight(Player player) {
        ItemStack stack = player.m_21206_();
        if (!(stack.m_41720_() instanceof FlashlightItem)) {
            return;
        }
        boolean on = !FlashlightItem.isFlashlightOn(stack);
        FlashlightItem.setFlashlightOn(stack, on);
        setFlashlightOn(player.m_20148_(), on);
    }

    public static boolean isFlashlightOn(UUID uuid) {
        return STATES.getOrDefault(uuid, false);
    }

    /** Stub-only (also used by the energy handler): records a player's on/off state. */
    public static void setFlashlightOn(UUID uuid, boolean on) {
        STATES.put(uuid, on);
    }

    /** Stub-only: forgets every state. */
    public static void reset() {
        STATES.clear();
    }
}
