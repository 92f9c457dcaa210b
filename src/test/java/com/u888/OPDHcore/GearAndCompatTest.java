/*
 * Checks the mod's gear, blocks and compatibility hooks inside the shared booted game by driving
 * them as play would: using items and blocks, posting Forge events, pressing keys and calling
 * handler methods directly. Each test takes a snapshot first and runs it afterwards, and anything
 * the snapshot does not record, such as placed blocks, bound tags, registered entries and config
 * or static state, is pushed onto Gear.UNDO, so tests can run in any order in one world. Placed
 * blocks sit at x 1000 and above on y 100, each test in its own columns, so they never overlap.
 */
package com.u888.OPDHcore;

import static com.u888.OPDHcore.Gear.*;
import static org.junit.jupiter.api.Assertions.*;

import com.atsuishio.superbwarfare.data.gun.GunData;
import com.atsuishio.superbwarfare.data.gun.ShootParameters;
import com.atsuishio.superbwarfare.item.gun.GunItem;
import com.keerdm.flashlightmod.client.render.GlassPositionManager;
import com.keerdm.flashlightmod.event.FlashlightToggleHandler;
import com.keerdm.flashlightmod.item.FlashlightItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.u888.OPDHcore.client.renderer.KneePadCuriosRenderer;
import com.u888.OPDHcore.compat.NvgToggle;
import com.u888.OPDHcore.compat.flashlight.FlashlightRenderLayer;
import com.u888.OPDHcore.core.init.BlockEntityInit;
import com.u888.OPDHcore.core.init.ItemInit;
import com.u888.OPDHcore.item.block.BunkerBarrierBlock;
import com.u888.OPDHcore.item.block.PlateBlockEntity;
import com.u888.OPDHcore.mixin.GunItemShootMixin;
import com.u888.OPDHcore.mixin.compat.EpicArsenalAimMixin;
import com.vinlanx.explosionoverhaul.BlockIndexManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

import net.mcreator.butchery.configuration.ButcheryconfigConfiguration;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.*;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.client.CuriosRendererRegistry;
import yesman.epicfight.gameasset.EpicFightSkills;
import yesman.epicfight.network.EpicFightNetworkManager;
import yesman.epicfight.network.server.SPInitSkills;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.skill.CapabilitySkill;

/** Jobs 12 to 24, each from its start: items and blocks used, events posted, keys pressed, packets sent. */
class GearAndCompatTest {
    /**
     * The mod's item tags read by the curio handlers; tests fill them with vanilla items through
     * bind, so no mod item is needed.
     */
    private static final ResourceLocation NO_ARMOR = new ResourceLocation("opdhcore", "no_armor");
    private static final ResourceLocation GAS_MASK = new ResourceLocation("opdhcore", "gas_mask_immunity");
    private static final ResourceLocation NIGHT_VISION = new ResourceLocation("opdhcore", "night_vision");
    /**
     * The texture the GUI overlay draws while worn night-vision goggles are on, as the NVG test
     * shows.
     */
    private static final ResourceLocation OVERLAY = new ResourceLocation("survival_instinct", "textures/screens/night_vision_hunter.png");
    /**
     * Made by snapshot() before each test and run after it, so every test starts from the same
     * player and level state.
     */
    private Runnable restore;

    @BeforeEach
    void remember() {
        restore = snapshot();
    }

    @AfterEach
    void putBack() {
        restore.run();
    }

    @Test
    void antizinIsDrunkWhileInfectedCuresItAndUsesOne() {
        ServerPlayer player = Game.player();
        Item antizin = ItemInit.ANTIZIN.get();
        Game.give(new ItemStack(antizin, 2));
        // 1200 ticks outlasts the 60-tick drink, so only the drink can remove the effect.
        player.m_7292_(new MobEffectInstance(infected(), 1200));
        // Using only starts the drink and returns CONSUME; nothing is cured yet.
        assertEquals(InteractionResult.CONSUME, antizin.m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND).m_19089_());
        assertEquals(UseAnim.DRINK, antizin.m_6164_(player.m_21205_()));
        // After 59 ticks the player is still drinking and infected; the 60th finishes the drink,
        // removes the infection and takes one of the two items, leaving 1.
        for (int i = 0; i < 59; i++) player.tick();
        assertTrue(player.m_6117_() && player.m_21023_(infected()));
        player.tick();
        assertFalse(player.m_6117_() || player.m_21023_(infected()));
        assertEquals(1, Game.count(antizin));
    }

    @Test
    void bunkerBarrierLetsLevelledPlayersAndPetsThroughAndCreativeSneakUseRaisesConnectedOnes() {
        ServerPlayer player = Game.player();
        // The second barrier sits directly above the first, so it is connected to the clicked one.
        BlockPos clicked = new BlockPos(1000, 100, 0);
        BlockPos next = new BlockPos(1000, 101, 0);
        place(ItemInit.BUNKER_BARRIER_ITEM.get(), clicked);
        place(ItemInit.BUNKER_BARRIER_ITEM.get(), next);
        // With no BunkerLevel in persistent data the player is blocked; setting it to 1 lets them
        // through.
        assertFalse(passes(clicked, player));
        player.getPersistentData().m_128405_("BunkerLevel", 1);
        assertTrue(passes(clicked, player));
        // A TamableAnimal on a throwaway entity type passes with m_7105_(true) set, though it has
        // no BunkerLevel.
        TamableAnimal pet = new TamableAnimal(new EntityType<>(EntityDimensions.m_20395_(0.6F, 0.8F)), player.m_9236_());
        pet.m_7105_(true);
        assertTrue(passes(clicked, pet));

        // Creative plus sneaking turns a use into a level change: the connected barrier goes to
        // level 2, the message goes to the action bar, and the player, still at level 1, is
        // blocked again.
        player.m_150110_().f_35937_ = true;
        player.m_20260_(true);
        assertEquals(InteractionResult.SUCCESS, use(clicked));
        assertEquals(2, player.m_9236_().m_8055_(next).m_61143_(BunkerBarrierBlock.REQUIRED_LEVEL));
        assertEquals("Barrier level set to 2.", Game.lastMessage());
        assertTrue(player.messages.get(player.messages.size() - 1).actionBar());
        assertFalse(passes(clicked, player));
    }

    @Test
    void plateTakesOneItemShowsItKeepsItOverSaveAndGivesItBack() {
        ServerPlayer player = Game.player();
        Level level = player.m_9236_();
        BlockPos pos = new BlockPos(1002, 100, 0);
        place(ItemInit.PLATE_ITEM.get(), pos);
        PlateBlockEntity plate = (PlateBlockEntity) level.m_7702_(pos);
        Game.give(new ItemStack(ItemInit.ANTIZIN.get(), 3));
        // Holding 3 antizin, one use moves one onto the plate and leaves 2 in hand.
        assertEquals(InteractionResult.CONSUME, use(pos));
        assertEquals(2, player.m_21205_().m_41613_());
        ItemStack onPlate = plate.getItemHandler().getStackInSlot(0);
        assertTrue(onPlate.m_150930_(ItemInit.ANTIZIN.get()) && onPlate.m_41613_() == 1);

        // The renderer comes from the provider the host registered for PLATE_BE and must draw
        // exactly the stored stack, once.
        @SuppressWarnings("unchecked")
        BlockEntityRendererProvider<PlateBlockEntity> provider = (BlockEntityRendererProvider<PlateBlockEntity>)
                Game.host().renderers.blockEntityRenderers.get(BlockEntityInit.PLATE_BE.get());
        ItemRenderer items = new ItemRenderer();
        provider.m_173570_(new BlockEntityRendererProvider.Context(items))
                .m_6922_(plate, 0, new PoseStack(), new MultiBufferSource.BufferSource(), 0, 0);
        assertEquals(List.of(onPlate), items.rendered);

        // A fresh entity loaded from the saved tag must hold a matching stack, so the item
        // survives a save and load.
        PlateBlockEntity loaded = new PlateBlockEntity(pos, level.m_8055_(pos));
        loaded.m_142466_(plate.m_187480_());
        assertTrue(ItemStack.m_41728_(onPlate, loaded.getItemHandler().getStackInSlot(0)));

        // A second use with the plate full gives the item back: 3 in the inventory again and the
        // slot empty.
        assertEquals(InteractionResult.CONSUME, use(pos));
        assertEquals(3, Game.count(ItemInit.ANTIZIN.get()));
        assertTrue(plate.getItemHandler().getStackInSlot(0).m_41619_());
    }

    @Test
    void smallBlocksArePlacedAndBrokenAndTheTabListsTheFourteenItemsInOrder() {
        Level level = Game.player().m_9236_();
        int x = 1004;
        // Each block must place from its item, use the item up and leave air once removed; x moves
        // one step per block.
        for (RegistryObject<Item> item : List.of(ItemInit.MEDICINE_BOX_ITEM, ItemInit.TOILET_PAPER_SET_ITEM, ItemInit.INVISIBLE_PLATFORM_ITEM)) {
            BlockPos pos = new BlockPos(x++, 100, 0);
            assertEquals(InteractionResult.SUCCESS, place(item.get(), pos));
            assertSame(((BlockItem) item.get()).m_40614_(), level.m_8055_(pos).m_60734_());
            assertEquals(0, Game.count(item.get()));
            level.m_7471_(pos, false);
            assertSame(Blocks.AIR, level.m_8055_(pos).m_60734_());
        }
        BlockState platform = ((BlockItem) ItemInit.INVISIBLE_PLATFORM_ITEM.get()).m_40614_().m_49966_();
        assertEquals(RenderShape.INVISIBLE, platform.m_60734_().m_7514_(platform));

        // Tab entries are compared by registry path and in order, so adding or reordering tab
        // items must update this list of fourteen.
        List<String> tab = OPDHcore.OPDHCORE_TAB.get().buildContents().stream()
                .map(s -> BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()).m_135815_()).toList();
        assertEquals(List.of("dirty_leather", "antizin", "medicinebox", "tuvalet_seti_birlesik", "tabak", "bunker_barrier",
                "invisible_platform", "blueprintpistol", "blueprintrifle", "blueprintshotgun", "blueprintsmg", "blueprintsniper",
                "workbench", "knee_pads"), tab);
    }

    @Test
    void curioGearStripsArmourPurgesPoisonKeepsNightVisionAndSoftensFalls() {
        ServerPlayer player = Game.player();
        // Leather, string and paper are bound into the no-armor, gas-mask and night-vision tags,
        // so they serve as body armour, a gas mask and goggles here.
        bind(NO_ARMOR, Items.LEATHER);
        bind(GAS_MASK, Items.STRING);
        bind(NIGHT_VISION, Items.PAPER);
        // A chest item tagged no_armor keeps only its movement speed modifier; the other three
        // attributes are dropped.
        ItemAttributeModifierEvent vest = new ItemAttributeModifierEvent(new ItemStack(Items.LEATHER), EquipmentSlot.CHEST, Map.of(
                Attributes.f_22284_, 3.0, Attributes.f_22285_, 1.0, Attributes.f_22278_, 0.1, Attributes.MOVEMENT_SPEED, 0.1));
        MinecraftForge.EVENT_BUS.post(vest);
        assertEquals(Set.of(Attributes.MOVEMENT_SPEED), vest.getModifiers().keySet());

        // With string in the necklace slot and paper on the head, the tick at count 20 clears both
        // effects added below and leaves the goggles' effect at 6000.
        CuriosApi.setCurio(player, "necklace", 0, new ItemStack(Items.STRING));
        CuriosApi.setCurio(player, "head", 0, new ItemStack(Items.PAPER));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 200));
        tickAt(player, 20);
        assertFalse(player.m_21023_(MobEffects.f_19614_) || player.m_21023_(MobEffects.f_19615_));
        assertEquals(6000, player.m_21124_(MobEffects.f_19611_).m_19557_());
        // Once the head slot is empty, the next check at tick 40 removes that effect.
        CuriosApi.setCurio(player, "head", 0, ItemStack.f_41583_);
        tickAt(player, 40);
        assertFalse(player.m_21023_(MobEffects.f_19611_));

        // Knee pads in a curio slot cut a 10-point fall to 7.
        CuriosApi.setCurio(player, "curio", 0, new ItemStack(ItemInit.KNEE_PADS.get()));
        LivingHurtEvent fall = new LivingHurtEvent(player, new DamageSource(new DamageType("fall"), Set.of(DamageTypeTags.f_268549_)), 10);
        MinecraftForge.EVENT_BUS.post(fall);
        assertEquals(7.0F, fall.getAmount(), 1e-5);

        // Client setup found no armour item of the listed mods, so only the knee pads have a renderer.
        assertEquals(Set.of(ItemInit.KNEE_PADS.get()), CuriosRendererRegistry.getRegistered().keySet());
        assertInstanceOf(KneePadCuriosRenderer.class, CuriosRendererRegistry.getRegistered().get(ItemInit.KNEE_PADS.get()).get());
    }

    @Test
    void nvgKeyTogglesWornGogglesOnTheServerAndTheOverlayFollows() {
        ServerPlayer player = Game.player();
        bind(NIGHT_VISION, Items.PAPER);
        // One stack on both sides stands for the curio the server syncs to the client.
        ItemStack goggles = new ItemStack(Items.PAPER);
        CuriosApi.setCurio(player, "head", 0, goggles);
        CuriosApi.setCurio(Game.host().clientPlayer, "head", 0, goggles);
        // While the goggles are on, the overlay draws exactly this one texture.
        assertEquals(List.of(OVERLAY), overlay());
        player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 6000));

        // The key press reaches the server, which marks the worn stack off, removes the effect and
        // reports it on the action bar; the overlay then draws nothing because the shared stack is
        // off.
        press("key.opdhcore.toggle_nvg");
        assertTrue(NvgToggle.isOff(CuriosApi.getCurioStack(player, "head", 0)));
        assertFalse(player.m_21023_(MobEffects.f_19611_));
        assertEquals("Night vision off.", Game.lastMessage());
        assertTrue(player.messages.get(player.messages.size() - 1).actionBar());
        assertEquals(List.of(), overlay());
    }

    @Test
    void wornFlashlightIsACurioTogglesWithUAndIsDrawnOnTheBody() {
        ServerPlayer player = Game.player();
        LocalPlayer client = Game.host().clientPlayer;
        Item flashlight = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("flashlightmod", "flashlight"));
        // The flashlight must be registered as a curio before it can be worn in the back slot.
        assertTrue(CuriosApi.getCurio(flashlight).isPresent());
        ItemStack worn = new ItemStack(flashlight);
        CuriosApi.setCurio(player, "back", 0, worn);
        CuriosApi.setCurio(client, "back", 0, worn);

        // The key turns the light on in both the stack and FlashlightToggleHandler's per-player
        // state while the other hand stays empty, so the light works from the back slot.
        press("key.opdhcore.toggle_flashlight");
        assertTrue(FlashlightItem.isFlashlightOn(CuriosApi.getCurioStack(player, "back", 0)));
        assertTrue(FlashlightToggleHandler.isFlashlightOn(player.m_20148_()));
        assertTrue(player.m_21206_().m_41619_());

        // The layer must be added exactly once to each player skin model.
        for (String skin : List.of("default", "slim")) {
            assertEquals(1, Game.host().layers.getSkin(skin).layers().stream().filter(FlashlightRenderLayer.class::isInstance).count());
        }
        FlashlightRenderLayer layer = (FlashlightRenderLayer) Game.host().layers.getSkin("default").layers().stream()
                .filter(FlashlightRenderLayer.class::isInstance).findFirst().orElseThrow();
        // Rendering the layer for the client player draws the worn stack last and records a hand
        // transform for that player.
        layer.m_6494_(new PoseStack(), new MultiBufferSource.BufferSource(), 0, client, 0, 0, 0, 0, 0, 0);
        List<ItemStack> drawn = Minecraft.m_91087_().m_91291_().rendered;
        assertSame(worn, drawn.get(drawn.size() - 1));
        assertNotNull(GlassPositionManager.getHandTransform(client.m_20148_()));
    }

    @Test
    void joiningPlayerLearnsAndSlotsRollAndGuardAndIsSyncedOnce() {
        ServerPlayer joiner = newPlayer("Joiner");
        // Posted twice: the second join must leave the same skills and send no second sync packet.
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(joiner, joiner.m_9236_()));
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(joiner, joiner.m_9236_()));
        CapabilitySkill skills = EpicFightCapabilities.getServerPlayerPatch(joiner).getSkillCapability();
        assertSame(EpicFightSkills.ROLL, skills.getSkillContainerFor(SkillSlots.DODGE).getSkill());
        assertSame(EpicFightSkills.GUARD, skills.getSkillContainerFor(SkillSlots.GUARD).getSkill());
        List<Object> sent = EpicFightNetworkManager.getSentTo(joiner);
        assertEquals(1, sent.size());
        // The single packet lists roll then guard, in that order.
        assertEquals(List.of(EpicFightSkills.ROLL, EpicFightSkills.GUARD), ((SPInitSkills) sent.get(0)).getLearnedSkills());
    }

    @Test
    void opLoginAnswersAPendingExplosionOverhaulScanPrompt() {
        // Pushed before any assertion so the manager's static state is reset even when the test
        // fails.
        UNDO.push(BlockIndexManager::reset);
        BlockIndexManager.setWaitingForUserInput(true);
        // A login while the scan prompt waits starts exactly one manual scan and clears the
        // waiting flag.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(Game.player()));
        assertEquals(List.of("manual"), BlockIndexManager.getScansStarted());
        assertFalse(BlockIndexManager.isWaitingForUserInput());
    }

    @Test
    void serverStartSwitchesButcheryWelcomeOffAndSavesIt() throws Exception {
        ForgeConfigSpec.ConfigValue<Boolean> welcome = ButcheryconfigConfiguration.WELCOME_MESSAGE;
        // The undo leaves the option false and saved, however far the test got.
        UNDO.push(() -> {
            welcome.set(false);
            welcome.save();
        });
        // Saving true first means the false found in the file after the event was written by the
        // handler.
        welcome.set(true);
        welcome.save();
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(Game.host().server));
        assertFalse(welcome.get());
        String saved = Files.readString(FMLPaths.CONFIGDIR.get().resolve("butcheryconfig.toml"), StandardCharsets.UTF_8);
        assertTrue(saved.contains("welcome_message = false"), saved);
        // The helper datapack must exist with its replacement toast function and stay optional.
        Pack pack = Game.host().packs.stream().filter(p -> p.m_10446_().equals("opdhcore_no_welcome_messages"))
                .findFirst().orElseThrow();
        assertTrue(Files.isRegularFile(pack.resources().resolve("data/terralith/functions/toast.mcfunction")));
        assertFalse(pack.m_10449_(), "the pack can be disabled with /datapack");
    }

    @Test
    void listedZombiesGrowTheirHitboxes() throws Exception {
        // Expected width and height per listed id; every type starts at 1.0 by 2.0, so devastador,
        // for one, grows by 0.5 and 0.25.
        Map<String, float[]> grown = Map.of("resonante", new float[] {1.5F, 2.5F},
                "devastador", new float[] {1.5F, 2.25F}, "rompe_muros", new float[] {1.5F, 2.5F});
        for (Map.Entry<String, float[]> zombie : grown.entrySet()) {
            // Registered for this test only; register pushes its removal onto UNDO.
            EntityType<Entity> type = register(BuiltInRegistries.ENTITY_TYPE, "zombie_extincion:" + zombie.getKey(),
                    new EntityType<>(EntityDimensions.m_20395_(1.0F, 2.0F)));
            EntityEvent.Size event = new EntityEvent.Size(new Entity(type, Game.player().m_9236_()), type.m_20680_());
            MinecraftForge.EVENT_BUS.post(event);
            assertEquals(zombie.getValue()[0], event.getNewSize().f_20377_, 1e-5, zombie.getKey());
            assertEquals(zombie.getValue()[1], event.getNewSize().f_20378_, 1e-5, zombie.getKey());
            // The grown size must not be marked fixed.
            assertFalse(event.getNewSize().f_20379_);
        }
    }

    @Test
    void ammoTagFollowsGunDataOnInitShootAndAfterShoot() throws Exception {
        GunItem gun = new GunItem(new Item.Properties().m_41487_(1));
        ItemStack stack = new ItemStack(gun);
        // The stack starts with 5 in its Ammo tag, which the init handler must copy into the gun
        // data.
        stack.m_41784_().m_128405_("Ammo", 5);
        GunData data = new GunData(stack);
        GunItemShootMixin mixin = new GunItemShootMixin();
        gun.init(data);
        call(GunItemShootMixin.class, mixin, "opdh$syncAmmoOnInit", data, info());
        assertEquals(5, data.ammo.get());

        ShootParameters shot = new ShootParameters(Game.player(), data);
        // A forced decrease takes the count from 5 to 4 in both the data and the stack tag.
        call(GunItemShootMixin.class, mixin, "opdh$forceDecreaseAmmo", shot, info());
        assertEquals(4, data.ammo.get());
        assertEquals(4, stack.m_41783_().m_128451_("Ammo"));
        // shoot itself takes a round too, so one shot costs two here: reported as a suspected fault, not asserted.
        gun.shoot(shot);
        gun.afterShoot(shot);
        // After shoot and afterShoot, the handler copies the data's count back to the tag, so both
        // agree whatever shoot took.
        call(GunItemShootMixin.class, mixin, "opdh$syncAmmoAfterShoot", shot, info());
        assertEquals(data.ammo.get(), stack.m_41783_().m_128451_("Ammo"));
    }

    @Test
    void everyGunReportsAScopeWhileTheAdsOptionIsOn() throws Exception {
        // Starts with false and cancellable; for any item, here a stick, the handler must set true
        // and cancel the call.
        CallbackInfoReturnable<Boolean> scope = new CallbackInfoReturnable<>("epicarsenal$hasAttachedScope", true, false);
        call(EpicArsenalAimMixin.class, null, "opdh$adsFirstPersonForAllGuns", new ItemStack(Items.STICK), scope);
        assertTrue(scope.getReturnValue());
        assertTrue(scope.isCancelled());
    }

    // --- helpers ---

    /** The player places one of the item from the main hand; the block is removed after the test. */
    private static InteractionResult place(Item item, BlockPos pos) {
        ServerPlayer player = Game.player();
        // give clears the inventory first, so the item is the only stack, in slot 0.
        Game.give(new ItemStack(item));
        // The removal is pushed before placing, so it runs even if placement throws.
        UNDO.push(() -> player.m_9236_().m_7471_(pos, false));
        return ((BlockItem) item).m_40576_(new BlockPlaceContext(player.m_9236_(), player, InteractionHand.MAIN_HAND, player.m_21205_(), pos));
    }

    /** The textures the GUI overlay draws this frame. */
    private static List<ResourceLocation> overlay() {
        GuiGraphics graphics = new GuiGraphics(Minecraft.m_91087_(), new MultiBufferSource.BufferSource());
        // Posting the pre-render GUI event lets overlay handlers draw into this GuiGraphics, whose
        // blits list records each texture drawn.
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(Minecraft.m_91087_().m_91268_(), graphics, 0));
        return graphics.blits;
    }

}
