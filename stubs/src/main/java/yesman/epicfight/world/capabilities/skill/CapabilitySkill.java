// Stand-in for Epic Fight's CapabilitySkill: a player's learned skills and one container per skill slot.
package yesman.epicfight.world.capabilities.skill;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlot;
import yesman.epicfight.skill.SkillSlots;

public class CapabilitySkill {
    private final Set<Skill> learned = new LinkedHashSet<>();
    private final Map<SkillSlot, SkillContainer> containers = new LinkedHashMap<>();

    public CapabilitySkill() {
        for (SkillSlots slot : SkillSlots.values()) {
            containers.put(slot, new SkillContainer(slot));
        }
    }

    public boolean hasLearned(Skill skill) {
        return learned.contains(skill);
    }

    public void addLearnedSkill(Skill skill) {
        learned.add(skill);
    }

    public SkillContainer getSkillContainerFor(SkillSlot slot) {
        return containers.computeIfAbsent(slot, SkillContainer::new);
    }

    /** Stub-only: the learned skills, in learning order. */
    public Set<Skill> getLearnedSkills() {
        return Collections.unmodifiableSet(learned);
    }
}
