package com.u888.OPDHcore.event;

import com.u888.OPDHcore.compat.NvgToggle;
import com.u888.OPDHcore.core.init.ItemInit;

import java.util.function.Predicate;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Behaviour for the Curios eq items. Identity is mostly resolved by tag, so the items
 * themselves stay generic.
 *
 * <ul>
 *   <li>{@code no_armor} -- a body piece that adds <b>no</b> protection: its armour,
 *       toughness and knockback-resistance modifiers are stripped in
 *       {@link ItemAttributeModifierEvent}.</li>
 *   <li>{@code gas_mask_immunity} -- strips <b>Poison</b> and <b>Wither</b> while equipped.</li>
 *   <li>{@code night_vision} -- applies Night Vision while the eq item is worn and not toggled off.</li>
 *   <li>knee pads -- reduce fall damage taken while worn.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "opdhcore", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CuriosGearEvents {

    private CuriosGearEvents() {
    }

    /**
     * Item tags in the "opdhcore" namespace. Items join them through data pack tag files.
     */
    private static TagKey<Item> tag(String path) {
        return TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("opdhcore", path));
    }

    private static final TagKey<Item> NO_ARMOR = tag("no_armor");
    private static final TagKey<Item> GAS_MASK = tag("gas_mask_immunity");
    private static final TagKey<Item> NIGHT_VISION = tag("night_vision");

    /** Flag stored on the player so the vanilla NV effect is only granted/cleared by us. */
    private static final String NV_FLAG = "opdhcore_curio_nv";

    /** Fall-damage multiplier when wearing knee pads (0.7 = 30% reduction). */
    private static final float KNEE_PAD_FALL_MULTIPLIER = 0.7f;

    /** Duration granted for night vision (ticks); refreshed once it drops below NV_REFRESH_BELOW. */
    private static final int NV_DURATION = 6000;
    private static final int NV_REFRESH_BELOW = 1200;

    /**
     * False when the player has no Curios inventory, so such players get none of these effects.
     */
    private static boolean equipped(Player player, Predicate<ItemStack> test) {
        return CuriosApi.getCuriosInventory(player)
                .map(handler -> handler.isEquipped(test))
                .orElse(false);
    }

    /** Strip the armour-granting attributes from the "no armour" trigger item. */
    @SubscribeEvent
    public static void onItemAttributes(ItemAttributeModifierEvent event) {
        // There is no slot check: the attributes are stripped for every slot the event asks about.
        if (!event.getItemStack().m_204117_(NO_ARMOR)) {
            return;
        }
        event.removeAttribute(Attributes.f_22284_);
        event.removeAttribute(Attributes.f_22285_);
        event.removeAttribute(Attributes.f_22278_);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The tick event fires at both START and END. Handling only END keeps the work to once per
        // tick.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) {
            // Server-side only.
            return;
        }
        Player player = event.player;

        // Gas mask: purge poison / wither every 5 ticks while equipped.
        if (player.f_19797_ % 5 == 0 && equipped(player, s -> s.m_204117_(GAS_MASK))) {
            player.m_21195_(MobEffects.f_19614_);
            player.m_21195_(MobEffects.f_19615_);
        }

        // Night vision: grant while the eq item is worn, clear when removed. Only touches the
        // effect if we applied it, so NVG from beacons / potions is left alone otherwise.
        if (player.f_19797_ % 20 == 0) {
            // A toggled-off item counts as not worn, so the effect is cleared on the next check.
            boolean wearing = equipped(player, s -> s.m_204117_(NIGHT_VISION) && !NvgToggle.isOff(s));
            // The flag lives in the player's persistent data, so it survives a relog. Removing the
            // item while offline still clears the effect afterwards.
            boolean ours = player.getPersistentData().m_128471_(NV_FLAG);

            if (wearing) {
                MobEffectInstance current = player.m_21124_(MobEffects.f_19611_);
                // Checks run every 20 ticks and refresh below 1200, so the 6000-tick effect never
                // runs out while worn. For example, at 1190 ticks left it is reset to 6000.
                if (current == null || current.m_19557_() < NV_REFRESH_BELOW) {
                    // Amplifier 0. The false flags hide the particles and the icon.
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, NV_DURATION,
                            0, false, false, false));
                    // Set only once the mod gives the effect, so a longer potion survives removal.
                    if (!ours) {
                        player.getPersistentData().m_128379_(NV_FLAG, true);
                    }
                }
            } else if (ours) {
                player.m_21195_(MobEffects.f_19611_);
                player.getPersistentData().m_128379_(NV_FLAG, false);
            }
        }
    }

    /** Knee pads: scale down fall damage when the player is wearing them. */
    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        // Damage that is not fall damage passes through unchanged.
        if (!event.getSource().m_269533_(DamageTypeTags.f_268549_)) {
            return;
        }
        // One multiplier applies however many pads are worn: 10 fall damage becomes 7.
        if (equipped(player, s -> s.m_150930_(ItemInit.KNEE_PADS.get()))) {
            event.setAmount(event.getAmount() * KNEE_PAD_FALL_MULTIPLIER);
        }
    }
}
