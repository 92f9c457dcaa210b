// Stand-in for Epic Fight's SkillSlots: the player's skill slots.
package yesman.epicfight.skill;

public enum SkillSlots implements SkillSlot {
    BASIC_ATTACK(SkillCategories.BASIC_ATTACK),
    AIR_ATTACK(SkillCategories.AIR_ATTACK),
    DODGE(SkillCategories.DODGE),
    GUARD(SkillCategories.GUARD),
    WEAPON_INNATE(SkillCategories.WEAPON_INNATE),
    PASSIVE1(SkillCategories.PASSIVE),
    PASSIVE2(SkillCategories.PASSIVE),
    PASSIVE3(SkillCategories.PASSIVE),
    MOVER(SkillCategories.MOVER),
    IDENTITY(SkillCategories.IDENTITY);

    private final SkillCategories category;

    SkillSlots(SkillCategories category) {
        this.category = category;
    }

    @Override
    public SkillCategories category() {
        return category;
    }
}
