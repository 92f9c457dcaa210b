// Stand-in for Minecraft's DamageSource: a damage type and the tags it belongs to.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.TagKey;

public class DamageSource {
    private final DamageType type;
    private final Set<TagKey<DamageType>> tags;

    public DamageSource(DamageType type, Set<TagKey<DamageType>> tags) {
        this.type = type;
        this.tags = tags;
    }

    public DamageType type() {
        return type;
    }

    /** is(TagKey) */
    public boolean m_269533_(TagKey<DamageType> tag) {
        return tags.contains(tag);
    }
}
