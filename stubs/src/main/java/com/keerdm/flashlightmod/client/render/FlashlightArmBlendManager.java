// Stand-in for Flashier Flashlights' FlashlightArmBlendManager: a hand flashlight's light intensity (no fade:
// full while the player's flashlight is on, none while off).
package com.keerdm.flashlightmod.client.render;

import com.keerdm.flashlightmod.event.FlashlightToggleHandler;

import java.util.UUID;

public final class FlashlightArmBlendManager {
    private FlashlightArmBlendManager() {
    }

    public static float getIntensityFadeIn(UUID uuid) {
        return FlashlightToggleHandler.isFlashlightOn(uuid) ? 1.0f : 0.0f;
    }
}
