// Stand-in for Forge's EntityEvent.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraftforge.eventbus.api.Event;

public class EntityEvent extends Event {
    private final Entity entity;

    public EntityEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    /** The size an entity is about to take; handlers may change it. */
    public static class Size extends EntityEvent {
        private EntityDimensions newSize;

        /**
         * The new size starts as the old one; Forge's event also keeps the old size, pose and eye
         * height.
         */
        public Size(Entity entity, EntityDimensions oldSize) {
            super(entity);
            this.newSize = oldSize;
        }

        public EntityDimensions getNewSize() {
            return newSize;
        }

        public void setNewSize(EntityDimensions size) {
            this.newSize = size;
        }
    }
}
