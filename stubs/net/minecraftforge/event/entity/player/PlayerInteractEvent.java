// Stand-in for Forge's PlayerInteractEvent: a player's right-click, in the
// player's level.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class PlayerInteractEvent extends PlayerEvent {

    public PlayerInteractEvent(Player player) {
        super(player);
    }

    public Level getLevel() {
        return getEntity().m_9236_();
    }

    public static class EntityInteract extends PlayerInteractEvent {

        private final Entity target;

        public EntityInteract(Player player, Entity target) {
            super(player);
            this.target = target;
        }

        public Entity getTarget() {
            return target;
        }
    }

    public static class RightClickBlock extends PlayerInteractEvent {

        private final BlockPos pos;
        private final ItemStack stack;

        public RightClickBlock(Player player, BlockPos pos, ItemStack stack) {
            super(player);
            this.pos = pos;
            this.stack = stack;
        }

        public BlockPos getPos() {
            return pos;
        }

        public ItemStack getItemStack() {
            return stack;
        }
    }
}
