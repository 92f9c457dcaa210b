// Stand-in for Epic Fight's SPInitSkills: the server-to-client packet carrying a player's skill data; it keeps
// what was learned and slotted when it was made.
package yesman.epicfight.network.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.skill.CapabilitySkill;

public class SPInitSkills {
    private final List<Skill> learnedSkills;
    private final Map<SkillSlots, Skill> slottedSkills = new LinkedHashMap<>();

    public SPInitSkills(CapabilitySkill skillCapability) {
        this.learnedSkills = List.copyOf(skillCapability.getLearnedSkills());
        for (SkillSlots slot : SkillSlots.values()) {
            SkillContainer container = skillCapability.getSkillContainerFor(slot);
            if (!container.isEmpty()) {
                slottedSkills.put(slot, container.getSkill());
            }
        }
    }

    public List<Skill> getLearnedSkills() {
        return learnedSkills;
    }

    public Map<SkillSlots, Skill> getSlottedSkills() {
        return slottedSkills;
    }
}
