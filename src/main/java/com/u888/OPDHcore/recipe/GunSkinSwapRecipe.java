/*
 * Single-slot crafting recipe that moves a tacz gun to the next skin in its cycle. Both matches
 * and assemble find the one occupied grid slot with onlyStack and then call nextId. nextId checks
 * that the item is RecipeLoader.TACZ_GUN_ITEM, reads the string GunId tag and asks GunSkins for
 * the next id, and the recipe matches only when that lookup is non-null. assemble copies the input
 * at count 1 and overwrites its GunId.
 */
package com.u888.OPDHcore.recipe;

import com.u888.OPDHcore.core.init.RecipeSerializerInit;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 合成台不定型配方：单格放一把 tacz 枪 → 输出同枪的下一个皮肤（按皮肤链循环）。
 * 输出 = 输入克隆（数量 1）+ {@code GunId} 换为皮肤链的下一个；{@code GunId} 不在皮肤链内的枪
 * 不匹配。皮肤链见 {@code config/opdhcore/gun_skins.json}。
 */
public class GunSkinSwapRecipe extends CustomRecipe {
    private static final String GUN_ID_TAG = "GunId";

    public GunSkinSwapRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    /** 网格中恰好 1 个非空格时返回它；否则空栈。 */
    private static ItemStack onlyStack(CraftingContainer container) {
        // Starts empty; a second non-empty slot returns empty at once, so a grid holding two or
        // more items never matches.
        ItemStack found = ItemStack.f_41583_;
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack s = container.m_8020_(i);
            if (s.m_41619_()) continue;
            if (!found.m_41619_()) return ItemStack.f_41583_;
            found = s;
        }
        return found;
    }

    /** 为 tacz 枪且其 GunId 在皮肤链内 → 下一 GunId；否则 null。 */
    private static String nextId(ItemStack stack) {
        if (stack.m_41619_()) return null;
        ResourceLocation item = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (!RecipeLoader.TACZ_GUN_ITEM.equals(item)) return null;
        // A stack without a tag, or whose GunId is not a string tag, does not match.
        CompoundTag tag = stack.m_41783_();
        // 8 = 字符串标签类型
        if (tag == null || !tag.m_128425_(GUN_ID_TAG, 8)) return null;
        // The first call may trigger GunSkins.load(), so the skin map is read on first use.
        return GunSkins.next(tag.m_128461_(GUN_ID_TAG));
    }

    public boolean matches(CraftingContainer container, Level level) {
        return nextId(onlyStack(container)) != null;
    }

    public ItemStack assemble(CraftingContainer container, RegistryAccess access) {
        ItemStack source = onlyStack(container);
        String next = nextId(source);
        // assemble repeats the checks itself and returns empty when they fail, so its result
        // agrees with matches for the same grid.
        if (next == null) return ItemStack.f_41583_;
        ItemStack result = source.m_255036_(1);
        result.m_41784_().m_128359_(GUN_ID_TAG, next);
        return result;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return true; // 不定型：单格，配方本无严格形状
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return RecipeSerializerInit.GUN_SKIN_SWAP.get();
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess access) {
        // Bridges the generic Container overload to the CraftingContainer version above.
        return assemble((CraftingContainer) container, access);
    }

    @Override
    public boolean m_5818_(Container container, Level level) {
        return matches((CraftingContainer) container, level);
    }
}
