package com.belvovan.server;

import com.belvovan.BelvoVanMod;

import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.MerchantOffers;

/**
 * Resets the villager whose trade screen the player has open: releases and forgets its job site
 * memories, sets its profession to none at level 1, clears its XP and trades, and closes the
 * trade screen.
 */
public class BelvoVanHandler {

    public static void resetProfession(ServerPlayer player) {
        BelvoVanMod.LOGGER.info("resetProfession called for player {}", player.m_7755_().getString());

        // The open menu must still be a trade screen; the merchant id alone could belong to an
        // earlier interaction.
        if (!(player.f_36096_ instanceof MerchantMenu)) {
            BelvoVanMod.LOGGER.warn("Aborting: player.containerMenu is {} not MerchantMenu (no trade screen open)",
                    player.f_36096_ == null ? "null" : player.f_36096_.getClass().getName());
            return;
        }
        Integer entityId = VillagerInteractionTracker.getLastMerchantId(player.m_20148_());
        if (entityId == null) {
            BelvoVanMod.LOGGER.warn("Aborting: no tracked merchant interaction for player {}", player.m_7755_().getString());
            return;
        }
        // The id is looked up only in the player's current level, so a villager in another
        // dimension aborts the reset.
        if (!(player.m_9236_() instanceof ServerLevel level) || !(level.m_6815_(entityId) instanceof Villager villager)) {
            BelvoVanMod.LOGGER.warn("Aborting: tracked entity id {} is not a Villager in this level", entityId);
            return;
        }
        BelvoVanMod.LOGGER.info("Found villager {} with profession {} (level {}) before reset", villager.m_20148_(), villager.m_7141_().m_35571_(), villager.m_7141_().m_35576_());

        // Release the job site and potential job site and erase both memories.
        if (villager.m_9236_() instanceof ServerLevel) {
            Brain<Villager> brain = villager.m_6274_();
            // Job site and potential job site are each released through the villager before being
            // erased from its brain, in that order per memory.
            for (MemoryModuleType<GlobalPos> step : new MemoryModuleType[] {MemoryModuleType.f_26360_, MemoryModuleType.f_26361_}) { villager.m_35428_(step); brain.m_21936_(step); }
        }

        // Reset the profession to none at level 1 and clear XP and trades.
        VillagerData oldData = villager.m_7141_();
        // Profession and level are set together through one new VillagerData.
        villager.m_34375_(oldData.m_35565_(VillagerProfession.f_35585_).m_35561_(1)); // 1 == VillagerData.MIN_VILLAGER_LEVEL
        villager.m_35546_(0); // m_35546_ → setVillagerXp(int xp)
        villager.m_35476_(new MerchantOffers()); // wipe the trade list
        if (villager.m_9236_() instanceof ServerLevel serverLevel) {
            // Refreshes the villager's brain so its behaviour follows the jobless profession right
            // away.
            villager.m_35483_(serverLevel);
        }
        BelvoVanMod.LOGGER.info("After reset: villager {} profession is now {} (level {})", villager.m_20148_(), villager.m_7141_().m_35571_(), villager.m_7141_().m_35576_());

        // Closing the screen last keeps the player from trading with the old offers after they
        // were cleared.
        player.m_6915_(); // close the trade screen
    }
}
