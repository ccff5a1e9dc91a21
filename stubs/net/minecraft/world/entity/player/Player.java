// Stand-in for Minecraft's Player: open menu, inventory, and the
// right-clicks that post Forge's interact events.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class Player extends Entity {

    public AbstractContainerMenu f_36096_;
    private final Inventory inventory = new Inventory();

    public Player(Level level, BlockPos pos, String name) {
        super(level, pos, name);
    }

    public void m_6915_() {
        f_36096_ = null;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    /** A right-click on an entity: unless a handler cancels it, a merchant opens its trade menu. */
    public void interactOn(Entity target) {
        if (!MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, target)) && target instanceof Merchant) {
            f_36096_ = new MerchantMenu();
        }
    }

    /** A right-click on a block with a stack: unless a handler cancels it, the item is used there. */
    public void useItemOn(ItemStack stack, BlockPos pos) {
        if (!MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(this, pos, stack))) {
            stack.m_41720_().useOn(this, pos, stack);
        }
    }
}
