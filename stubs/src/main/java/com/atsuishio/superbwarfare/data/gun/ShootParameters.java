// Stand-in for Superb Warfare's ShootParameters: who fires and with which gun data.
package com.atsuishio.superbwarfare.data.gun;

import net.minecraft.world.entity.Entity;

public class ShootParameters {
    public final Entity shooter;
    public final GunData data;

    public ShootParameters(Entity shooter, GunData data) {
        this.shooter = shooter;
        this.data = data;
    }
}
