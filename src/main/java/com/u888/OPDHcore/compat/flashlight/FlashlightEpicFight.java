package com.u888.OPDHcore.compat.flashlight;

import net.minecraft.world.entity.player.Player;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/**
 * Epic Fight lookups used by the flashlight integration.
 */
public final class FlashlightEpicFight {

    private FlashlightEpicFight() {
    }

    /**
     * Returns {@code true} when Epic Fight has the player in a mode other than vanilla
     * (battle mode).
     */
    public static boolean inBattleMode(Player player) {
        // Null when the player carries no Epic Fight patch; that case counts as not in battle
        // mode.
        PlayerPatch<?> patch = EpicFightCapabilities.getEntityPatch(player, PlayerPatch.class);
        return patch != null && patch.getPlayerMode() != PlayerPatch.PlayerMode.VANILLA;
    }
}
