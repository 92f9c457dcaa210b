// Stand-in for Explosion Overhaul's ScanPromptPacket: tells the client to show or hide the "scan?" prompt;
// the client side records the prompt's state.
package com.vinlanx.explosionoverhaul;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class ScanPromptPacket {
    private static volatile boolean promptShown;

    private final boolean show;

    public ScanPromptPacket(boolean show) {
        this.show = show;
    }

    public boolean show() {
        return show;
    }

    public static void encode(ScanPromptPacket packet, FriendlyByteBuf buf) {
        buf.writeBoolean(packet.show);
    }

    public static ScanPromptPacket decode(FriendlyByteBuf buf) {
        return new ScanPromptPacket(buf.readBoolean());
    }

    public static void handle(ScanPromptPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            promptShown = packet.show;
        });
        context.setPacketHandled(true);
    }

    /** Stub-only: whether the client currently shows the scan prompt. */
    public static boolean isPromptShown() {
        return promptShown;
    }

    /** Stub-only: sets the client's prompt state (e.g. shown before a login). */
    public static void resetClient(boolean shown) {
        promptShown = shown;
    }
}
