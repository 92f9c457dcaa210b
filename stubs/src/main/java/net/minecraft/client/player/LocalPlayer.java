// Stand-in for Minecraft's LocalPlayer: the client's own player, standing in its client level.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.server.ServerLifecycleHooks;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, BlockPos.f_121853_, 0.0F, profile);
    }

    /** closeContainer: the server closes the same menu (the game sends it a packet), then the client. */
    @Override
    public void m_6915_() {
        // Instead of a packet, the server player's menu is closed directly, and only when its
        // container id matches.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer self = server == null ? null : server.m_6846_().m_11259_(m_20148_());
        if (self != null && self.f_36096_ != null && f_36096_ != null && self.f_36096_.f_38840_ == f_36096_.f_38840_) {
            self.m_6915_();
        }
        super.m_6915_();
    }
}
