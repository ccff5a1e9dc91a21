// Stand-in for Minecraft's PoiManager: the positions whose ticket is taken.
package net.minecraft.world.entity.ai.village.poi;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;

public class PoiManager {

    private final Set<BlockPos> taken = new HashSet<>();

    public void take(BlockPos pos) {
        taken.add(pos);
    }

    public boolean isTaken(BlockPos pos) {
        return taken.contains(pos);
    }

    /** Frees the ticket taken at pos; false when none was. */
    public boolean m_27154_(BlockPos pos) {
        // Also false where no POI exists; Minecraft's release throws there.
        return taken.remove(pos);
    }
}
