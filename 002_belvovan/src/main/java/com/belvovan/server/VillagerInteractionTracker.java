package com.belvovan.server;

import com.belvovan.BelvoVanMod;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = BelvoVanMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class VillagerInteractionTracker {

    /**
     * Keyed by player UUID and holding the villager's numeric entity id, which is only meaningful
     * within the level it came from. Entries are replaced, never removed.
     */
    private static final Map<UUID, Integer> LAST_VILLAGER_BY_PLAYER = new ConcurrentHashMap<>();

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        // Client-side interactions are ignored so the map only reflects the server's view.
        if (event.getLevel().m_5776_()) {
            return;
        }
        if (!(event.getTarget() instanceof Villager villager)) {
            return;
        }
        LAST_VILLAGER_BY_PLAYER.put(event.getEntity().m_20148_(), villager.m_19879_());
    }

    /**
     * Returns null when the player has not interacted with a villager since the server started.
     */
    public static Integer getLastVillagerId(UUID playerId) {
        return LAST_VILLAGER_BY_PLAYER.get(playerId);
    }
}
