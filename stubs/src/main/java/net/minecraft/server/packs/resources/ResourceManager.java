// Stand-in for Minecraft's ResourceManager (nothing is read through it here).
package net.minecraft.server.packs.resources;

public interface ResourceManager {
}
