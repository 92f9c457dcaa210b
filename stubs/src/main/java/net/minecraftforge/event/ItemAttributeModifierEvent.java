// Stand-in for Forge's ItemAttributeModifierEvent: the attribute bonuses a stack gives in a slot.
package net.minecraftforge.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class ItemAttributeModifierEvent extends Event {
    private final ItemStack stack;
    private final Map<Attribute, Double> modifiers;

    /**
     * The slot argument is dropped, so there is no getSlotType as Forge's event has.
     */
    public ItemAttributeModifierEvent(ItemStack stack, EquipmentSlot slot, Map<Attribute, Double> modifiers) {
        this.stack = stack;
        this.modifiers = new LinkedHashMap<>(modifiers);
    }

    public ItemStack getItemStack() {
        return stack;
    }

    public Map<Attribute, Double> getModifiers() {
        return modifiers;
    }

    public void removeAttribute(Attribute attribute) {
        modifiers.remove(attribute);
    }
}
