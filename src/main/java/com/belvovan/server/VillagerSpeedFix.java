/*
 * Whenever a villager joins a level, raises its base movement speed to the 0.5 set below if it is
 * lower, leaving higher values as they are.
 */
package com.belvovan.server;

import com.belvovan.BelvoVanMod;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Raises a villager's base movement speed back to the vanilla value when it joins a level with a
 * lower one.
 */
@Mod.EventBusSubscriber(modid = BelvoVanMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class VillagerSpeedFix {

    private static final double VANILLA_BASE_MOVEMENT_SPEED = 0.5D;

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof Villager villager)) return;

        AttributeInstance speed = villager.m_21051_(Attributes.f_22279_);
        if (speed == null) return;
        // Only the base value is compared, so a villager whose base is 0.7 keeps it, and modifiers
        // are not counted.
        if (speed.m_22115_() >= VANILLA_BASE_MOVEMENT_SPEED) return;

        // Replaces only the base value; any attribute modifiers still apply on top of it.
        speed.m_22100_(VANILLA_BASE_MOVEMENT_SPEED);
    }
}
