package com.belvovan.network;

import com.belvovan.server.BelvoVanHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Asks the server to reset the villager the sending player last interacted with. It carries no
 * data: the server finds the villager from its own record.
 */
public class ResetProfessionMessage {

    public ResetProfessionMessage() {
    }

    /**
     * Decoding reads nothing, matching encode, which writes nothing.
     */
    public ResetProfessionMessage(FriendlyByteBuf buf) {
    }

    public void encode(FriendlyByteBuf buf) {
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Network threads must not touch the world, so the reset runs on the server's work queue.
        context.enqueueWork(() -> BelvoVanHandler.resetProfession(context.getSender()));
        // The packet is marked handled at once, while the reset itself runs later on the server
        // thread.
        context.setPacketHandled(true);
    }
}
