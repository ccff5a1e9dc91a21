// Stand-in for the Easy Villagers mod: its villager item, registered as
// easy_villagers:villager. Picking a villager up gives the player the item holding the villager under
// "villager", then removes the villager; using the item on a block puts a villager back next to it.
package easyvillagers;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class VillagerItem extends Item {

    public static final VillagerItem VILLAGER =
            ForgeRegistries.ITEMS.register(new ResourceLocation("easy_villagers", "villager"), new VillagerItem());

    public static ItemStack pickUp(Player player, Villager villager) {
        ItemStack stack = new ItemStack(VILLAGER);
        stack.m_41784_().put("villager", villager.m_20240_(new CompoundTag()));
        player.m_150109_().add(stack);
        villager.remove(Villager.RemovalReason.DISCARDED);
        return stack;
    }

    @Override
    public void useOn(Player player, BlockPos pos, ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_("villager")) return;
        Villager villager = new Villager(player.m_9236_(), pos.above());
        villager.load(tag.getCompound("villager"));
        player.m_9236_().addEntity(villager, false);
    }
}
