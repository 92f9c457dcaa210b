// Stand-in for Epic Fight's EpicFightNetworkManager: records every packet sent to each player.
package yesman.epicfight.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;

public final class EpicFightNetworkManager {
    private static final Map<ServerPlayer, List<Object>> SENT = new WeakHashMap<>();

    private EpicFightNetworkManager() {
    }

    /**
     * Only recorded here; Epic Fight sends the packet to the player's client.
     */
    public static void sendToPlayer(Object message, ServerPlayer player) {
        synchronized (SENT) {
            SENT.computeIfAbsent(player, p -> new ArrayList<>()).add(message);
        }
    }

    /** Stub-only: the packets sent to a player so far, in order. */
    public static List<Object> getSentTo(ServerPlayer player) {
        synchronized (SENT) {
            return List.copyOf(SENT.getOrDefault(player, List.of()));
        }
    }
}
