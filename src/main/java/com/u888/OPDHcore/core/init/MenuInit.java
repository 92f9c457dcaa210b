/*
 * Registers the workbench menu type under the opdhcore namespace through a Forge deferred
 * register. register must be called once with the mod event bus before registry events fire; only
 * then is the menu type created and WORKBENCH_MENU able to return it.
 */
package com.u888.OPDHcore.core.init;

import com.u888.OPDHcore.menu.WorkbenchMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class MenuInit {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "opdhcore");

    /**
     * The client copy of the menu is built from the block position that NetworkHooks.openScreen
     * writes into the opening buffer.
     */
    public static final RegistryObject<MenuType<WorkbenchMenu>> WORKBENCH_MENU = MENUS.register("workbench",
            () -> IForgeMenuType.create(WorkbenchMenu::new));

    public static void register(IEventBus eventBus) {
        MENUS.register(eventBus);
    }
}
