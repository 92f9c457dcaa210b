// Stand-in for Epic Fight's SkillSlot: a place a player's skill is equipped in, for one skill category.
package yesman.epicfight.skill;

public interface SkillSlot {
    SkillCategories category();
}
