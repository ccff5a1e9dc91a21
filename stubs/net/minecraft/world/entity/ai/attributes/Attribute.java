// Stand-in for Minecraft's Attribute: an attribute's identity.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
}
