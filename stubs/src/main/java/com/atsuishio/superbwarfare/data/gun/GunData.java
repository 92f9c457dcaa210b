// Stand-in for Superb Warfare's GunData: a gun stack's runtime data; here just its ammo count.
package com.atsuishio.superbwarfare.data.gun;

import net.minecraft.world.item.ItemStack;

public class GunData {
    /** The rounds loaded in the gun. */
    public final IntValue ammo = new IntValue();

    private final ItemStack stack;

    public GunData(ItemStack stack) {
        this.stack = stack;
    }

    public ItemStack stack() {
        return stack;
    }

    /** A plain int that can be read and written. */
    public static final class IntValue {
        private int value;

        public int get() {
            return value;
        }

        public void set(int value) {
            this.value = value;
        }
    }
}
