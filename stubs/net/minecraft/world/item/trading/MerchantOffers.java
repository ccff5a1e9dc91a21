// Stand-in for Minecraft's MerchantOffers: a villager's trades, each as text.
package net.minecraft.world.item.trading;

import java.util.ArrayList;

public class MerchantOffers extends ArrayList<String> {
}
