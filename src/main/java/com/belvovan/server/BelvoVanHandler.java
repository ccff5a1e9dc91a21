/*
 * Runs on the server for a player who requested a reset. It first checks that a merchant menu is
 * open, then looks up the merchant id the tracker last stored for this player. It goes on only if
 * the player's level is a ServerLevel and that id resolves there to a Villager. Each failed check
 * logs a warning and returns before anything on the villager changes. The menu is closed only
 * after a completed reset.
 */
package com.belvovan.server;

import com.belvovan.BelvoVanMod;

import java.util.Optional;

import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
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

        // This stops a request from acting when no trade screen is open, for example a packet that
        // arrives after the menu was closed.
        if (!(player.f_36096_ instanceof MerchantMenu)) {
            BelvoVanMod.LOGGER.warn("Aborting: player.containerMenu is {} not MerchantMenu (no trade screen open)",
                    player.f_36096_ == null ? "null" : player.f_36096_.getClass().getName());
            return;
        }

        // This is null when the player has not interacted with a merchant since logging in,
        // because logout drops the entry.
        Integer villagerId = VillagerInteractionTracker.getLastMerchantId(player.m_20148_());
        if (villagerId == null) {
            BelvoVanMod.LOGGER.warn("Aborting: no tracked villager interaction for player {}", player.m_7755_().getString());
            return;
        }

        if (!(player.m_9236_() instanceof ServerLevel level)) {
            BelvoVanMod.LOGGER.warn("Aborting: tracked entity id {} is not a Villager in this level", villagerId);
            return;
        }

        // Only an integer id was stored, so the entity is fetched again and type-checked. A
        // merchant that is not a Villager, or an id that no longer resolves here, aborts the
        // reset.
        Entity entity = level.m_6815_(villagerId);
        if (!(entity instanceof Villager villager)) {
            BelvoVanMod.LOGGER.warn("Aborting: tracked entity id {} is not a Villager in this level", villagerId);
            return;
        }

        BelvoVanMod.LOGGER.info("Found villager {} with profession {} (level {}) before reset",
                villager.m_20148_(), villager.m_7141_().m_35571_(), villager.m_7141_().m_35576_());

        // Release any POI still held in the villager's brain memories, then clear those memories
        if (villager.m_9236_() instanceof ServerLevel serverLevel) {
            Brain<Villager> brain = villager.m_6274_();
            // The loop covers two memory types. For each one it releases the stored position when
            // there is one, then erases the memory.
            for (MemoryModuleType<GlobalPos> memoryType : new MemoryModuleType[]{
                    MemoryModuleType.f_26360_,
                    MemoryModuleType.f_26361_
            }) {
                Optional<GlobalPos> posOpt = brain.m_21952_(memoryType);
                // A position is released only if its level part matches this server level's.
                // Otherwise the else branch just logs it.
                if (posOpt.isPresent() && posOpt.get().m_122640_() == serverLevel.m_46472_()) {
                    boolean released = serverLevel.m_8904_()
                            .m_27154_(posOpt.get().m_122646_());
                    BelvoVanMod.LOGGER.info("Released POI at {} for memory {}: {}",
                            posOpt.get().m_122646_(),
                            memoryType,
                            released);
                } else {
                    BelvoVanMod.LOGGER.info("No {} memory present to release", memoryType);
                }
                // The memory is erased whether or not the release happened, so the villager keeps
                // no job-site position afterwards.
                brain.m_21936_(memoryType);
            }
        }

        VillagerData data = villager.m_7141_();

        // The new data is derived from the current data, so any fields the two calls leave alone
        // keep their values.
        villager.m_34375_(
                data.m_35565_(VillagerProfession.f_35585_).m_35561_(1)
        );

        villager.m_35546_(0);
        villager.m_35476_(new MerchantOffers());
        // This call needs a ServerLevel, so the second type check guards it again.
        if (villager.m_9236_() instanceof ServerLevel resetLevel) {
            villager.m_35483_(resetLevel);
        }

        BelvoVanMod.LOGGER.info("After reset: villager {} profession is now {} (level {})",
                villager.m_20148_(), villager.m_7141_().m_35571_(), villager.m_7141_().m_35576_());

        // The menu is closed last, once every change has been applied.
        player.m_6915_();
    }

}
