package com.belvovan.server;

import com.belvovan.BelvoVanMod;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Tracks how long a villager has existed, stored as the world game-time tick at which it
 * "spawned" (or, for a villager that predates tracking, an estimate of it). Age in ticks is
 * {@code currentGameTick - spawnTick}, computed on demand.
 *
 * A villager without the tag is stamped when it joins a level: newly created villagers get the
 * current tick as an exact age, villagers loaded from disk get an estimate from their own NBT
 * or are marked as unknown.
 *
 * Villagers picked up and placed again with Easy Villagers keep their age: it is copied onto the
 * villager item when the villager is discarded near a player, and restored onto the villager
 * that joins near the block the item was used on.
 */
@Mod.EventBusSubscriber(modid = BelvoVanMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class VillagerAgeTracker {

    private static final String TAG_SPAWN_TICK = "belvovan_spawn_tick";
    private static final String TAG_AGE_PRECISION = "belvovan_age_precision";

    /** Age is exactly known - the recorded tick really is when this villager spawned. */
    public static final byte PRECISION_EXACT = 0;
    /** Age is only known to be *at least* this long - derived from the villager's own pre-existing NBT on first observation. */
    public static final byte PRECISION_ESTIMATED = 1;
    /** Age is unknown - the villager predates age tracking and carries no LastRestock/LastGossipDecay data to estimate from. */
    public static final byte PRECISION_UNKNOWN = 2;

    private static final ResourceLocation EASY_VILLAGERS_ITEM =
            new ResourceLocation("easy_villagers", "villager");

    private static final double PICKUP_RADIUS_SQR = 8.0 * 8.0;
    private static final double PLACEMENT_RADIUS_SQR = 4.0 * 4.0;

    /**
     * Pending state holds one placement at a time; a second right-click before a join overwrites
     * the first. -1 means nothing is pending.
     */
    private static long pendingSpawnTick = -1L;
    private static byte pendingPrecision = PRECISION_EXACT;
    private static BlockPos pendingPos = null;
    private static int pendingTtlTicks = 0;

    /** 0 for a villager that has no tracking data. */
    public static long getAgeTicks(Villager villager) {
        CompoundTag nbt = villager.getPersistentData();
        if (!nbt.m_128441_(TAG_SPAWN_TICK)) {
            return 0L;
        }
        long spawnTick = nbt.m_128454_(TAG_SPAWN_TICK);
        // Clamped at zero so a spawn tick later than the current game time never yields a negative
        // age.
        return Math.max(0L, villager.m_9236_().m_46467_() - spawnTick);
    }

    /** Defaults to PRECISION_UNKNOWN for a villager with no tracking data. */
    public static byte getAgePrecision(Villager villager) {
        CompoundTag nbt = villager.getPersistentData();
        if (!nbt.m_128441_(TAG_AGE_PRECISION)) {
            return PRECISION_UNKNOWN;
        }
        return nbt.m_128445_(TAG_AGE_PRECISION);
    }

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        Level level = event.getLevel();
        if (level.f_46443_) return;
        if (!(event.getEntity() instanceof Villager villager)) return;

        CompoundTag nbt = villager.getPersistentData();
        // A villager that already carries a spawn tick is never re-stamped, so its recorded age
        // and precision survive reloads and dimension changes.
        if (nbt.m_128441_(TAG_SPAWN_TICK)) {
            // Already tracked (loaded from a save or re-joined the world).
            long spawnTick = nbt.m_128454_(TAG_SPAWN_TICK);
            byte precision = nbt.m_128441_(TAG_AGE_PRECISION) ? nbt.m_128445_(TAG_AGE_PRECISION) : PRECISION_UNKNOWN;
            BelvoVanMod.LOGGER.info("Villager {} joined the world at {} with tracked age {} ticks ({})",
                    villager.m_20148_(), villager.m_20183_(), Math.max(0L, level.m_46467_() - spawnTick), precisionName(precision));
            return;
        }

        // A pending restore is consumed by the first untracked villager that joins within 4 blocks
        // of the clicked block, and only while its time-to-live lasts.
        if (pendingSpawnTick >= 0 && pendingPos != null
                && blockDistSqr(villager.m_20183_(), pendingPos) <= PLACEMENT_RADIUS_SQR) {
            long spawnTick = pendingSpawnTick;
            byte precision = pendingPrecision;
            long ageTicks = Math.max(0L, level.m_46467_() - spawnTick);
            nbt.m_128356_(TAG_SPAWN_TICK, spawnTick);
            nbt.m_128344_(TAG_AGE_PRECISION, precision);
            BelvoVanMod.LOGGER.info("Restored villager age ({} ticks, {}) onto {} placed at {} via Easy Villagers",
                    ageTicks, precisionName(precision), villager.m_20148_(), pendingPos);
            pendingSpawnTick = -1L;
            pendingPrecision = PRECISION_EXACT;
            pendingPos = null;
            pendingTtlTicks = 0;
            return;
        }

        // Villagers read from a save without a tag predate tracking, so they get an estimate
        // instead of an exact age.
        if (!event.loadedFromDisk()) {
            // Newly created villager: its age starts counting from now.
            nbt.m_128356_(TAG_SPAWN_TICK, level.m_46467_());
            nbt.m_128344_(TAG_AGE_PRECISION, PRECISION_EXACT);
            BelvoVanMod.LOGGER.info("Started tracking age for new villager {} spawned at {}",
                    villager.m_20148_(), villager.m_20183_());
            return;
        }

        long estimated = estimateEarliestKnownTick(villager);
        if (estimated >= 0) {
            nbt.m_128356_(TAG_SPAWN_TICK, estimated);
            nbt.m_128344_(TAG_AGE_PRECISION, PRECISION_ESTIMATED);
            BelvoVanMod.LOGGER.info("Pre-existing villager {} at {} predates age tracking - estimated a minimum age of {} ticks from its LastRestock/LastGossipDecay data",
                    villager.m_20148_(), villager.m_20183_(), Math.max(0L, level.m_46467_() - estimated));
        } else {
            // The tick is still written so the villager counts as tracked and is not re-examined
            // on each load; the unknown precision makes the tooltip ignore the resulting age.
            nbt.m_128356_(TAG_SPAWN_TICK, level.m_46467_());
            nbt.m_128344_(TAG_AGE_PRECISION, PRECISION_UNKNOWN);
            BelvoVanMod.LOGGER.info("Pre-existing villager {} at {} predates age tracking and has no LastRestock/LastGossipDecay data - age unknown",
                    villager.m_20148_(), villager.m_20183_());
        }
    }

    /** The latest of the villager's LastRestock/LastGossipDecay timestamps, giving a floor for its age, never an accurate one. -1 if neither is set. */
    private static long estimateEarliestKnownTick(Villager villager) {
        // The villager is saved into a scratch tag so vanilla keys can be read without touching
        // its persistent data.
        CompoundTag vanilla = new CompoundTag();
        villager.m_20240_(vanilla);
        long best = Math.max(
                vanilla.m_128441_("LastRestock") ? vanilla.m_128454_("LastRestock") : 0L,
                vanilla.m_128441_("LastGossipDecay") ? vanilla.m_128454_("LastGossipDecay") : 0L);
        // A zero timestamp counts as missing, so a villager with neither key, or both at 0, gets
        // -1.
        return best > 0 ? best : -1L;
    }

    private static String precisionName(byte precision) {
        return switch (precision) {
            case PRECISION_EXACT -> "exact";
            case PRECISION_ESTIMATED -> "estimated minimum";
            default -> "unknown";
        };
    }

    @SubscribeEvent
    public static void onLeave(EntityLeaveLevelEvent event) {
        Level level = event.getLevel();
        if (level.f_46443_) return;
        if (!(event.getEntity() instanceof Villager villager)) return;
        // A picked-up villager is discarded; one that died, unloaded or changed dimension is not.
        if (villager.m_146911_() != Entity.RemovalReason.DISCARDED) return;

        CompoundTag nbt = villager.getPersistentData();
        if (!nbt.m_128441_(TAG_SPAWN_TICK)) return;

        long spawnTick = nbt.m_128454_(TAG_SPAWN_TICK);
        byte precision = nbt.m_128441_(TAG_AGE_PRECISION) ? nbt.m_128445_(TAG_AGE_PRECISION) : PRECISION_UNKNOWN;

        BlockPos pos = villager.m_20183_();
        // Only the first nearby player holding a matching item gets the age, and only one stack is
        // stamped.
        for (Player player : level.m_6907_()) {
            if (player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) > PICKUP_RADIUS_SQR) {
                continue;
            }
            Inventory inventory = player.m_150109_();
            if (stampIfMatch(inventory.f_35976_, spawnTick, precision) || stampIfMatch(inventory.f_35974_, spawnTick, precision)) {
                BelvoVanMod.LOGGER.info("Carried villager age ({} ticks, {}) onto a picked-up villager item for {}",
                        Math.max(0L, level.m_46467_() - spawnTick), precisionName(precision), player.m_7755_().getString());
                return;
            }
        }
    }

    /**
     * Squared distance between block corners, compared against PLACEMENT_RADIUS_SQR so no square
     * root is needed.
     */
    private static double blockDistSqr(BlockPos a, BlockPos b) {
        double dx = a.m_123341_() - b.m_123341_();
        double dy = a.m_123342_() - b.m_123342_();
        double dz = a.m_123343_() - b.m_123343_();
        return dx * dx + dy * dy + dz * dz;
    }

    private static boolean stampIfMatch(List<ItemStack> stacks, long spawnTick, byte precision) {
        for (ItemStack stack : stacks) {
            if (stampIfMatch(stack, spawnTick, precision)) {
                return true;
            }
        }
        return false;
    }

    private static boolean stampIfMatch(ItemStack stack, long spawnTick, byte precision) {
        if (stack.m_41619_()) return false;
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (!EASY_VILLAGERS_ITEM.equals(id)) return false;
        CompoundTag customData = stack.m_41783_();
        // Only items that hold a stored villager are candidates; an empty villager item is
        // ignored.
        if (customData == null || !customData.m_128441_("villager")) return false;
        // A stack already carrying a spawn tick is skipped, so an age already on the item is never
        // overwritten.
        if (customData.m_128441_(TAG_SPAWN_TICK)) return false;

        CompoundTag stackNbt = stack.m_41784_();
        stackNbt.m_128356_(TAG_SPAWN_TICK, spawnTick);
        stackNbt.m_128344_(TAG_AGE_PRECISION, precision);
        return true;
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        if (level.f_46443_) return;

        ItemStack stack = event.getItemStack();
        if (stack.m_41619_()) return;
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (!EASY_VILLAGERS_ITEM.equals(id)) return;

        CompoundTag customData = stack.m_41783_();
        if (customData == null || !customData.m_128441_(TAG_SPAWN_TICK)) return;

        pendingSpawnTick = customData.m_128454_(TAG_SPAWN_TICK);
        pendingPrecision = customData.m_128441_(TAG_AGE_PRECISION) ? customData.m_128445_(TAG_AGE_PRECISION) : PRECISION_UNKNOWN;
        pendingPos = event.getPos();
        // The pending age stays available for 3 server ticks, counted down at the end of each
        // tick.
        pendingTtlTicks = 3;
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (pendingTtlTicks <= 0) return;
        pendingTtlTicks--;
        // Expiry clears the pending state so a later, unrelated villager near this block does not
        // inherit the age.
        if (pendingTtlTicks == 0) {
            pendingSpawnTick = -1L;
            pendingPrecision = PRECISION_EXACT;
            pendingPos = null;
        }
    }
}
