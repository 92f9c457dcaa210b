// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    private SoundEvents() {}

    /** GENERIC_DRINK */
    public static final SoundEvent f_12318_ = new SoundEvent(new ResourceLocation("entity.generic.drink"));
    /** UI_BUTTON_CLICK */
    public static final SoundEvent f_12490_ = new SoundEvent(new ResourceLocation("ui.button.click"));
}
