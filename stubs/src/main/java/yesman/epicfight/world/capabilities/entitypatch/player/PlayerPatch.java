// Stand-in for Epic Fight's PlayerPatch: Epic Fight's per-player state (mode and skills).
package yesman.epicfight.world.capabilities.entitypatch.player;

import net.minecraft.world.entity.player.Player;

import yesman.epicfight.world.capabilities.skill.CapabilitySkill;

public class PlayerPatch<T extends Player> {
    public enum PlayerMode {
        VANILLA,
        EPICFIGHT
    }

    private final CapabilitySkill skillCapability = new CapabilitySkill();
    /**
     * Always VANILLA in this stub; Epic Fight lets a player switch to EPICFIGHT mode.
     */
    private final PlayerMode playerMode = PlayerMode.VANILLA;

    public PlayerPatch(T original) {
    }

    public PlayerMode getPlayerMode() {
        return playerMode;
    }

    public CapabilitySkill getSkillCapability() {
        return skillCapability;
    }
}
