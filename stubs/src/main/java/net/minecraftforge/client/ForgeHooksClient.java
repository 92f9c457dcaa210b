// Stand-in for Forge's ForgeHooksClient: no item changes its armour model or texture here, so the defaults come back.
package net.minecraftforge.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.Model;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class ForgeHooksClient {
    private ForgeHooksClient() {
    }

    public static Model getArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot,
                                      HumanoidModel<?> defaultModel) {
        return defaultModel;
    }

    public static String getArmorTexture(Entity entity, ItemStack stack, String defaultTexture,
                                         EquipmentSlot slot, String type) {
        return defaultTexture;
    }
}
