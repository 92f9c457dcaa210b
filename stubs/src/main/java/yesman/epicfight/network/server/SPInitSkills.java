// Stand-in for Epic Fight's SPInitSkills: the server-to-client packet carrying a player's skill data; it keeps
// what was learned when it was made.
package yesman.epicfight.network.server;

import java.util.List;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.world.capabilities.skill.CapabilitySkill;

public class SPInitSkills {
    private final List<Skill> learnedSkills;

    public SPInitSkills(CapabilitySkill skillCapability) {
        this.learnedSkills = List.copyOf(skillCapability.getLearnedSkills());
    }

    public List<Skill> getLearnedSkills() {
        return learnedSkills;
    }
}
