// Stand-in for Epic Fight's PlayerPatch: Epic Fight's per-player state (mode and skills).
package yesman.epicfight.world.capabilities.entitypatch.player;

import net.minecraft.world.entity.player.Player;

import yesman.epicfight.world.capabilities.skill.CapabilitySkill;

public class PlayerPatch<T extends Player> {
    public enum PlayerMode {
        VANILLA,
        EPICFIGHT
    }

    private final T original;
    private final CapabilitySkill skillCapability = new CapabilitySkill();
    private PlayerMode playerMode = PlayerMode.VANILLA;

    public PlayerPatch(T original) {
        this.original = original;
    }

    public T getOriginal() {
        return original;
    }

    public PlayerMode getPlayerMode() {
        return playerMode;
    }

    /** Stub-only: switches between vanilla and battle (EPICFIGHT) mode. */
    public void setPlayerMode(PlayerMode mode) {
        this.playerMode = mode;
    }

    public CapabilitySkill getSkillCapability() {
        return skillCapability;
    }
}
