// Stand-in for Epic Fight's skill categories: a skill fits the slots of its category.
package yesman.epicfight.skill;

public enum SkillCategories {
    BASIC_ATTACK,
    AIR_ATTACK,
    DODGE,
    GUARD,
    WEAPON_INNATE,
    PASSIVE,
    MOVER,
    IDENTITY
}
