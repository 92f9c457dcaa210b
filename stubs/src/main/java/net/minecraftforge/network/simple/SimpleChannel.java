// Stand-in for Forge's SimpleChannel as a loopback: the one process is both client and integrated server, so a
// packet is encoded, decoded and handled on the other side at once (sendToServer: as the server, with the
// server's first player as sender; send: as the client).
package net.minecraftforge.network.simple;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new LinkedHashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public int messageCount() {
        return messages.size();
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
                                    Optional<NetworkDirection> direction) {
        if (messages.values().stream().anyMatch(m -> m.id() == index)) {
            throw new IllegalArgumentException("Duplicate message id " + index + " on " + name);
        }
        messages.put(type, new Message<>(index, encoder, decoder, handler, direction));
    }

    public <M> void sendToServer(M message) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // With no running server, or with no player on it, the handler gets a null sender. In
        // Forge the sender is always the player on the sending connection.
        ServerPlayer sender = server == null || server.m_6846_().m_11314_().isEmpty() ? null
                : server.m_6846_().m_11314_().get(0);
        deliver(message, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // The target is ignored, so every message is handled once as on the client, whoever it is
        // meant for. Forge delivers it only to the target's players.
        deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Message<M> registered = (Message<M>) messages.get(message.getClass());
        if (registered == null) throw new IllegalArgumentException("Unregistered message " + message.getClass() + " on " + name);
        if (registered.direction().isPresent() && registered.direction().get() != direction) {
            throw new IllegalStateException(message.getClass().getSimpleName() + " cannot be sent " + direction);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(registered.id());
        registered.encoder().accept(message, buf);
        int id = buf.m_130242_();
        Message<M> decoding = (Message<M>) messages.values().stream().filter(m -> m.id() == id).findFirst().orElseThrow();
        M decoded = decoding.decoder().apply(buf);
        if (buf.readableBytes() != 0) throw new IllegalStateException(buf.readableBytes() + " bytes left after decoding " + message.getClass());
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        decoding.handler().accept(decoded, () -> context);
    }
}
