// Stand-in for Minecraft's ServerPlayer: a player on the server, with op level from its server and latency.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    /** latency in ms */
    public int f_8943_;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        // The game places a new player at the level's shared spawn position and angle; here both
        // are fixed.
        super(level, BlockPos.f_121853_, 0.0F, profile);
        this.server = server;
    }

    @Override
    public MinecraftServer m_20194_() {
        return server;
    }

    /** serverLevel */
    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    @Override
    public boolean m_20310_(int level) {
        return server.getOpLevel(m_36316_()) >= level;
    }

    /** nextContainerCounter */
    public int m_9217_() {
        containerCounter = containerCounter % 100 + 1;
        return containerCounter;
    }

    /** A server tick of the player: its open menu sends its changes, as the game does every tick. */
    @Override
    public void tick() {
        super.tick();
        if (f_36096_ != null) f_36096_.m_38946_();
    }
}
