/*
 * Adds a "Reset Job" button to each merchant trade screen on the client. Clicking it logs and
 * sends a no-argument ResetProfessionMessage to the server over ModNetwork.CHANNEL. The handler
 * listens for the post-init screen event, so it runs after the screen has computed its own
 * position.
 */
package com.belvovan.client;

import com.belvovan.BelvoVanMod;
import com.belvovan.network.ModNetwork;
import com.belvovan.network.ResetProfessionMessage;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = BelvoVanMod.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TradeScreenButtonHandler {

    private static final int BUTTON_WIDTH = 92;
    private static final int BUTTON_HEIGHT = 14;

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        // Every other screen type is left untouched.
        if (!(event.getScreen() instanceof MerchantScreen screen)) {
            return;
        }

        // These corner values are read after the screen's init, so the button follows the screen's
        // placement; with guiLeft 100 and guiTop 40 it sits at (278, 100), 92 by 14.
        int guiLeft = screen.getGuiLeft();
        int guiTop = screen.getGuiTop();

        Button resetButton = Button.m_253074_(
                Component.m_237113_("Reset Job"),
                button -> {
                    BelvoVanMod.LOGGER.info("Reset Job button clicked, sending packet");
                    // The message is built with no arguments, and the villager is not picked on
                    // the client.
                    ModNetwork.CHANNEL.sendToServer(new ResetProfessionMessage());
                }
        )
                .m_252987_(
                guiLeft + 178,
                guiTop + 60,
                BUTTON_WIDTH,
                BUTTON_HEIGHT)
                .m_253136_();

        // Without this call the button is built but never shown or clickable.
        event.addListener(resetButton);
    }
}
