// Stand-in for Minecraft's ServerLevel: a server-side level with its POIs.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {

    private final PoiManager poiManager = new PoiManager();

    public ServerLevel(ResourceKey<Level> dimension) {
        super(dimension, false);
    }

    public PoiManager m_8904_() {
        return poiManager;
    }
}
