/*
 * Shows a villager's tracked age in Jade tooltips. One enum singleton is registered for villagers
 * as both server data provider and client tooltip component, so both halves share one UID. On the
 * server, appendServerData copies age and precision from VillagerAgeTracker into Jade's tag. On
 * the client, appendTooltip reads that tag back and adds one line whose wording depends on the
 * precision.
 */
package com.belvovan.jade;

import com.belvovan.BelvoVanMod;
import com.belvovan.server.VillagerAgeTracker;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.Villager;

import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

/**
 * Exposes villager age information to Jade. Jade discovers this class through the
 * {@link WailaPlugin} annotation and calls {@code register}/{@code registerClient} itself.
 */
@WailaPlugin
public class BelvoVanJadePlugin implements IWailaPlugin {

    @Override
    public void register(IWailaCommonRegistration registration) {
        registration.registerEntityDataProvider(AgeProvider.INSTANCE, Villager.class);
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        registration.registerEntityComponent(AgeProvider.INSTANCE, Villager.class);
    }

    /**
     * An enum with a single constant gives one shared instance that both register methods pass to
     * Jade.
     */
    private enum AgeProvider implements IServerDataProvider<EntityAccessor>, IEntityComponentProvider {
        INSTANCE;

        private static final ResourceLocation UID = new ResourceLocation(BelvoVanMod.MOD_ID, "villager_age");
        /**
         * Keys in the tag Jade carries to the client, not in the villager's own persistent data.
         */
        private static final String TAG_AGE_TICKS     = "belvovan_age_ticks";
        private static final String TAG_AGE_PRECISION = "belvovan_age_precision";

        @Override
        public ResourceLocation getUid() {
            return UID;
        }

        /**
         * Server-side: writes the villager's current age and its precision into the data sent to the client.
         */
        @Override
        public void appendServerData(CompoundTag data, EntityAccessor accessor) {
            // Any other entity adds nothing, so the tooltip below finds no ticks key.
            if (!(accessor.getEntity() instanceof Villager villager)) {
                return;
            }
            data.m_128356_(TAG_AGE_TICKS, VillagerAgeTracker.getAgeTicks(villager));
            data.m_128344_(TAG_AGE_PRECISION, VillagerAgeTracker.getAgePrecision(villager));
        }

        @Override
        public void appendTooltip(ITooltip tooltip, EntityAccessor accessor, IPluginConfig config) {
            CompoundTag data = accessor.getServerData();
            // No ticks key means no age data arrived for this villager, so no line is shown.
            if (!data.m_128441_(TAG_AGE_TICKS)) {
                return;
            }
            long ageTicks = data.m_128454_(TAG_AGE_TICKS);
            // A missing precision key is read as unknown.
            byte precision = data.m_128441_(TAG_AGE_PRECISION) ? data.m_128445_(TAG_AGE_PRECISION) : VillagerAgeTracker.PRECISION_UNKNOWN;
            if (precision == VillagerAgeTracker.PRECISION_UNKNOWN) {
                // Unknown age shows no duration, since the stored ticks do not measure it.
                tooltip.add(Component.m_237113_("Age: unknown (existed before tracking)"));
            } else if (precision == VillagerAgeTracker.PRECISION_ESTIMATED) {
                tooltip.add(Component.m_237113_("Age: at least " + formatDuration(ageTicks) + " (estimated)"));
            } else {
                tooltip.add(Component.m_237113_("Age: " + formatDuration(ageTicks)));
            }
        }

        /**
         * Converts game ticks to days, hours and minutes at 20 ticks a second, dropping leftover
         * seconds; e.g. 1,800,000 ticks is 90,000 seconds, which is 1 day with 3,600 seconds left,
         * so it prints "1d 1h 0m". Hours print whenever days do, and anything under a minute
         * prints "0m".
         */
        private static String formatDuration(long ticks) {
            long totalSeconds = ticks / 20;
            long days = totalSeconds / 86400;
            long hours = (totalSeconds % 86400) / 3600;
            long minutes = (totalSeconds % 3600) / 60;
            StringBuilder sb = new StringBuilder();
            if (days > 0) sb.append(days).append("d ");
            if (days > 0 || hours > 0) sb.append(hours).append("h ");
            sb.append(minutes).append("m");
            return sb.toString();
        }
    }
}
