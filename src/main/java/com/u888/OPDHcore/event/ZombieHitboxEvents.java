/*
 * Widens and heightens the hitboxes of three listed entity types. On every size event it looks up
 * the entity's registry id and adds a fixed offset to the size already chosen.
 */
package com.u888.OPDHcore.event;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Gives some of the bigger zombie_extincion zombies extra hitbox on top of their normal size.
 */
@Mod.EventBusSubscriber(modid = "opdhcore", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ZombieHitboxEvents {

    /** Extra {width, height} to add, in blocks, from pixel amounts. */
    private static float[] grow(float widthPixels, float heightPixels) {
        // Width uses twice the pixel rate because the box is centred: grow(4, 8) gives {0.5, 0.5},
        // four pixels on each side and eight on top.
        return new float[]{widthPixels / 8.0f, heightPixels / 16.0f};
    }

    private static final Map<ResourceLocation, float[]> GROWTH = Map.of(
            new ResourceLocation("zombie_extincion", "resonante"), grow(4, 8),
            new ResourceLocation("zombie_extincion", "devastador"), grow(4, 4),
            new ResourceLocation("zombie_extincion", "rompe_muros"), grow(4, 8)
    );

    private ZombieHitboxEvents() {
    }

    @SubscribeEvent
    public static void onEntitySize(EntityEvent.Size event) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(event.getEntity().m_6095_());
        // Map.of rejects null keys on lookup, so an unregistered type must be filtered out before
        // get.
        float[] grow = id == null ? null : GROWTH.get(id);
        if (grow == null) {
            return;
        }

        // Starts from the event's new size so other handlers' changes are kept.
        EntityDimensions size = event.getNewSize();
        float width = size.f_20377_ + grow[0];
        float height = size.f_20378_ + grow[1];
        event.setNewSize(size.f_20379_ ? EntityDimensions.m_20398_(width, height)
                                       : EntityDimensions.m_20395_(width, height));
    }
}
