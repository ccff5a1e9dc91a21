// Stand-in for Minecraft's Item: an item that does nothing when used.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public class Item {

    public void useOn(Player player, BlockPos pos, ItemStack stack) {
    }
}
