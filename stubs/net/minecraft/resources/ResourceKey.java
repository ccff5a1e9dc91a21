// Stand-in for Minecraft's ResourceKey: a registry key, such as a dimension's.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {

    @Override
    public String toString() {
        // Only the location is printed; Minecraft also prints the registry.
        return location.toString();
    }
}
