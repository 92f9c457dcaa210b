// Stand-in for Epic Fight's Skill: a named skill of one category.
package yesman.epicfight.skill;

import net.minecraft.resources.ResourceLocation;

public class Skill {
    private final ResourceLocation registryName;
    private final SkillCategories category;

    public Skill(ResourceLocation registryName, SkillCategories category) {
        this.registryName = registryName;
        this.category = category;
    }

    public SkillCategories getCategory() {
        return category;
    }

    @Override
    public String toString() {
        return registryName.toString();
    }
}
