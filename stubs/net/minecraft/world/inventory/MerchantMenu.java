// Stand-in for Minecraft's MerchantMenu: an open trade menu.
package net.minecraft.world.inventory;

public class MerchantMenu extends AbstractContainerMenu {
}
