// Stand-in for Forge's PacketDistributor: who a server-to-client packet goes to.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor<T> {
    /**
     * Only PLAYER and ALL exist here. Forge has further targets, such as TRACKING_ENTITY and NEAR.
     */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>();

    private PacketDistributor() {}

    public PacketTarget with(Supplier<T> target) {
        return new PacketTarget(target.get() instanceof ServerPlayer player ? player : null);
    }

    public PacketTarget noArg() {
        return new PacketTarget(null);
    }

    /** One player, or null for everyone. */
    public record PacketTarget(ServerPlayer player) {}
}
