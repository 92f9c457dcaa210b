// Stand-in for Explosion Overhaul's PacketHandler: its network channel with the two scan prompt packets.
package com.vinlanx.explosionoverhaul;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class PacketHandler {
    private static final String PROTOCOL = "1";

    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("explosionoverhaul", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals);

    static {
        INSTANCE.registerMessage(0, ScanPromptPacket.class,
                ScanPromptPacket::encode, ScanPromptPacket::decode, ScanPromptPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        INSTANCE.registerMessage(1, ScanLoadPromptPacket.class,
                ScanLoadPromptPacket::encode, ScanLoadPromptPacket::decode, ScanLoadPromptPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    private PacketHandler() {
    }
}
