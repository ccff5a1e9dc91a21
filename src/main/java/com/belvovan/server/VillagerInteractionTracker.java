package com.belvovan.server;

import com.belvovan.BelvoVanMod;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.trading.Merchant;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Tracks, per player, the entity id of the merchant that player most recently interacted with.
 */
@Mod.EventBusSubscriber(modid = BelvoVanMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class VillagerInteractionTracker {

    /**
     * Concurrent map because entries are written from interact events and read when a reset is
     * requested.
     */
    private static final Map<UUID, Integer> LAST_MERCHANT_BY_PLAYER = new ConcurrentHashMap<>();

    /**
     * Keyed by player UUID and holding the villager's numeric entity id, which is only meaningful
     * within the level it came from. Entries are replaced, never removed.
     */
    private static final Map<UUID, Integer> LAST_VILLAGER_BY_PLAYER = new ConcurrentHashMap<>();

    /**
     * Also receives canceled interact events, so the merchant is recorded even if another handler cancels the event.
     */
    @SubscribeEvent(receiveCanceled = true)
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getLevel().m_5776_()) return; // server only
        if (!(event.getTarget() instanceof Merchant)) return;
        // Stores the session entity id, not a UUID, so it only resolves while that entity is
        // loaded in the player's current level.
        LAST_MERCHANT_BY_PLAYER.put(event.getEntity().m_20148_(), event.getTarget().m_19879_());
    }

    @SubscribeEvent
    public static void onVillagerInteract(PlayerInteractEvent.EntityInteract event) {
        // Client-side interactions are ignored so the map only reflects the server's view.
        if (event.getLevel().m_5776_()) {
            return;
        }
        if (!(event.getTarget() instanceof Villager villager)) {
            return;
        }
        LAST_VILLAGER_BY_PLAYER.put(event.getEntity().m_20148_(), villager.m_19879_());
    }

    /** Drops the player's entry when they log out. */
    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Without this removal the map would keep one entry for every player who has ever traded.
        LAST_MERCHANT_BY_PLAYER.remove(event.getEntity().m_20148_());
    }

    /**
     * Null when the player has not interacted with a merchant since logging in.
     */
    public static Integer getLastMerchantId(UUID playerUuid) {
        return LAST_MERCHANT_BY_PLAYER.get(playerUuid);
    }

    /**
     * Returns null when the player has not interacted with a villager since the server started.
     */
    public static Integer getLastVillagerId(UUID playerId) {
        return LAST_VILLAGER_BY_PLAYER.get(playerId);
    }
}
