// Stand-in for Minecraft's BakedModel: only passed from the item renderer back to itself.
package net.minecraft.client.resources.model;

public interface BakedModel {
}
