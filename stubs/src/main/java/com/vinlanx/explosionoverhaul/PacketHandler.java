// Stand-in for Explosion Overhaul's PacketHandler: its network channel with the two scan prompt packets; the client
// side records whether each prompt is shown.
package com.vinlanx.explosionoverhaul;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class PacketHandler {
    private static final String PROTOCOL = "1";

    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("explosionoverhaul", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals);

    /** The client's prompts, by packet class: shown or not. */
    public static final Map<Class<?>, Boolean> PROMPT_SHOWN = new ConcurrentHashMap<>();

    static {
        INSTANCE.registerMessage(0, ScanPromptPacket.class,
                (packet, buf) -> buf.writeBoolean(packet.show()), buf -> new ScanPromptPacket(buf.readBoolean()),
                (packet, ctx) -> show(ScanPromptPacket.class, packet.show(), ctx),
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        INSTANCE.registerMessage(1, ScanLoadPromptPacket.class,
                (packet, buf) -> buf.writeBoolean(packet.show()), buf -> new ScanLoadPromptPacket(buf.readBoolean()),
                (packet, ctx) -> show(ScanLoadPromptPacket.class, packet.show(), ctx),
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    private PacketHandler() {
    }

    private static void show(Class<?> prompt, boolean shown, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> PROMPT_SHOWN.put(prompt, shown));
        ctx.get().setPacketHandled(true);
    }
}
