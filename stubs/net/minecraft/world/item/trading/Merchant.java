// Stand-in for Minecraft's Merchant: an entity that trades.
package net.minecraft.world.item.trading;

public interface Merchant {
}
