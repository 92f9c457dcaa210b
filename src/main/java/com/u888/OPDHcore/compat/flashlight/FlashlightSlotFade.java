/*
 * Ramps each UUID's light intensity from 0 to 1 over 0.1 s after it turns on; 0.05 s after the
 * first lit call it returns 0.5.
 */
package com.u888.OPDHcore.compat.flashlight;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.util.Mth;

public final class FlashlightSlotFade {
    private static final float FADE_IN_SECONDS = 0.1f;

    private static final Map<UUID, Long> fadeStartNanos = new HashMap<>();

    private FlashlightSlotFade() {
    }

    public static float getIntensityFadeIn(UUID uuid, boolean on) {
        if (!on) {
            // Forgetting the start time makes the next lit call restart the fade from 0.
            fadeStartNanos.remove(uuid);
            return 0.0f;
        }
        long start = fadeStartNanos.computeIfAbsent(uuid, k -> System.nanoTime());
        float elapsed = (System.nanoTime() - start) / 1_000_000_000f;
        return Mth.m_14036_(elapsed / FADE_IN_SECONDS, 0.0f, 1.0f);
    }
}
