/*
 * Loads the mod once, then drives it only as the host would, through events, the trade screen, the
 * villager item and the channel, and checks the results on the villager, the level's POIs, Jade's
 * lines and the interaction tracker. Each test gets a new level, server and player, while the
 * subscribers registered on the shared event bus stay from that single load. Villagers with saved
 * fields come from spawn, which loads those fields before the villager joins its level, so the age
 * tracker treats them as read from disk.
 */
package com.belvovan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvovan.client.TradeScreenButtonHandler;
import com.belvovan.network.ModNetwork;
import com.belvovan.server.VillagerAgeTracker;
import com.belvovan.server.VillagerInteractionTracker;
import com.belvovan.server.VillagerSpeedFix;

import easyvillagers.VillagerItem;
import java.util.List;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.NetworkRegistry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import snownee.jade.impl.WailaRegistrations;

/** Drives the mod as the host joins it: loaded by the stand-in loader, reached through events, screen and channel. */
class BelvoVanModTest {

    /**
     * JUnit builds an instance per test, so each test starts with its own level clock, POIs and
     * player.
     */
    private final ServerLevel overworld = new ServerLevel(Level.OVERWORLD);
    private final MinecraftServer server = new MinecraftServer(overworld);
    private final ServerPlayer player = new ServerPlayer(overworld, new BlockPos(0, 64, 0), "Steve");

    @BeforeAll
    static void loadMod() throws Exception {
        // This is static and runs once, and the subscribers it registers on the shared bus serve
        // every test.
        ModLoader.loadMods();
    }

    @BeforeEach
    void login() {
        // Adds the player to the overworld and connects it on every channel before each test.
        server.login(player);
    }

    /**
     * Saved fields are loaded before the villager joins the level, and the flag is true only when
     * there are some, as for a villager read from disk; null means a new spawn.
     */
    private static Villager spawn(Level level, BlockPos pos, CompoundTag savedFields) {
        Villager villager = new Villager(level, pos);
        if (savedFields != null) villager.load(savedFields);
        level.addEntity(villager, savedFields != null);
        return villager;
    }

    private static List<String> jade(Entity entity) {
        return WailaRegistrations.INSTANCE.lookAt(entity);
    }

    private static Button openTradeScreen() {
        MerchantScreen screen = new MerchantScreen();
        screen.open(427, 240);
        return (Button) screen.children.get(0);
    }

    /**
     * These are the two saved times the age estimate reads, and 0 in both marks a villager whose
     * age is unknown.
     */
    private static CompoundTag saved(long lastRestock, long lastGossipDecay) {
        CompoundTag tag = new CompoundTag();
        tag.m_128356_("LastRestock", lastRestock);
        tag.m_128356_("LastGossipDecay", lastGossipDecay);
        return tag;
    }

    @Test
    void loaderConstructsModAndRegistersSubscribers() {
        assertEquals("belvovan:main", ModNetwork.CHANNEL.name.toString());
        assertEquals("1", ModNetwork.CHANNEL.protocolVersion());
        for (Class<?> subscriber : List.of(VillagerAgeTracker.class, VillagerSpeedFix.class,
                VillagerInteractionTracker.class, TradeScreenButtonHandler.class)) {
            assertTrue(MinecraftForge.EVENT_BUS.isRegistered(subscriber), subscriber.getName());
        }
    }

    @Test
    void resetJobButtonOnMerchantScreenOnly() {
        MerchantScreen screen = new MerchantScreen();
        screen.open(427, 240);
        Button button = (Button) screen.children.get(0);
        // The window's left is (427 − 276) / 2 = 75 and its top is (240 − 166) / 2 = 37, so the
        // only child sits at (253, 97) and measures 92 × 14.
        assertEquals(1, screen.children.size());
        assertEquals("Reset Job", button.message.getString());
        assertEquals(List.of(screen.getGuiLeft() + 178, screen.getGuiTop() + 60, 92, 14),
                List.of(button.x, button.y, button.width, button.height));
        Screen other = new Screen();
        other.open(427, 240);
        assertTrue(other.children.isEmpty());
    }

    @Test
    void pressingResetJobResetsTrackedVillager() {
        Villager villager = spawn(overworld, new BlockPos(2, 64, 0), null);
        villager.m_34375_(new VillagerData(new VillagerProfession("librarian"), 3));
        villager.m_35546_(40);
        villager.getOffers().add("1 emerald -> 1 bookshelf");
        BlockPos jobSite = new BlockPos(3, 64, 0);
        BlockPos potentialSite = new BlockPos(4, 64, 0);
        overworld.m_8904_().take(jobSite);
        overworld.m_8904_().take(potentialSite);
        // A job site and a potential site are both claimed and remembered, so the reset must free
        // both POIs and clear both memories.
        villager.m_6274_().setMemory(MemoryModuleType.f_26360_, new GlobalPos(Level.OVERWORLD, jobSite));
        villager.m_6274_().setMemory(MemoryModuleType.f_26361_, new GlobalPos(Level.OVERWORLD, potentialSite));
        player.interactOn(villager);

        // The press carries no villager, so the reset finds the villager from the player's tracked
        // right-click.
        openTradeScreen().onPress();

        assertEquals(new VillagerData(VillagerProfession.f_35585_, 1), villager.m_7141_());
        assertEquals(0, villager.getVillagerXp());
        assertTrue(villager.getOffers().isEmpty());
        assertFalse(overworld.m_8904_().isTaken(jobSite) || overworld.m_8904_().isTaken(potentialSite));
        assertTrue(villager.m_6274_().m_21952_(MemoryModuleType.f_26360_).isEmpty());
        assertTrue(villager.m_6274_().m_21952_(MemoryModuleType.f_26361_).isEmpty());
        assertEquals(1, villager.brainRefreshes);
        assertNull(player.f_36096_);
    }

    @Test
    void resetNeedsOpenMenuTrackedVillagerInPlayersLevel() {
        VillagerData librarian = new VillagerData(new VillagerProfession("librarian"), 3);
        Villager villager = spawn(overworld, new BlockPos(2, 64, 0), null);
        villager.m_34375_(librarian);
        Button button = openTradeScreen();

        player.interactOn(villager);
        // Three presses follow, and each is expected to leave the librarian data alone: one after
        // m_6915_ on the tracked player, one from a stranger who has a MerchantMenu but no tracked
        // villager, and one from a Nether player who tracked this overworld villager.
        player.m_6915_();
        button.onPress();

        ServerPlayer stranger = new ServerPlayer(overworld, new BlockPos(1, 64, 0), "Alex");
        server.login(stranger);
        stranger.f_36096_ = new MerchantMenu();
        button.onPress();

        ServerPlayer traveller = new ServerPlayer(new ServerLevel(Level.NETHER), new BlockPos(0, 64, 0), "Nether");
        server.login(traveller);
        traveller.interactOn(villager);
        button.onPress();
        assertEquals(librarian, villager.m_7141_());

        // A job site remembered in another dimension is not released here, but is still forgotten.
        BlockPos pos = new BlockPos(3, 64, 0);
        overworld.m_8904_().take(pos);
        villager.m_6274_().setMemory(MemoryModuleType.f_26360_, new GlobalPos(Level.NETHER, pos));
        // Reconnecting the first player makes it the sender again, after two other players
        // connected.
        NetworkRegistry.connect(player);
        player.interactOn(villager);
        button.onPress();
        assertTrue(overworld.m_8904_().isTaken(pos));
        assertTrue(villager.m_6274_().m_21952_(MemoryModuleType.f_26360_).isEmpty());
    }

    @Test
    void rightClickOnMerchantIsTrackedUntilLogout() {
        Villager villager = spawn(overworld, new BlockPos(2, 64, 0), null);
        player.interactOn(villager);
        assertEquals(villager.m_19879_(), VillagerInteractionTracker.getLastMerchantId(player.m_20148_()));
        // Logout posts PlayerLoggedOutEvent, which drops the player's record.
        server.logout(player);
        assertNull(VillagerInteractionTracker.getLastMerchantId(player.m_20148_()));
    }

    @Test
    void trackingIgnoresClientClicksButKeepsCanceledOnes() {
        // The true argument makes this a client level, and clicks there are not recorded.
        Level client = new Level(Level.OVERWORLD, true);
        Player clientPlayer = new Player(client, new BlockPos(0, 64, 0), "Steve");
        clientPlayer.interactOn(spawn(client, new BlockPos(2, 64, 0), null));
        assertNull(VillagerInteractionTracker.getLastMerchantId(clientPlayer.m_20148_()));

        Villager villager = spawn(overworld, new BlockPos(2, 64, 0), null);
        PlayerInteractEvent.EntityInteract canceled = new PlayerInteractEvent.EntityInteract(player, villager);
        // A canceled interaction is still recorded, so the tracker sees clicks that other handlers
        // cancel.
        canceled.setCanceled(true);
        MinecraftForge.EVENT_BUS.post(canceled);
        assertEquals(villager.m_19879_(), VillagerInteractionTracker.getLastMerchantId(player.m_20148_()));
    }

    @Test
    void newVillagerAgeIsExact() {
        // The villager spawns at 500 and is ticked 40 times, so its age is 540 − 500 = 40, counted
        // from its spawn tick and exact because it is new.
        overworld.gameTime = 500;
        Villager villager = spawn(overworld, new BlockPos(2, 64, 0), null);
        for (int tick = 0; tick < 40; tick++) server.tick();
        assertEquals(40, VillagerAgeTracker.getAgeTicks(villager));
        assertEquals(VillagerAgeTracker.PRECISION_EXACT, VillagerAgeTracker.getAgePrecision(villager));
    }

    @Test
    void loadedVillagersAreEstimatedOrUnknownAndNeverRestamped() {
        overworld.gameTime = 10_000;
        Villager estimated = spawn(overworld, new BlockPos(2, 64, 0), saved(1_000, 4_000));
        // 6,000 is 10,000 − 4,000, because the estimate counts from the later of LastRestock
        // (1,000) and LastGossipDecay (4,000).
        assertEquals(6_000, VillagerAgeTracker.getAgeTicks(estimated));
        assertEquals(VillagerAgeTracker.PRECISION_ESTIMATED, VillagerAgeTracker.getAgePrecision(estimated));
        Villager unknown = spawn(overworld, new BlockPos(3, 64, 0), saved(0, 0));
        assertEquals(VillagerAgeTracker.PRECISION_UNKNOWN, VillagerAgeTracker.getAgePrecision(unknown));

        // Re-added at 20,000 as if read from disk, the unknown villager keeps the 10,000 stamp
        // from its first load, so its age is 10,000, not 0.
        overworld.gameTime = 20_000;
        overworld.removeEntity(unknown);
        overworld.addEntity(unknown, true);
        assertEquals(10_000, VillagerAgeTracker.getAgeTicks(unknown));

        Villager onClient = spawn(new Level(Level.OVERWORLD, true), new BlockPos(2, 64, 0), null);
        assertFalse(onClient.getPersistentData().m_128441_("belvovan_spawn_tick"));
    }

    @Test
    void pickedUpVillagerKeepsItsAgeWhenPlaced() {
        Villager villager = spawn(overworld, new BlockPos(2, 64, 0), null);
        // The villager spawns at tick 0 and is picked up a day later, which is 24 × 72,000 ticks.
        overworld.gameTime = 1_728_000;
        ItemStack item = VillagerItem.pickUp(player, villager);
        player.useItemOn(item, new BlockPos(10, 63, 10));
        // Index 0 is the logged-in player, and the picked-up villager has left the level, so index
        // 1 is the placed one, one block above the target.
        Entity placed = List.copyOf(overworld.entities()).get(1);
        assertEquals(new BlockPos(10, 64, 10), placed.m_20183_());
        assertEquals(List.of("Age: 1d 0h 0m"), jade(placed));
    }

    @Test
    void carryOverSkipsStampedEmptyAndDistantItemsAndTriesOffhandFirst() {
        List<ItemStack> offhand = player.m_150109_().f_35976_;
        List<ItemStack> main = player.m_150109_().f_35974_;
        offhand.set(0, new ItemStack(VillagerItem.VILLAGER));
        offhand.get(0).m_41784_();
        main.set(0, new ItemStack(VillagerItem.VILLAGER));
        main.get(0).m_41784_().put("villager", new CompoundTag());
        main.get(0).m_41784_().m_128356_("belvovan_spawn_tick", 5);
        overworld.gameTime = 100;
        // Picking up at tick 100 is expected to skip the offhand item, which lacks "villager", and
        // the main item, which is already stamped at 5, and to stamp the new stack with 100.
        ItemStack picked = VillagerItem.pickUp(player, spawn(overworld, new BlockPos(2, 64, 0), null));
        assertFalse(offhand.get(0).m_41783_().m_128441_("belvovan_spawn_tick"));
        assertEquals(5, main.get(0).m_41783_().m_128454_("belvovan_spawn_tick"));
        assertEquals(100, picked.m_41783_().m_128454_("belvovan_spawn_tick"));

        // A villager at (9, 64, 0) is too far for its item to be stamped, and a near villager that
        // is killed rather than picked up stamps nothing.
        ItemStack far = VillagerItem.pickUp(player, spawn(overworld, new BlockPos(9, 64, 0), null));
        assertFalse(far.m_41783_().m_128441_("belvovan_spawn_tick"));
        spawn(overworld, new BlockPos(2, 64, 0), null).remove(Entity.RemovalReason.KILLED);
        assertFalse(far.m_41783_().m_128441_("belvovan_spawn_tick"));

        offhand.get(0).m_41784_().put("villager", new CompoundTag());
        // Once the offhand item holds "villager", it is stamped ahead of the new stack, which
        // stays unstamped.
        ItemStack second = VillagerItem.pickUp(player, spawn(overworld, new BlockPos(2, 64, 0), null));
        assertTrue(offhand.get(0).m_41783_().m_128441_("belvovan_spawn_tick"));
        assertFalse(second.m_41783_().m_128441_("belvovan_spawn_tick"));
    }

    @Test
    void pendingAgeGoesOnlyToNearVillagerWithinThreeTicks() {
        // The item has no "villager" entry, so its own useOn adds nothing and the test spawns each
        // villager itself.
        ItemStack stamped = new ItemStack(VillagerItem.VILLAGER);
        stamped.m_41784_().m_128356_("belvovan_spawn_tick", 7);
        stamped.m_41784_().m_128344_("belvovan_age_precision", VillagerAgeTracker.PRECISION_ESTIMATED);
        BlockPos block = new BlockPos(20, 63, 0);

        player.useItemOn(stamped, block);
        // The villager five blocks away stays exact, while the one on top of the used block,
        // spawned two ticks after use, takes the item's estimated age.
        Villager far = spawn(overworld, new BlockPos(25, 63, 0), null);
        server.tick();
        server.tick();
        Villager near = spawn(overworld, new BlockPos(20, 64, 0), null);
        assertEquals(VillagerAgeTracker.PRECISION_EXACT, VillagerAgeTracker.getAgePrecision(far));
        assertEquals(VillagerAgeTracker.PRECISION_ESTIMATED, VillagerAgeTracker.getAgePrecision(near));

        player.useItemOn(stamped, block);
        // After three ticks the pending age has lapsed, so a villager in the same spot is exact.
        for (int tick = 0; tick < 3; tick++) server.tick();
        Villager late = spawn(overworld, new BlockPos(20, 64, 0), null);
        assertEquals(VillagerAgeTracker.PRECISION_EXACT, VillagerAgeTracker.getAgePrecision(late));
    }

    @Test
    void jadeShowsAgeOfEachPrecisionAndFormatsDurations() {
        Villager exact = spawn(overworld, new BlockPos(2, 64, 0), null);
        overworld.gameTime = 72_001;
        // 72,001 − 1 = 72,000 ticks, which is one hour, shown as at least 1h 0m.
        Villager estimated = spawn(overworld, new BlockPos(3, 64, 0), saved(1, 0));
        Villager unknown = spawn(overworld, new BlockPos(4, 64, 0), saved(0, 0));
        assertEquals(List.of("Age: at least 1h 0m (estimated)"), jade(estimated));
        assertEquals(List.of("Age: unknown (existed before tracking)"), jade(unknown));
        assertEquals(List.of(), jade(player));
        // A minute is 1,200 ticks and an hour is 72,000, so 1,729,200 is a day plus one minute,
        // 144,000 is two hours with no day part, and 1,199 rounds down to 0m.
        long[] ticks = {1_728_000, 1_729_200, 144_000, 1_199};
        String[] texts = {"1d 0h 0m", "1d 0h 1m", "2h 0m", "0m"};
        for (int i = 0; i < ticks.length; i++) {
            overworld.gameTime = ticks[i];
            assertEquals(List.of("Age: " + texts[i]), jade(exact));
        }
    }

    @Test
    void slowVillagerGetsVanillaSpeed() {
        Villager villager = new Villager(overworld, new BlockPos(2, 64, 0));
        // A base speed of 0.3 set before joining a server level is raised to 0.5.
        villager.m_21051_(Attributes.f_22279_).m_22100_(0.3D);
        overworld.addEntity(villager, false);
        assertEquals(0.5D, villager.m_21051_(Attributes.f_22279_).m_22115_());
    }

    @Test
    void speedFixLeavesFastVillagersAndClientLevelsAlone() {
        Villager fast = new Villager(overworld, new BlockPos(2, 64, 0));
        fast.m_21051_(Attributes.f_22279_).m_22100_(0.7D);
        overworld.addEntity(fast, false);
        // A villager at 0.7 keeps its speed, and one joining a client level keeps 0.3.
        Villager onClient = new Villager(new Level(Level.OVERWORLD, true), new BlockPos(2, 64, 0));
        onClient.m_21051_(Attributes.f_22279_).m_22100_(0.3D);
        onClient.m_9236_().addEntity(onClient, false);
        assertEquals(0.7D, fast.m_21051_(Attributes.f_22279_).m_22115_());
        assertEquals(0.3D, onClient.m_21051_(Attributes.f_22279_).m_22115_());
    }
}
