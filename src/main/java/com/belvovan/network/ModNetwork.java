/*
 * Builds the mod's network channel and registers its single message type; register must run before
 * any message is sent, and the mod constructor calls it.
 */
package com.belvovan.network;

import com.belvovan.BelvoVanMod;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {

    private static final String PROTOCOL_VERSION = "1";

    /**
     * The client and server checks accept only the exact string "1", so a peer that reports any
     * other protocol string is rejected.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(BelvoVanMod.MOD_ID, "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    public static void register() {
        // Message ids count up from 0, and this message gets 0; any message added later must be
        // registered in the same order on both sides.
        int id = 0;
        CHANNEL.registerMessage(
                id++,
                ResetProfessionMessage.class,
                ResetProfessionMessage::encode,
                ResetProfessionMessage::new,
                ResetProfessionMessage::handle
        );
    }
}
