// Stand-in for Minecraft's CreativeModeTabs: keys of the vanilla tabs.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    private CreativeModeTabs() {}

    /** SPAWN_EGGS */
    public static final ResourceKey<CreativeModeTab> f_256797_ = ResourceKey.createRegistryKey(new ResourceLocation("spawn_eggs"));

}
