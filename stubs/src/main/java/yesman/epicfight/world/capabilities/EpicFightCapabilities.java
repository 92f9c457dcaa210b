// Stand-in for Epic Fight's EpicFightCapabilities: while "epicfight" is loaded every player gets a patch
// (ServerPlayerPatch for a ServerPlayer), created on first lookup and kept per entity (weakly).
package yesman.epicfight.world.capabilities;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModList;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public final class EpicFightCapabilities {
    private static final Map<Entity, PlayerPatch<?>> PATCHES = new WeakHashMap<>();

    private EpicFightCapabilities() {
    }

    public static ServerPlayerPatch getServerPlayerPatch(ServerPlayer player) {
        return getEntityPatch(player, ServerPlayerPatch.class);
    }

    /** The entity's patch when it is of the asked type; null otherwise or when Epic Fight is absent. */
    public static <T> T getEntityPatch(Entity entity, Class<T> type) {
        PlayerPatch<?> patch = patchOf(entity);
        return type.isInstance(patch) ? type.cast(patch) : null;
    }

    private static PlayerPatch<?> patchOf(Entity entity) {
        // Only players get a patch here, made on first lookup; Epic Fight also attaches patches to
        // other living entities, as capabilities.
        if (!(entity instanceof Player player) || !ModList.get().isLoaded("epicfight")) {
            return null;
        }
        synchronized (PATCHES) {
            return PATCHES.computeIfAbsent(entity, e -> player instanceof ServerPlayer serverPlayer
                    ? new ServerPlayerPatch(serverPlayer)
                    : new PlayerPatch<>(player));
        }
    }
}
