// Stand-in for Flashier Flashlights' FlashlightLightDataManager: decides whether a player carries a flashlight
// and builds the light cone of the local player and of other players.
package com.keerdm.flashlightmod.client.render;

import com.keerdm.flashlightmod.event.FlashlightToggleHandler;
import com.keerdm.flashlightmod.item.FlashlightItem;

import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class FlashlightLightDataManager {
    public static final float CONE_ANGLE_COS = 0.9f;
    public static final float RANGE = 24.0f;
    public static final double EYE_HEIGHT = 1.62;
    private static final float SIDE_OFFSET = 0.3f;
    private static final float DOWN_OFFSET = -0.2f;
    private static final float FORWARD_OFFSET = 0.4f;

    private FlashlightLightDataManager() {
    }

    public static boolean isFlashlightInHand(Player player) {
        return player.m_21205_().m_41720_() instanceof FlashlightItem
                || player.m_21206_().m_41720_() instanceof FlashlightItem;
    }

    /** The light sits on the left when the flashlight is in the off hand. */
    public static boolean isDisplayedOnLeft(LocalPlayer player) {
        return player.m_21206_().m_41720_() instanceof FlashlightItem;
    }

    /** The local player's light, or null when no lit flashlight is carried. */
    public static ActiveFlashlight buildLocalPlayerLight(Camera camera, LocalPlayer player,
            Matrix4f realProjectionMatrix) {
        UUID uuid = player.m_20148_();
        if (!isFlashlightInHand(player) || !FlashlightToggleHandler.isFlashlightOn(uuid)) {
            return null;
        }
        float intensity = FlashlightArmBlendManager.getIntensityFadeIn(uuid);
        Vector3f offset = new Vector3f(isDisplayedOnLeft(player) ? -SIDE_OFFSET : SIDE_OFFSET, DOWN_OFFSET,
                FORWARD_OFFSET);
        Vec3 look = player.m_20252_(1.0f);
        Vec3 eye = eye(player);
        // Right of the view direction, in the horizontal plane.
        double horizontal = Math.sqrt(look.f_82479_ * look.f_82479_ + look.f_82481_ * look.f_82481_);
        double rightX = horizontal == 0 ? 1 : -look.f_82481_ / horizontal;
        double rightZ = horizontal == 0 ? 0 : look.f_82479_ / horizontal;
        Vec3 origin = new Vec3(
                eye.f_82479_ + look.f_82479_ * offset.z + rightX * offset.x,
                eye.f_82480_ + look.f_82480_ * offset.z + offset.y,
                eye.f_82481_ + look.f_82481_ * offset.z + rightZ * offset.x);
        return new ActiveFlashlight(origin, look, CONE_ANGLE_COS, RANGE, true, intensity);
    }

    /** Another player's light (pointing along their horizontal facing), or null when they carry no lit one. */
    public static ActiveFlashlight buildOtherPlayerLight(UUID uuid, Vec3 cameraPos, Matrix4f invView,
            float partialTick) {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91073_ == null ? null : mc.f_91073_.m_46003_(uuid);
        if (player == null || !isFlashlightInHand(player) || !FlashlightToggleHandler.isFlashlightOn(uuid)) {
            return null;
        }
        float intensity = FlashlightArmBlendManager.getIntensityFadeIn(uuid);
        double yaw = Math.toRadians(player.m_146908_());
        Vec3 facing = new Vec3(-Math.sin(yaw), 0.0, Math.cos(yaw));
        return new ActiveFlashlight(eye(player), facing, CONE_ANGLE_COS, RANGE, true, intensity);
    }

    private static Vec3 eye(Player player) {
        Vec3 pos = player.m_20182_();
        return new Vec3(pos.f_82479_, pos.f_82480_ + EYE_HEIGHT, pos.f_82481_);
    }
}
