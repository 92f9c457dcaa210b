// Stand-in for Explosion Overhaul's ScanLoadPromptPacket: tells the client to show or hide the "load the stored
// block index?" prompt; the client side records the prompt's state.
package com.vinlanx.explosionoverhaul;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class ScanLoadPromptPacket {
    private static volatile boolean promptShown;

    private final boolean show;

    public ScanLoadPromptPacket(boolean show) {
        this.show = show;
    }

    public boolean show() {
        return show;
    }

    public static void encode(ScanLoadPromptPacket packet, FriendlyByteBuf buf) {
        buf.writeBoolean(packet.show);
    }

    public static ScanLoadPromptPacket decode(FriendlyByteBuf buf) {
        return new ScanLoadPromptPacket(buf.readBoolean());
    }

    public static void handle(ScanLoadPromptPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            promptShown = packet.show;
        });
        context.setPacketHandled(true);
    }

    /** Stub-only: whether the client currently shows the load prompt. */
    public static boolean isPromptShown() {
        return promptShown;
    }

    /** Stub-only: sets the client's prompt state (e.g. shown before a login). */
    public static void resetClient(boolean shown) {
        promptShown = shown;
    }
}
