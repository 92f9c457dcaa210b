/*
 * Registers the mod's two block entity types under the opdhcore namespace, each tied to one block
 * from BlockInit. Nothing here exists until register attaches the deferred register to the mod
 * event bus.
 */
package com.u888.OPDHcore.core.init;

import com.u888.OPDHcore.item.block.PlateBlockEntity;
import com.u888.OPDHcore.item.block.WorkbenchBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class BlockEntityInit {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "opdhcore");

    /**
     * The registry id is tabak_be while the field says plate. The supplier reads BlockInit.PLATE
     * lazily, so it only works once blocks are registered.
     */
    public static final RegistryObject<BlockEntityType<PlateBlockEntity>> PLATE_BE = BLOCK_ENTITIES.register("tabak_be",
            () -> BlockEntityType.Builder.m_155273_(PlateBlockEntity::new, BlockInit.PLATE.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<WorkbenchBlockEntity>> WORKBENCH_BE = BLOCK_ENTITIES.register("workbench_be",
            () -> BlockEntityType.Builder.m_155273_(WorkbenchBlockEntity::new, BlockInit.WORKBENCH.get()).m_58966_(null));

    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}
