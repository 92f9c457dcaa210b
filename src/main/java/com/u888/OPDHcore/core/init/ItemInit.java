/*
 * Declares the mod's items in one deferred register: plain items, a custom antizin item, plain
 * block items for five of the six blocks in BlockInit and a WorkbenchItem for the sixth. Each
 * block item's supplier calls get on its block, so it relies on blocks already being registered
 * when item suppliers run.
 */
package com.u888.OPDHcore.core.init;

import com.u888.OPDHcore.item.AntizinItem;
import com.u888.OPDHcore.item.WorkbenchItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ItemInit {
    /**
     * All ids below are registered under the opdhcore namespace, so, for example, the antizin item
     * becomes opdhcore:antizin.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "opdhcore");

    public static final RegistryObject<Item> DIRTY_LEATHER =
            ITEMS.register("dirty_leather", () -> new Item(new Item.Properties()));
	
	/**
	 * Passes 16 to the property setter that the blueprints and knee pads call with 1.
	 */
	public static final RegistryObject<Item> ANTIZIN =
			ITEMS.register("antizin", () -> new AntizinItem(new Item.Properties().m_41487_(16)));

    /**
     * Item ids reuse their block's id, so each block and its item share one name, including tabak
     * and tuvalet_seti_birlesik.
     */
    public static final RegistryObject<Item> MEDICINE_BOX_ITEM =
            ITEMS.register("medicinebox", () -> new BlockItem(BlockInit.MEDICINE_BOX.get(), new Item.Properties()));

    public static final RegistryObject<Item> PLATE_ITEM =
            ITEMS.register("tabak", () -> new BlockItem(BlockInit.PLATE.get(), new Item.Properties()));

    public static final RegistryObject<Item> TOILET_PAPER_SET_ITEM =
            ITEMS.register("tuvalet_seti_birlesik", () -> new BlockItem(BlockInit.TOILET_PAPER_SET.get(), new Item.Properties()));

    public static final RegistryObject<Item> BUNKER_BARRIER_ITEM =
            ITEMS.register("bunker_barrier", () -> new BlockItem(BlockInit.BUNKER_BARRIER.get(), new Item.Properties()));

    public static final RegistryObject<Item> INVISIBLE_PLATFORM_ITEM =
            ITEMS.register("invisible_platform", () -> new BlockItem(BlockInit.INVISIBLE_PLATFORM.get(), new Item.Properties()));

    /**
     * The five blueprints are plain Item instances with no behaviour of their own, differing only
     * by id.
     */
    public static final RegistryObject<Item> BLUEPRINT_PISTOL = ITEMS.register("blueprintpistol",
            () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> BLUEPRINT_RIFLE = ITEMS.register("blueprintrifle",
            () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> BLUEPRINT_SHOTGUN = ITEMS.register("blueprintshotgun",
            () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> BLUEPRINT_SMG = ITEMS.register("blueprintsmg",
            () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> BLUEPRINT_SNIPER = ITEMS.register("blueprintsniper",
            () -> new Item(new Item.Properties().m_41487_(1)));

    /**
     * Unlike the other block items, the workbench is wrapped in WorkbenchItem, which receives
     * BlockInit.WORKBENCH's block as its first argument.
     */
    public static final RegistryObject<Item> WORKBENCH_ITEM = ITEMS.register("workbench",
            () -> new WorkbenchItem(BlockInit.WORKBENCH.get(), new Item.Properties()));

    /**
     * Knee pads — while worn as a curio, fall damage taken by the player is reduced
     * (see {@code CuriosGearEvents}).
     */
    public static final RegistryObject<Item> KNEE_PADS =
            ITEMS.register("knee_pads", () -> new Item(new Item.Properties().m_41487_(1)));

}
