// Stand-in for Minecraft's EntityModel: a model for one kind of entity.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

/**
 * Lacks setupAnim and the young, riding and attackTime state of Minecraft's EntityModel.
 */
public abstract class EntityModel<T extends Entity> extends Model {
}
