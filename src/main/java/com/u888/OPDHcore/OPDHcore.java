/*
 * Entry class of the opdhcore mod. The constructor attaches setup and pack-finder listeners,
 * configs and all deferred registers to the mod event bus, then calls the compat init hooks.
 * onAddPackFinders offers each subfolder of the mod's "builtin" resource folder as a separate
 * server data pack. commonSetup registers networking and queues recipe loading, plus flashlight
 * compat when that mod is present. The nested ClientModEvents registers the workbench screen, a
 * key mapping and block entity renderers on the client only.
 */
package com.u888.OPDHcore;

import com.mojang.logging.LogUtils;
import com.u888.OPDHcore.client.CuriosNightVisionOverlay;
import com.u888.OPDHcore.client.renderer.PlateBlockEntityRenderer;
import com.u888.OPDHcore.client.renderer.WorkbenchBlockRenderer;
import com.u888.OPDHcore.client.screen.WorkbenchScreen;
import com.u888.OPDHcore.compat.EpicFightDefaultSkills;
import com.u888.OPDHcore.compat.ExplosionOverhaulAutoScan;
import com.u888.OPDHcore.compat.ThirdPartyWelcomeMessages;
import com.u888.OPDHcore.compat.flashlight.FlashlightCompat;
import com.u888.OPDHcore.compat.flashlight.FlashlightCurios;
import com.u888.OPDHcore.config.OpdhClientConfig;
import com.u888.OPDHcore.config.OpdhConfig;
import com.u888.OPDHcore.core.init.BlockEntityInit;
import com.u888.OPDHcore.core.init.BlockInit;
import com.u888.OPDHcore.core.init.ItemInit;
import com.u888.OPDHcore.core.init.MenuInit;
import com.u888.OPDHcore.core.init.RecipeSerializerInit;
import com.u888.OPDHcore.network.OpdhNetwork;
import com.u888.OPDHcore.recipe.RecipeLoader;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.forgespi.locating.IModFile;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;
import net.minecraftforge.resource.PathPackResources;

import org.slf4j.Logger;

@Mod("opdhcore")
public class OPDHcore {

    public static final String MODID = "opdhcore";

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Entries added to this register take effect only after it is attached to the mod bus in the
     * constructor.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS
            = DeferredRegister.create(Registries.f_279569_, MODID);

    /**
     * The icon and item-list lambdas call get() on ItemInit registry objects. Passing them as
     * lambdas delays those calls until after items are registered, since get() on an unregistered
     * object fails.
     */
    public static final RegistryObject<CreativeModeTab> OPDHCORE_TAB =
            CREATIVE_MODE_TABS.register("example_tab", () -> CreativeModeTab.builder()
                    .withTabsBefore(CreativeModeTabs.f_256797_)
                    .m_257941_(Component.m_237115_("creativetab.opdhcore_tab"))
                    .m_257737_(() -> ItemInit.ANTIZIN.get().m_7968_())
                    .m_257501_((parameters, output) -> {
                        output.m_246326_(ItemInit.DIRTY_LEATHER.get());
                        output.m_246326_(ItemInit.ANTIZIN.get());
                        output.m_246326_(ItemInit.MEDICINE_BOX_ITEM.get());
                        output.m_246326_(ItemInit.TOILET_PAPER_SET_ITEM.get());
                        output.m_246326_(ItemInit.PLATE_ITEM.get());
                        output.m_246326_(ItemInit.BUNKER_BARRIER_ITEM.get());
                        output.m_246326_(ItemInit.INVISIBLE_PLATFORM_ITEM.get());
                        output.m_246326_(ItemInit.BLUEPRINT_PISTOL.get());
                        output.m_246326_(ItemInit.BLUEPRINT_RIFLE.get());
                        output.m_246326_(ItemInit.BLUEPRINT_SHOTGUN.get());
                        output.m_246326_(ItemInit.BLUEPRINT_SMG.get());
                        output.m_246326_(ItemInit.BLUEPRINT_SNIPER.get());
                        output.m_246326_(ItemInit.WORKBENCH_ITEM.get());
                        // KNEE PADS'i sekmeye ekle
                        output.m_246326_(ItemInit.KNEE_PADS.get());
                    })
                    .m_257652_());

    /**
     * Everything here runs during mod construction, before any setup event. Registers and
     * listeners must be attached now to receive their registry and lifecycle events.
     */
    public OPDHcore(FMLJavaModLoadingContext context) {
        IEventBus modEventBus = context.getModEventBus();

        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::onAddPackFinders);

        // One COMMON and one CLIENT config are registered, each under its own FILE_NAME.
        context.registerConfig(ModConfig.Type.COMMON, OpdhConfig.SPEC, OpdhConfig.FILE_NAME);
        context.registerConfig(ModConfig.Type.CLIENT, OpdhClientConfig.SPEC, OpdhClientConfig.FILE_NAME);

        // Each deferred register is attached to the mod bus. A register left unattached would
        // never register its entries.
        ItemInit.ITEMS.register(modEventBus);
        BlockInit.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);
        BlockEntityInit.register(modEventBus);
        MenuInit.register(modEventBus);
        RecipeSerializerInit.register(modEventBus);

        // Compat hooks (Epic Fight & welcome messages)
        EpicFightDefaultSkills.init();
        // These compat init calls run during construction, before the common setup event.
        ThirdPartyWelcomeMessages.init();
        // Explosion Overhaul auto scan
        ExplosionOverhaulAutoScan.init();
    }

    /**
     * Registers /builtin/ datapacks shipped inside OPDHcore as "built-in
     * datapack" entries in the datapack list, so they show up named and
     * can be enabled/disabled individually via /datapack. They are enabled
     * by default. The no_welcome_messages pack is skipped when third-party
     * welcome messages are disabled.
     */
    private void onAddPackFinders(AddPackFindersEvent event) {
        // Only data pack scans are handled; resource pack scans return at once.
        if (event.getPackType() != PackType.SERVER_DATA) return;
        // The "builtin" folder is resolved inside this mod's own file. If it is not a directory,
        // no packs are added.
        IModFile modFile = ModList.get().getModFileById(MODID).getFile();
        Path builtinRoot = modFile.findResource("builtin");
        if (!Files.isDirectory(builtinRoot)) return;

        // try-with-resources closes the directory listing. Only direct subfolders become packs, so
        // loose files are ignored.
        try (Stream<Path> stream = Files.list(builtinRoot)) {
            stream.filter(Files::isDirectory).forEach(packPath -> {
                // The welcome-message pack folder is left out whenever the third-party welcome
                // messages are disabled at scan time.
                if (packPath.getFileName().toString().equals(ThirdPartyWelcomeMessages.PACK_DIR)
                        && !ThirdPartyWelcomeMessages.enabled()) {
                    return;
                }

                // A folder named "foo" gives the pack id "opdhcore_foo". Its display name is
                // "OPDHcore built-in: foo".
                String packId = MODID + "_" + packPath.getFileName().toString();
                event.addRepositorySource(info -> {
                    Pack pack = Pack.m_245429_(
                            packId,
                            Component.m_237113_("OPDHcore built-in: " + packPath.getFileName()),
                            false,
                            id -> new PathPackResources(id, true, packPath),
                            PackType.SERVER_DATA,
                            Pack.Position.TOP,
                            PackSource.f_10528_
                    );
                    // A null pack is simply not offered to the repository.
                    if (pack != null) info.accept(pack);
                });
            });
        } catch (IOException e) {
            // An IO failure while listing is logged, and mod loading continues.
            LOGGER.error("OPDHcore: cannot scan built-in packs", e);
        }
    }

    /**
     * OpdhNetwork.register runs directly in the event. Work passed to enqueueWork runs later on
     * the main thread instead of the parallel setup thread.
     */
    private void commonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("OPDHcore common setup");
        OpdhNetwork.register();
        event.enqueueWork(RecipeLoader::load);
        // Flashlight compat is queued only when the mod with FlashlightCurios.MOD_ID is loaded.
        if (ModList.get().isLoaded(FlashlightCurios.MOD_ID)) {
            event.enqueueWork(FlashlightCompat::register);
        }
    }

    /**
     * value = Dist.CLIENT keeps these client-only registrations from being loaded on a dedicated
     * server.
     */
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {

        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            LOGGER.info("OPDHcore client setup");
            // Screen registration is queued onto the main thread. Each WORKBENCH_MENU instance
            // then opens a WorkbenchScreen built from the menu, inventory and title.
            event.enqueueWork(() ->
                    MenuScreens.m_96206_(
                            MenuInit.WORKBENCH_MENU.get(),
                            (menu, inventory, title) -> new WorkbenchScreen(menu, inventory, title)
                    )
            );
        }

        @SubscribeEvent
        public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
            // TOGGLE_KEY only appears in the controls once it is registered through this event.
            event.register(CuriosNightVisionOverlay.TOGGLE_KEY);
        }

        /**
         * PlateBlockEntityRenderer is built from the renderer context via its constructor. The
         * workbench renderer ignores the context and is created with no arguments.
         */
        @SubscribeEvent
        public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
            // PLATE renderer
            event.registerBlockEntityRenderer(BlockEntityInit.PLATE_BE.get(), PlateBlockEntityRenderer::new);

            // Workbench custom renderer
            event.registerBlockEntityRenderer(
                    BlockEntityInit.WORKBENCH_BE.get(),
                    context -> new WorkbenchBlockRenderer()
            );
        }
    }
}
