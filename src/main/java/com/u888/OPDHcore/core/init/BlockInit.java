/*
 * Declares the mod's six blocks in one deferred register under opdhcore. Each is a supplier that
 * builds a custom block class from a property chain when the registry event runs. ItemInit and
 * BlockEntityInit read these RegistryObjects, so their suppliers depend on this register having
 * been attached first through register.
 */
package com.u888.OPDHcore.core.init;

import com.u888.OPDHcore.item.block.BunkerBarrierBlock;
import com.u888.OPDHcore.item.block.InvisiblePlatformBlock;
import com.u888.OPDHcore.item.block.MedicineBoxBlock;
import com.u888.OPDHcore.item.block.PlateBlock;
import com.u888.OPDHcore.item.block.ToiletPaperBlock;
import com.u888.OPDHcore.item.block.WorkbenchBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class BlockInit {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "opdhcore");

    public static final RegistryObject<Block> MEDICINE_BOX = BLOCKS.register("medicinebox",
            () -> new MedicineBoxBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60978_(1.5F)
                    .m_60918_(SoundType.f_56743_)
                    .m_60955_()));

    /**
     * Stored as PLATE but registered as tabak. ItemInit reuses tabak for its block item and
     * BlockEntityInit ties the plate block entity to this entry, so renaming one id means renaming
     * the others.
     */
    public static final RegistryObject<Block> PLATE = BLOCKS.register("tabak",
            () -> new PlateBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283811_)
                    .m_60966_()
                    .m_60918_(SoundType.f_56744_)
                    .m_60955_()));

    public static final RegistryObject<Block> TOILET_PAPER_SET = BLOCKS.register("tuvalet_seti_birlesik",
            () -> new ToiletPaperBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283811_)
                    .m_60978_(0.6F)
                    .m_60918_(SoundType.f_56745_)
                    .m_60955_()));

    /**
     * Passes 50.0 and 1200.0 to the two-argument setting that WORKBENCH gives 3.0 and 6.0, far
     * higher values than any other block here.
     */
    public static final RegistryObject<Block> BUNKER_BARRIER = BLOCKS.register("bunker_barrier",
            () -> new BunkerBarrierBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283808_)
                    .m_60913_(50.0F, 1200.0F)
                    .m_60918_(SoundType.f_56744_)
                    .m_60955_()));

    /**
     * Has two settings no other block here uses; the second takes a per-state function that
     * returns 0 for every state.
     */
    public static final RegistryObject<Block> INVISIBLE_PLATFORM = BLOCKS.register("invisible_platform",
            () -> new InvisiblePlatformBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283808_)
                    .m_60955_()
                    .m_60910_()
                    .m_60978_(0.5F)
                    .m_60918_(SoundType.f_56745_)
                    .m_60953_(state -> 0)));

    public static final RegistryObject<Block> WORKBENCH = BLOCKS.register("workbench",
            () -> new WorkbenchBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60913_(3.0F, 6.0F)
                    .m_60918_(SoundType.f_56743_)
                    .m_60955_()));


    /**
     * Must be called with the mod event bus before registration runs; otherwise every
     * RegistryObject above stays empty.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
