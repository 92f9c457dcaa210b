// Stand-in for Minecraft's Attributes: the ones the mod strips.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    private Attributes() {}

    /** ARMOR */
    public static final Attribute f_22284_ = new Attribute("attribute.name.generic.armor");
    /** ARMOR_TOUGHNESS */
    public static final Attribute f_22285_ = new Attribute("attribute.name.generic.armor_toughness");
    /** KNOCKBACK_RESISTANCE */
    public static final Attribute f_22278_ = new Attribute("attribute.name.generic.knockback_resistance");
    public static final Attribute MOVEMENT_SPEED = new Attribute("attribute.name.generic.movement_speed");
}
