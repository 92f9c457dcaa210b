// Stand-in for Minecraft's LivingEntity: effects, equipment and item use.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final RandomSource random = RandomSource.m_216327_();
    private InteractionHand usingHand;
    private int useTicksLeft;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) {
        return effects.containsKey(effect);
    }

    /** getEffect */
    public MobEffectInstance m_21124_(MobEffect effect) {
        return effects.get(effect);
    }

    /** addEffect */
    public boolean m_7292_(MobEffectInstance instance) {
        // Always replaces the effect and returns true; Minecraft merges it with an existing effect
        // of the same kind and can refuse it.
        effects.put(instance.m_19544_(), instance);
        return true;
    }

    /** removeEffect */
    public boolean m_21195_(MobEffect effect) {
        return effects.remove(effect) != null;
    }

    /** getItemBySlot */
    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    /** getOffhandItem */
    public ItemStack m_21206_() {
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    /** getRandom */
    public RandomSource m_217043_() {
        return random;
    }

    /** startUsingItem */
    public void m_6672_(InteractionHand hand) {
        // There is no check for an empty stack or an item already in use, unlike Minecraft.
        ItemStack stack = m_21120_(hand);
        usingHand = hand;
        useTicksLeft = stack.m_41720_().m_8105_(stack);
    }

    /** isUsingItem */
    public boolean m_6117_() {
        return usingHand != null;
    }

    @Override
    public void tick() {
        super.tick();
        Iterator<MobEffectInstance> it = effects.values().iterator();
        while (it.hasNext()) {
            // Effects only count down here; nothing is applied to the entity each tick, unlike
            // Minecraft.
            if (!it.next().tick()) it.remove();
        }
        if (usingHand != null && --useTicksLeft <= 0) {
            InteractionHand hand = usingHand;
            usingHand = null;
            ItemStack stack = m_21120_(hand);
            ItemStack result = stack.m_41720_().m_5922_(stack, level, this);
            if (result != stack) m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, result);
        }
    }
}
