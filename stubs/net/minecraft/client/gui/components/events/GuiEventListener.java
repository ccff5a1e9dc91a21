// Stand-in for Minecraft's GuiEventListener: a screen's child widget.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
}
