// Stand-in for Epic Fight's SkillContainer: one skill slot of a player, holding at most one skill.
package yesman.epicfight.skill;

public class SkillContainer {
    private final SkillSlot slot;
    private Skill skill;

    public SkillContainer(SkillSlot slot) {
        this.slot = slot;
    }

    public Skill getSkill() {
        return skill;
    }

    public boolean isEmpty() {
        return skill == null;
    }

    /** Puts the skill in this slot; false (and no change) when it is null or of another category. */
    public boolean setSkill(Skill newSkill) {
        if (newSkill == null || newSkill.getCategory() != slot.category()) {
            return false;
        }
        skill = newSkill;
        return true;
    }
}
