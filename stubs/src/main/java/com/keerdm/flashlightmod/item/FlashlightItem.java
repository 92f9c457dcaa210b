// Stand-in for Flashier Flashlights' FlashlightItem: a flashlight whose on/off state and energy live in its NBT.
package com.keerdm.flashlightmod.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class FlashlightItem extends Item {
    /** NBT key of the on/off flag. */
    public static final String TAG_ON = "FlashlightOn";
    /** NBT key of the remaining energy (ticks of light); a stack without it is full. */
    public static final String TAG_ENERGY = "Energy";
    public static final int MAX_ENERGY = 12000;

    public FlashlightItem(Item.Properties properties) {
        super(properties);
    }

    public static boolean isFlashlightOn(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128471_(TAG_ON);
    }

    /** Stub-only: writes the on/off flag. */
    public static void setFlashlightOn(ItemStack stack, boolean on) {
        stack.m_41784_().m_128379_(TAG_ON, on);
    }

    /** Stub-only: the remaining energy. */
    public static int getEnergy(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128441_(TAG_ENERGY)
                ? stack.m_41783_().m_128451_(TAG_ENERGY) : MAX_ENERGY;
    }

    /** Stub-only: writes the remaining energy. */
    public static void setEnergy(ItemStack stack, int energy) {
        stack.m_41784_().m_128405_(TAG_ENERGY, energy);
    }
}
