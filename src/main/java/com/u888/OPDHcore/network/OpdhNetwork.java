/*
 * Owns the one SimpleChannel that every packet type of the mod travels on. register binds each
 * packet class to a fixed id, its encoder, decoder and handler, and the one direction it may
 * travel. The send methods route server-bound packets to the server and client-bound packets to a
 * single player or to everyone. register must run before any packet is sent.
 */
package com.u888.OPDHcore.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's single network channel.
 *
 * <p>Message ids are append-only: never renumber or reuse an id, since clients and servers must
 * agree on it.
 */
public final class OpdhNetwork {

    /**
     * This one string is both the version this side reports and the only version it accepts from
     * the other side, so a client and server with different values here cannot connect on this
     * channel.
     */
    private static final String PROTOCOL = "5";

    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("opdhcore", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals);

    private OpdhNetwork() {}

    public static void register() {
        // Each registration limits its packet to one direction, so a CraftPacket arriving on the
        // client or a SyncPacket arriving on the server is not handled.
        CHANNEL.registerMessage(0, SyncPacket.class,
                SyncPacket::encode, SyncPacket::decode, SyncPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(1, CraftPacket.class,
                CraftPacket::encode, CraftPacket::decode, CraftPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(2, MinigameStopPacket.class,
                MinigameStopPacket::encode, MinigameStopPacket::decode, MinigameStopPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(3, MinigameStatePacket.class,
                MinigameStatePacket::encode, MinigameStatePacket::decode, MinigameStatePacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(4, FlashlightTogglePacket.class,
                FlashlightTogglePacket::encode, FlashlightTogglePacket::decode, FlashlightTogglePacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(5, NvgTogglePacket.class,
                NvgTogglePacket::encode, NvgTogglePacket::decode, NvgTogglePacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
    }

    public static void sendToServer(NvgTogglePacket packet) {
        CHANNEL.sendToServer(packet);
    }

    public static void sendToServer(CraftPacket packet) {
        CHANNEL.sendToServer(packet);
    }

    public static void sendToServer(FlashlightTogglePacket packet) {
        CHANNEL.sendToServer(packet);
    }

    public static void sendToServer(MinigameStopPacket packet) {
        CHANNEL.sendToServer(packet);
    }

    public static void sendTo(ServerPlayer player, MinigameStatePacket packet) {
        // Sends to the given player only; sendToAll below is the broadcast form and is offered
        // only for SyncPacket.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    public static void sendTo(ServerPlayer player, SyncPacket packet) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    public static void sendToAll(SyncPacket packet) {
        CHANNEL.send(PacketDistributor.ALL.noArg(), packet);
    }
}
