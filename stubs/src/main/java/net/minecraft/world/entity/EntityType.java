// Stand-in for Minecraft's EntityType: a registered kind of entity with its base size.
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
    private final EntityDimensions dimensions;

    public EntityType(EntityDimensions dimensions) {
        this.dimensions = dimensions;
    }

    /** getDimensions */
    public EntityDimensions m_20680_() {
        return dimensions;
    }
}
