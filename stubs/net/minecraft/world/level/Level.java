// Stand-in for Minecraft's Level: game time, entities and players of one
// dimension on one side; adding or removing an entity posts Forge's join and leave events.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

public class Level {

    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(new ResourceLocation("minecraft", "overworld"));
    public static final ResourceKey<Level> NETHER = new ResourceKey<>(new ResourceLocation("minecraft", "the_nether"));

    public final boolean f_46443_;
    public long gameTime;
    private final ResourceKey<Level> dimension;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final List<Player> players = new ArrayList<>();

    public Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public long m_46467_() {
        return gameTime;
    }

    public List<Player> m_6907_() {
        return players;
    }

    public Entity m_6815_(int id) {
        return entities.get(id);
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public Collection<Entity> entities() {
        return entities.values();
    }

    /** A fresh entity, or one read from disk, enters this level. */
    public void addEntity(Entity entity, boolean loadedFromDisk) {
        // The entity is stored before the join event and stays even if a handler cancels it; in
        // Forge the event comes first, and canceling it keeps the entity out.
        entities.put(entity.m_19879_(), entity);
        if (entity instanceof Player player) players.add(player);
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, loadedFromDisk));
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity.m_19879_());
        players.remove(entity);
        MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
    }
}
