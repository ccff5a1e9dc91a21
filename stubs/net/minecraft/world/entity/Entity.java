// Stand-in for Minecraft's Entity: id, UUID, level, position, the saved
// fields it was loaded with, why it was removed, and Forge's persistent data.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class Entity {

    private static int nextId;

    private final int id = ++nextId;
    private final UUID uuid = UUID.randomUUID();
    private final Level level;
    private final BlockPos pos;
    private final String name;
    private final CompoundTag savedFields = new CompoundTag();
    private final CompoundTag persistentData = new CompoundTag();
    private RemovalReason removalReason;

    public enum RemovalReason { KILLED, DISCARDED }

    public Entity(Level level, BlockPos pos, String name) {
        this.level = level;
        this.pos = pos;
        this.name = name;
    }

    public int m_19879_() {
        return id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public BlockPos m_20183_() {
        return pos;
    }

    public Level m_9236_() {
        return level;
    }

    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    /** Squared distance from the entity's feet, in the middle of its block, to a point. */
    public double m_20275_(double x, double y, double z) {
        double dx = pos.x() + 0.5 - x;
        double dy = pos.y() - y;
        double dz = pos.z() + 0.5 - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** Writes the entity's saved fields (not Forge's persistent data) into the tag. */
    public CompoundTag m_20240_(CompoundTag tag) {
        // Minecraft with Forge also writes the persistent data under ForgeData, and its load reads
        // it back.
        tag.merge(savedFields);
        return tag;
    }

    /** Reads saved fields, as when the entity comes from disk or from an item. */
    public void load(CompoundTag tag) {
        savedFields.merge(tag);
    }

    public RemovalReason m_146911_() {
        return removalReason;
    }

    public void remove(RemovalReason reason) {
        removalReason = reason;
        level.removeEntity(this);
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }
}
