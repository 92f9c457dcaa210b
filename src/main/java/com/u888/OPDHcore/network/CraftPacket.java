/*
 * Carries a crafting request from client to server: encode writes the recipe id and the
 * skip-minigame flag, decode reads them back in that same order, and handle runs the request on
 * the main thread against the sender's open WorkbenchMenu.
 */
package com.u888.OPDHcore.network;

import com.u888.OPDHcore.menu.WorkbenchMenu;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client -> server. Carries the recipe the player is crafting and whether the minigame is
 * skipped.
 */
public final class CraftPacket {

    private final ResourceLocation recipeId;
    private final boolean skipMinigame;

    public CraftPacket(ResourceLocation recipeId, boolean skipMinigame) {
        this.recipeId = recipeId;
        this.skipMinigame = skipMinigame;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130085_(recipeId);
        buf.writeBoolean(skipMinigame);
    }

    public static CraftPacket decode(FriendlyByteBuf buf) {
        return new CraftPacket(buf.m_130281_(), buf.readBoolean());
    }

    /**
     * Nothing happens when the sender is null or its f_36096_ is not a WorkbenchMenu, so a request
     * that arrives after that menu is gone is dropped; the packet is marked handled in every case.
     */
    public static void handle(CraftPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null && player.f_36096_ instanceof WorkbenchMenu menu) {
                menu.craft(player, packet.recipeId, packet.skipMinigame);
            }
        });
        context.setPacketHandled(true);
    }
}
