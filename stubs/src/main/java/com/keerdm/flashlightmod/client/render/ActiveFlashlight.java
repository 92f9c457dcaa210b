// Stand-in for Flashier Flashlights' ActiveFlashlight: one light cone to draw this frame.
package com.keerdm.flashlightmod.client.render;

import net.minecraft.world.phys.Vec3;

public class ActiveFlashlight {
    public final Vec3 origin;
    public final Vec3 direction;
    public final float coneAngleCos;
    public final float range;
    public final boolean isShadowed;
    public final float intensity;

    public ActiveFlashlight(Vec3 origin, Vec3 direction, float coneAngleCos, float range, boolean isShadowed,
            float intensity) {
        this.origin = origin;
        this.direction = direction;
        this.coneAngleCos = coneAngleCos;
        this.range = range;
        this.isShadowed = isShadowed;
        this.intensity = intensity;
    }
}
