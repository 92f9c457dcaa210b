/*
 * Gives every server-side player the Epic Fight Roll and Guard skills when they join a level, if
 * Epic Fight is loaded and the config option is on. init registers a Listener, whose onJoin
 * filters the event and then calls Impl.grant. grant teaches both skills, puts each into its slot
 * only when that slot is empty, and sends one SPInitSkills sync if anything changed. The Listener
 * keeps a weakly held set of players already handled, so a player who was granted once is skipped
 * on later joins.
 */
package com.u888.OPDHcore.compat;

import com.mojang.logging.LogUtils;
import com.u888.OPDHcore.config.OpdhConfig;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;

import org.slf4j.Logger;

import yesman.epicfight.gameasset.EpicFightSkills;
import yesman.epicfight.network.EpicFightNetworkManager;
import yesman.epicfight.network.server.SPInitSkills;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlot;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.skill.CapabilitySkill;

/**
 * Roll + Guard 默认战技：玩家进入世界时学会这两个战技，并只在对应技能槽为空时写入。
 * 有变化时向玩家同步一次技能数据；每个玩家实体只成功授予一次。
 */
public final class EpicFightDefaultSkills {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String EPICFIGHT_ID = "epicfight";

    private EpicFightDefaultSkills() {}

    /**
     * Call this once during setup. When Epic Fight is absent it registers nothing, so onJoin never
     * runs.
     */
    public static void init() {
        if (!ModList.get().isLoaded(EPICFIGHT_ID)) {
            LOGGER.info("OPDHcore: Epic Fight not found, default Roll/Guard skills disabled");
            return;
        }
        MinecraftForge.EVENT_BUS.register(new Listener());
        LOGGER.info("OPDHcore: default Roll/Guard skills enabled");
    }

    public static final class Listener {
        /**
         * The set is backed by a WeakHashMap, so an entry disappears once its ServerPlayer object
         * is garbage collected. Only a ServerPlayer object that is still held and was added here
         * is skipped.
         */
        private final Set<ServerPlayer> granted = Collections.newSetFromMap(new WeakHashMap<>());

        /**
         * LOWEST priority means this runs after every listener registered at a higher priority for
         * the same event.
         */
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public void onJoin(EntityJoinLevelEvent event) {
            if (event.getLevel().m_5776_()) return;
            if (!(event.getEntity() instanceof ServerPlayer player)) return;
            // The config is read on every join, so switching it off stops grants for later joins
            // without a restart.
            if (!OpdhConfig.DEFAULT_EPICFIGHT_SKILLS.get()) return;
            if (granted.contains(player)) return;
            // The player is marked only when grant returns true. A missing player patch leaves
            // them unmarked, and the next join tries again.
            if (Impl.grant(player)) granted.add(player);
        }
    }

    private static final class Impl {
        static boolean grant(ServerPlayer player) {
            ServerPlayerPatch patch = EpicFightCapabilities.getServerPlayerPatch(player);
            if (patch == null) {
                LOGGER.warn("OPDHcore: no Epic Fight player patch for {}, default skills not granted",
                        player.m_36316_().getName());
                return false;
            }
            CapabilitySkill cap = patch.getSkillCapability();
            boolean changed = false;
            // `|=` is used instead of `||` so that the GUARD call runs even when the ROLL call
            // already returned true.
            changed |= ensure(cap, SkillSlots.DODGE, EpicFightSkills.ROLL);
            changed |= ensure(cap, SkillSlots.GUARD, EpicFightSkills.GUARD);
            // Both slots share one sync packet, and it is sent only when at least one ensure call
            // changed something.
            if (changed) {
                EpicFightNetworkManager.sendToPlayer(new SPInitSkills(cap), player);
            }
            // Returns true even when nothing changed, so a player who already had both skills is
            // still recorded as done.
            return true;
        }

        private static boolean ensure(CapabilitySkill cap, SkillSlot slot, Skill skill) {
            if (skill == null) return false; // 未注册该默认战技时安全跳过
            boolean changed = false;
            // The skill is marked as learned first, and only then considered for the slot.
            if (!cap.hasLearned(skill)) {
                cap.addLearnedSkill(skill);
                changed = true;
            }
            SkillContainer container = cap.getSkillContainerFor(slot);
            // An occupied slot is never overwritten, so a skill the player chose stays. The call
            // counts as a change only when setSkill reports success.
            if (container.isEmpty() && container.setSkill(skill)) {
                changed = true;
            }
            return changed;
        }
    }
}
