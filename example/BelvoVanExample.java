// The start: loads the mod through the stand-in host (stubs/) and plays each of its jobs once, printing
// what comes back. It is not part of the mod's jar.
import com.belvovan.network.ModNetwork;
import com.belvovan.server.VillagerAgeTracker;
import com.belvovan.server.VillagerInteractionTracker;

import easyvillagers.VillagerItem;
import net.minecraft.client.gui.components.Button;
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
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoader;
import snownee.jade.impl.WailaRegistrations;

public class BelvoVanExample {

    public static void main(String[] args) throws Exception {
        // The mod's INFO and WARN lines show on the console, as in the game's log.
        System.setProperty("log4j2.level", "INFO");

        // Constructs the mod and registers its event subscribers, and everything below reaches the
        // mod only through events, the screen and the channel.
        ModLoader.loadMods();
        System.out.println("Loaded: channel " + ModNetwork.CHANNEL.name + ", protocol " + ModNetwork.CHANNEL.protocolVersion()
                + ", age tracker registered " + MinecraftForge.EVENT_BUS.isRegistered(VillagerAgeTracker.class));

        ServerLevel overworld = new ServerLevel(Level.OVERWORLD);
        MinecraftServer server = new MinecraftServer(overworld);
        ServerPlayer player = new ServerPlayer(overworld, new BlockPos(0, 64, 0), "Steve");
        server.login(player);
        // The villager spawns at tick 6,000, and its age counts from that tick.
        overworld.gameTime = 6_000;

        Villager villager = new Villager(overworld, new BlockPos(2, 64, 0));
        // A level-3 librarian with one offer gives the reset below a job, a level and trades to
        // clear.
        villager.m_34375_(new VillagerData(new VillagerProfession("librarian"), 3));
        villager.m_35546_(40);
        villager.getOffers().add("1 emerald -> 1 bookshelf");
        BlockPos lectern = new BlockPos(3, 64, 0);
        // The lectern is claimed as a POI and remembered under f_26360_, and the reset is expected
        // to free the claim and forget the memory.
        overworld.m_8904_().take(lectern);
        villager.m_6274_().setMemory(MemoryModuleType.f_26360_, new GlobalPos(Level.OVERWORLD, lectern));
        // The speed is set before the villager joins the level, and joining raises 0.3 to 0.5.
        villager.m_21051_(Attributes.f_22279_).m_22100_(0.3D);
        overworld.addEntity(villager, false);
        System.out.println("Villager spawned with base speed 0.3, now " + villager.m_21051_(Attributes.f_22279_).m_22115_());

        // 1,728,000 ticks is 24 × 72,000, and 72,000 ticks make an hour, so Jade shows 1d 0h 0m.
        for (int tick = 0; tick < 1_728_000; tick++) server.tick();
        System.out.println("One day later, Jade shows " + WailaRegistrations.INSTANCE.lookAt(villager));

        // The villager's id is recorded under the player's UUID.
        player.interactOn(villager);
        System.out.println("Right-click: tracked merchant " + VillagerInteractionTracker.getLastMerchantId(player.m_20148_())
                + " (villager " + villager.m_19879_() + "), trade menu " + player.f_36096_);

        MerchantScreen screen = new MerchantScreen();
        // At 427 × 240 the 276 × 166 window sits at (75, 37), so the button lands at (253, 97).
        screen.open(427, 240);
        Button button = (Button) screen.children.get(0);
        System.out.println("Trade screen at (" + screen.getGuiLeft() + ", " + screen.getGuiTop() + ") has '" + button.message.getString()
                + "' at (" + button.x + ", " + button.y + "), " + button.width + " x " + button.height);

        // The villager is expected to end at level 1 with f_35585_, with no XP or offers, its
        // lectern freed, its memory cleared, its brain refreshed once and the trade menu closed.
        button.onPress();
        System.out.println("Reset: " + villager.m_7141_().m_35571_() + " level " + villager.m_7141_().m_35576_()
                + ", XP " + villager.getVillagerXp() + ", offers " + villager.getOffers()
                + ", lectern taken " + overworld.m_8904_().isTaken(lectern)
                + ", job site memory " + villager.m_6274_().m_21952_(MemoryModuleType.f_26360_)
                + ", brain refreshed " + villager.brainRefreshes + "x, trade menu " + player.f_36096_);
        System.out.println("Pressed again with the trade screen closed: nothing changes, as the warning says");
        button.onPress();

        Villager restocked = new Villager(overworld, new BlockPos(-5, 64, 0));
        CompoundTag saved = new CompoundTag();
        // One hour before now, so Jade shows at least 1h 0m, estimated.
        saved.m_128356_("LastRestock", overworld.m_46467_() - 72_000);
        restocked.load(saved);
        overworld.addEntity(restocked, true);
        Villager old = new Villager(overworld, new BlockPos(-6, 64, 0));
        // A villager with neither saved key has an unknown age.
        overworld.addEntity(old, true);
        System.out.println("Loaded from disk: with LastRestock " + WailaRegistrations.INSTANCE.lookAt(restocked)
                + ", with neither key " + WailaRegistrations.INSTANCE.lookAt(old) + ", the player " + WailaRegistrations.INSTANCE.lookAt(player));

        // The villager's saved fields go under "villager" and the villager leaves the level, so
        // the lookup below gives null.
        var item = VillagerItem.pickUp(player, villager);
        System.out.println("Picked up: villager in level " + (overworld.m_6815_(villager.m_19879_()) != null) + ", item tag " + item.m_41783_());
        player.useItemOn(item, new BlockPos(10, 63, 10));
        Entity placed = null;
        // Keeps the last entity the level lists, which is expected to be the villager just placed,
        // at (10, 64, 10).
        for (Entity entity : overworld.entities()) placed = entity;
        System.out.println("Placed at " + placed.m_20183_() + ": Jade shows " + WailaRegistrations.INSTANCE.lookAt(placed));

        server.logout(player);
        // Logout drops the record, so this prints null.
        System.out.println("Logged out: tracked merchant " + VillagerInteractionTracker.getLastMerchantId(player.m_20148_()));
    }
}
