// Stand-in for Forge's registry: values by their ResourceLocation.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> {

    private final Map<V, ResourceLocation> keys = new HashMap<>();

    public <T extends V> T register(ResourceLocation key, T value) {
        keys.put(value, key);
        return value;
    }

    /** Null for a value that was never registered. */
    public ResourceLocation getKey(V value) {
        return keys.get(value);
    }
}
