// Stand-in for Minecraft's Screen: opening it sizes it and posts Forge's
// ScreenEvent.Init.Post, where handlers add their widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Screen {

    public final List<GuiEventListener> children = new ArrayList<>();
    public int width, height;

    public void open(int width, int height) {
        this.width = width;
        this.height = height;
        // Only Post is posted here; Forge also posts Init.Pre.
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this));
    }
}
