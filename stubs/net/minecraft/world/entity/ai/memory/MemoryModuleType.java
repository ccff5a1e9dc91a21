// Stand-in for Minecraft's MemoryModuleType: the name of a memory.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.core.GlobalPos;

public class MemoryModuleType<U> {

    public static final MemoryModuleType<GlobalPos> f_26360_ = new MemoryModuleType<>("minecraft:job_site");
    public static final MemoryModuleType<GlobalPos> f_26361_ = new MemoryModuleType<>("minecraft:potential_job_site");

    private final String name;

    private MemoryModuleType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
