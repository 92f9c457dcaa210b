// Stand-in for Minecraft's integrated server: its level, players, ops, recipes and reloadable resources.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList(this);
    private final ReloadableServerResources resources = new ReloadableServerResources(new RecipeManager());
    private final Map<UUID, Integer> ops = new HashMap<>();

    public MinecraftServer() {
        // Registers itself as the current server on construction; Forge does so only as the server
        // starts.
        ServerLifecycleHooks.setCurrentServer(this);
    }

    /** overworld */
    public ServerLevel m_129783_() {
        return overworld;
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** getRecipeManager */
    public RecipeManager m_129894_() {
        return resources.m_206887_();
    }

    public ReloadableServerResources resources() {
        return resources;
    }

    /** isSingleplayer: an integrated server. */
    public boolean m_129792_() {
        return true;
    }

    public void setOp(GameProfile profile, int level) {
        ops.put(profile.getId(), level);
    }

    public int getOpLevel(GameProfile profile) {
        return ops.getOrDefault(profile.getId(), 0);
    }
}
