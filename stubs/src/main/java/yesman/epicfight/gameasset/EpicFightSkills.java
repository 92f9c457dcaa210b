// Stand-in for Epic Fight's EpicFightSkills: the built-in skills the mod grants (Roll and Guard).
package yesman.epicfight.gameasset;

import net.minecraft.resources.ResourceLocation;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillCategories;

public final class EpicFightSkills {
    /**
     * Built when the class loads here; Epic Fight assigns these fields during skill registration.
     */
    public static Skill ROLL = new Skill(new ResourceLocation("epicfight", "roll"), SkillCategories.DODGE);
    public static Skill GUARD = new Skill(new ResourceLocation("epicfight", "guard"), SkillCategories.GUARD);

    private EpicFightSkills() {
    }
}
