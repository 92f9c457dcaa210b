// Stand-in for Superb Warfare's GunItem: the gun item whose init/shoot/afterShoot the mod's mixin targets.
package com.atsuishio.superbwarfare.item.gun;

import com.atsuishio.superbwarfare.data.gun.GunData;
import com.atsuishio.superbwarfare.data.gun.ShootParameters;

import net.minecraft.world.item.Item;

public class GunItem extends Item {
    public GunItem(Item.Properties properties) {
        super(properties);
    }

    /** Sets up a gun's data; the stand-in reads nothing. */
    public void init(GunData data) {
    }

    /** Fires a shot; the stand-in does nothing (the mod's mixin takes the round). */
    public void shoot(ShootParameters parameters) {
    }

    /** Runs after a shot; the stand-in does nothing. */
    public void afterShoot(ShootParameters parameters) {
    }
}
