// Stand-in for Minecraft's Villager: its data, XP, offers, brain and
// movement speed; refreshBrain only counts its runs, as nothing in the mod reads its effect.
package net.minecraft.world.entity.npc;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public class Villager extends Entity implements Merchant {

    public int brainRefreshes;
    private VillagerData data = new VillagerData(VillagerProfession.f_35585_, 1);
    private int xp;
    private MerchantOffers offers = new MerchantOffers();
    private final Brain<Villager> brain = new Brain<>();
    private final AttributeInstance movementSpeed = new AttributeInstance(0.5D);

    public Villager(Level level, BlockPos pos) {
        super(level, pos, "Villager");
    }

    public VillagerData m_7141_() {
        return data;
    }

    /**
     * The offers stay when the data is set here, whereas Minecraft's villager drops its offers
     * when the profession changes.
     */
    public void m_34375_(VillagerData data) {
        this.data = data;
    }

    public int getVillagerXp() {
        return xp;
    }

    public void m_35546_(int xp) {
        this.xp = xp;
    }

    public MerchantOffers getOffers() {
        return offers;
    }

    public void m_35476_(MerchantOffers offers) {
        this.offers = offers;
    }

    public Brain<Villager> m_6274_() {
        return brain;
    }

    public void m_35483_(ServerLevel level) {
        brainRefreshes++;
    }

    /**
     * Every other attribute gives null here, though Minecraft's villagers also have others, such
     * as max health.
     */
    public AttributeInstance m_21051_(Attribute attribute) {
        return attribute == Attributes.f_22279_ ? movementSpeed : null;
    }
}
