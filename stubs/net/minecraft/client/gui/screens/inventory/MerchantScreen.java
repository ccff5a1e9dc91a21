// Stand-in for Minecraft's MerchantScreen: the 276 x 166 trade window,
// centred on the screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;

public class MerchantScreen extends Screen {

    public int getGuiLeft() {
        return (width - 276) / 2;
    }

    public int getGuiTop() {
        return (height - 166) / 2;
    }
}
