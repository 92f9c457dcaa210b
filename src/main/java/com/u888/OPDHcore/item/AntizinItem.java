/*
 * Drinkable item that can only start being used while the holder has the effect registered under
 * the infected id; any other use attempt returns a failing result. When the use finishes, the
 * effect is removed and a sound plays on the server side. One item is consumed from a player
 * unless the checked ability flag is set, and non-player entities never lose it. The duration and
 * drink-animation overrides set how long the hold lasts and how it looks.
 */
package com.u888.OPDHcore.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/**
 * Drinkable item that removes the Hordes 'infected' effect.
 * Hold right-click for 60 ticks to drink; drinking can only be started while infected.
 */
public class AntizinItem extends Item {

    /**
     * The effect is looked up by this id on every call rather than held as a MobEffect, and both
     * use paths check the result for null, so if no effect is registered under it the item simply
     * cannot be drunk.
     */
    private static final ResourceLocation INFECTED_EFFECT_ID =
            new ResourceLocation("hordes", "infected");

    /**
     * 60 ticks is three seconds at the standard 20 ticks per second.
     */
    private static final int USE_DURATION_TICKS = 60;

    public AntizinItem(Properties properties) {
        super(properties);
    }

    private static MobEffect getInfectedEffect() {
        return BuiltInRegistries.f_256974_.m_7745_(INFECTED_EFFECT_ID);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        MobEffect infected = getInfectedEffect();
        // A null effect is treated like an uninfected player: the use is refused and the hand is
        // never set to using.
        if (infected != null && player.m_21023_(infected)) {
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(stack);
        }
        return InteractionResultHolder.m_19100_(stack);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        MobEffect infected = getInfectedEffect();
        // Removal happens on both sides; only the sound below is limited to the server, which
        // sends it to clients.
        if (infected != null) entity.m_21195_(infected);
        if (!level.f_46443_) {
            level.m_5594_(null, entity.m_20183_(),
                    SoundEvents.f_12318_,
                    entity.m_5720_(), 1.0F, 1.0F);
        }
        // Non-player entities finishing the use keep the stack unchanged.
        if (entity instanceof Player player && !player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        return stack;
    }

    @Override
    public int m_8105_(ItemStack stack) { return USE_DURATION_TICKS; }

    @Override
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.DRINK; }
}
