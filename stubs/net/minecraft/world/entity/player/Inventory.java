// Stand-in for Minecraft's Inventory: 36 main slots and the offhand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {

    public final List<ItemStack> f_35974_ = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    public final List<ItemStack> f_35976_ = new ArrayList<>(Collections.nCopies(1, ItemStack.EMPTY));

    /** Puts the stack into the first empty main slot. */
    public void add(ItemStack stack) {
        // A full inventory throws here, while Minecraft's add returns false.
        f_35974_.set(f_35974_.indexOf(ItemStack.EMPTY), stack);
    }
}
