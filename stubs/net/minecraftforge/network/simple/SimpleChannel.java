// Stand-in for Forge's SimpleChannel: messages registered by index; a message
// sent to the server is encoded into a buffer, decoded from it and handled with the client's server player.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {

    public final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAcceptedVersions;
    private final Predicate<String> serverAcceptedVersions;
    private final Map<Integer, Registration<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Integer> indexByType = new HashMap<>();
    private ServerPlayer connectedPlayer;

    private record Registration<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    public SimpleChannel(ResourceLocation name, Supplier<String> version,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.version = version;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    public String protocolVersion() {
        return version.get();
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        byIndex.put(index, new Registration<>(encoder, decoder, handler));
        indexByType.put(type, index);
    }

    /** Client and server run the same build here, so each side checks the one protocol version. */
    public void connect(ServerPlayer player) {
        if (!clientAcceptedVersions.test(version.get()) || !serverAcceptedVersions.test(version.get())) {
            throw new IllegalStateException("Channel " + name + " refused protocol " + version.get());
        }
        connectedPlayer = player;
    }

    @SuppressWarnings("unchecked")
    public <M> void sendToServer(M message) {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        int index = indexByType.get(message.getClass());
        buf.writeByte(index);
        ((Registration<M>) byIndex.get(index)).encoder().accept(message, buf);
        // The message is decoded and handled at once on the calling thread; Forge sends it over
        // the connection, and the server handles it later.
        receive(buf);
    }

    @SuppressWarnings("unchecked")
    private <M> void receive(FriendlyByteBuf buf) {
        Registration<M> registration = (Registration<M>) byIndex.get((int) buf.readByte());
        // The sender is whichever player last connected on this channel, or null before any did;
        // Forge gives the player whose connection delivered the message.
        NetworkEvent.Context context = new NetworkEvent.Context(connectedPlayer);
        registration.handler().accept(registration.decoder().apply(buf), () -> context);
    }
}
