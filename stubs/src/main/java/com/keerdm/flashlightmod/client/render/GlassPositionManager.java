// Stand-in for Flashier Flashlights' GlassPositionManager: keeps the latest light transform per player.
package com.keerdm.flashlightmod.client.render;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.joml.Matrix4f;

public final class GlassPositionManager {
    /** Stub-only view of one stored transform. */
    public record HandTransform(Matrix4f matrix, boolean firstPerson) {
    }

    private static final Map<UUID, HandTransform> TRANSFORMS = new ConcurrentHashMap<>();

    private GlassPositionManager() {
    }

    public static void updateHandTransform(UUID uuid, Matrix4f matrix, boolean firstPerson) {
        TRANSFORMS.put(uuid, new HandTransform(new Matrix4f(matrix), firstPerson));
    }

    /** Stub-only: the last transform stored for a player, or null. */
    public static HandTransform getHandTransform(UUID uuid) {
        return TRANSFORMS.get(uuid);
    }

    /** Stub-only: forgets every transform. */
    public static void reset() {
        TRANSFORMS.clear();
    }
}
