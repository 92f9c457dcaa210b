/*
 * Checks the edge cases of the mod's gear and compatibility rules: bunker barrier spreading,
 * antizin use, plates, night vision and flashlights worn in Curios slots, Epic Fight default
 * skills, the block index load decision at login, the welcome option, hitbox sizing and the gun
 * and aim mixins. Each test takes the player or host from Game, changes game or config state, and
 * then posts Forge events, uses items or blocks, or calls mixin handler methods by name through
 * call. Afterwards it asserts only on the state that results. State is kept apart between tests in
 * two ways: remember takes a snapshot before each test and putBack runs it afterwards, and
 * individual changes push their own undo steps onto UNDO.
 */
package com.u888.OPDHcore;

import static com.u888.OPDHcore.Gear.*;
import static org.junit.jupiter.api.Assertions.*;

import com.atsuishio.superbwarfare.data.gun.GunData;
import com.atsuishio.superbwarfare.data.gun.ShootParameters;
import com.atsuishio.superbwarfare.item.gun.GunItem;
import com.keerdm.flashlightmod.client.render.FlashlightLightDataManager;
import com.keerdm.flashlightmod.event.FlashlightEnergyHandler;
import com.keerdm.flashlightmod.item.FlashlightItem;
import com.mojang.authlib.GameProfile;
import com.u888.OPDHcore.client.renderer.*;
import com.u888.OPDHcore.compat.NvgToggle;
import com.u888.OPDHcore.config.OpdhClientConfig;
import com.u888.OPDHcore.config.OpdhConfig;
import com.u888.OPDHcore.core.init.BlockInit;
import com.u888.OPDHcore.core.init.ItemInit;
import com.u888.OPDHcore.item.block.BunkerBarrierBlock;
import com.u888.OPDHcore.item.block.PlateBlockEntity;
import com.u888.OPDHcore.mixin.GunItemShootMixin;
import com.u888.OPDHcore.mixin.compat.*;
import com.u888.OPDHcore.network.*;
import com.vinlanx.explosionoverhaul.*;

import java.util.*;
import java.util.function.Supplier;
import java.util.stream.IntStream;

import net.mcreator.butchery.configuration.ButcheryconfigConfiguration;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.joml.Vector3f;
import org.junit.jupiter.api.*;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.client.CuriosRendererRegistry;
import top.theillusivec4.curios.api.client.ICurioRenderer;
import yesman.epicfight.gameasset.EpicFightSkills;
import yesman.epicfight.network.EpicFightNetworkManager;
import yesman.epicfight.skill.*;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.skill.CapabilitySkill;

/** The rules behind jobs 12 to 24: the cases their one-path tests in GearAndCompatTest do not take. */
class GearRulesTest {
    /**
     * Keys handed to bind with an item, after which the tests use that item as the gear the key
     * names: leather for NO_ARMOR, string for GAS_MASK and paper for NIGHT_VISION.
     */
    private static final ResourceLocation NO_ARMOR = new ResourceLocation("opdhcore", "no_armor");
    private static final ResourceLocation GAS_MASK = new ResourceLocation("opdhcore", "gas_mask_immunity");
    private static final ResourceLocation NIGHT_VISION = new ResourceLocation("opdhcore", "night_vision");
    /**
     * Persistent-data flag that the night-vision test reads. It is true while the worn goggles are
     * the source of the effect and false once they are switched off.
     */
    private static final String NV_FLAG = "opdhcore_curio_nv";
    /**
     * Holds the Runnable that snapshot returned in remember, so putBack depends on remember having
     * run first for the same test.
     */
    private Runnable restore;

    @BeforeEach
    void remember() {
        // Taken before the test body runs, so the snapshot reflects the state before any of this
        // test's changes.
        restore = snapshot();
    }

    @AfterEach
    void putBack() {
        // Runs after every test, including a test whose assertion failed.
        restore.run();
    }

    @Test
    void bunkerBarrierNeedsCreativeSneakWrapsFiveToOneAndSpreadsToJustOverAHundred() {
        // Shows that plain use does nothing, that use with both flags set wraps level 5 to 1, that
        // the spread stops after 101 barriers, and that an unowned animal is not let through.
        ServerPlayer player = Game.player();
        Level level = player.m_9236_();
        BlockState five = BlockInit.BUNKER_BARRIER.get().m_49966_().m_61124_(BunkerBarrierBlock.REQUIRED_LEVEL, 5);
        // 150 barriers in a straight line at x 2000 to 2149, which is more than the spread cap, so
        // the spread must stop inside the row.
        List<BlockPos> row = IntStream.range(0, 150).mapToObj(x -> new BlockPos(2000 + x, 120, 0)).toList();
        for (BlockPos pos : row) set(pos, five);
        // With neither flag set the use passes and the first barrier keeps level 5.
        assertEquals(InteractionResult.PASS, use(row.get(0)));
        assertEquals(5, levelAt(row.get(0)));

        // Both flags are needed before the use succeeds.
        player.m_150110_().f_35937_ = true;
        player.m_20260_(true);
        assertEquals(InteractionResult.SUCCESS, use(row.get(0)));
        // The cap counts the barriers taken from the queue, so the 100th one still sets its neighbour.
        assertEquals(101, row.stream().filter(pos -> levelAt(pos) == 1).count());
        // row.get(101) is the 102nd barrier, one past the 101 that were set to 1, so the spread
        // stopped here.
        assertEquals(5, levelAt(row.get(101)));

        // A fresh TamableAnimal measuring 0.6 by 0.8, with no owner set, is refused at the first
        // barrier.
        TamableAnimal stray = new TamableAnimal(new EntityType<>(EntityDimensions.m_20395_(0.6F, 0.8F)), level);
        assertFalse(passes(row.get(0), stray));
    }

    @Test
    void antizinIsRefusedWithoutInfectionAndCostsNothingInCreative() {
        // Shows that the use is refused while the player has no infected effect, and that with
        // f_35937_ set a cure leaves the stack count unchanged.
        ServerPlayer player = Game.player();
        Item antizin = ItemInit.ANTIZIN.get();
        Game.give(new ItemStack(antizin));
        // Without infected the use returns FAIL and does not leave the player in the m_6117_
        // state.
        assertEquals(InteractionResult.FAIL, antizin.m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND).m_19089_());
        assertFalse(player.m_6117_());

        player.m_150110_().f_35937_ = true;
        player.m_7292_(new MobEffectInstance(infected(), 1200));
        antizin.m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        // 60 ticks are enough for the use to complete and remove the 1200-tick infection.
        for (int i = 0; i < 60; i++) player.tick();
        assertFalse(player.m_21023_(infected()));
        // Still 1, so the use consumed nothing with f_35937_ set.
        assertEquals(1, Game.count(antizin));
    }

    @Test
    void plateLeavesTheItemInACreativePlayersHand() {
        // With f_35937_ set, using a stack of 3 on a plate puts one item on the plate and leaves
        // all 3 in the hand.
        ServerPlayer player = Game.player();
        BlockPos pos = new BlockPos(2000, 130, 0);
        set(pos, BlockInit.PLATE.get().m_49966_());
        player.m_150110_().f_35937_ = true;
        Game.give(new ItemStack(ItemInit.ANTIZIN.get(), 3));
        // CONSUME, not SUCCESS, is what the plate returns for a placement.
        assertEquals(InteractionResult.CONSUME, use(pos));
        assertEquals(3, player.m_21205_().m_41613_());
        PlateBlockEntity plate = (PlateBlockEntity) player.m_9236_().m_7702_(pos);
        // Slot 0 holds exactly 1, so the plate takes a single item and not the whole stack.
        assertEquals(1, plate.getItemHandler().getStackInSlot(0).m_41613_());
    }

    @Test
    void plateIgnoresAnEmptyHandAndDropsItsItemWhenBroken() {
        ServerPlayer player = Game.player();
        Level level = player.m_9236_();
        // y 122 is kept apart from the barrier row at y 120 and the other plate at y 130.
        BlockPos pos = new BlockPos(2000, 122, 0);
        Game.give(new ItemStack(ItemInit.PLATE_ITEM.get()));
        // The removal step is pushed before placing, so the position is cleared afterwards even if
        // the placement fails.
        UNDO.push(() -> level.m_7471_(pos, false));
        ((BlockItem) ItemInit.PLATE_ITEM.get()).m_40576_(new BlockPlaceContext(level, player, InteractionHand.MAIN_HAND, player.m_21205_(), pos));
        // Called with no stack, which empties the hand before the use.
        Game.give();
        // A use with an empty hand passes and changes nothing.
        assertEquals(InteractionResult.PASS, use(pos));

        Game.give(new ItemStack(ItemInit.ANTIZIN.get()));
        use(pos);
        level.m_7471_(pos, false);
        // The dropped item is taken as the last entity in the level, so this relies on the break
        // adding its ItemEntity after every other entity.
        ItemStack dropped = ((ItemEntity) level.entities().get(level.entities().size() - 1)).m_32055_();
        assertTrue(dropped.m_150930_(ItemInit.ANTIZIN.get()) && dropped.m_41613_() == 1);
    }

    @Test
    void nightVisionTouchesOnlyTheEffectTheModGave() {
        // Tick times here are multiples of 20, while the gear test below uses 21 to show that an
        // off-beat tick changes nothing.
        ServerPlayer player = Game.player();
        bind(NIGHT_VISION, Items.PAPER);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 300));
        tickAt(player, 20);
        // With no goggles worn, a potion of 300 is left exactly as it was.
        assertEquals(300, player.m_21124_(MobEffects.f_19611_).m_19557_());

        ItemStack goggles = new ItemStack(Items.PAPER);
        CuriosApi.setCurio(player, "head", 0, goggles);
        tickAt(player, 40);
        // Worn goggles raise the effect to 6000 and set NV_FLAG.
        assertEquals(6000, player.m_21124_(MobEffects.f_19611_).m_19557_());
        assertTrue(player.getPersistentData().m_128471_(NV_FLAG));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 1300));
        tickAt(player, 60);
        // A 1300 potion given while the goggles are on stays at 1300 after the next tick and is
        // not pushed back to 6000.
        assertEquals(1300, player.m_21124_(MobEffects.f_19611_).m_19557_());

        goggles.m_41784_().m_128379_(NvgToggle.TAG_OFF, true);
        tickAt(player, 80);
        // With TAG_OFF set on the goggles, the effect they gave is removed and the flag is
        // cleared.
        assertFalse(player.m_21023_(MobEffects.f_19611_));
        assertFalse(player.getPersistentData().m_128471_(NV_FLAG));

        // A longer potion outlasts goggles put on over it and taken off again.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 9600));
        goggles.m_41784_().m_128379_(NvgToggle.TAG_OFF, false);
        tickAt(player, 100);
        CuriosApi.setCurio(player, "head", 0, ItemStack.f_41583_);
        tickAt(player, 120);
        // The 9600 potion is still 9600 after the goggles are worn and removed, so taking the
        // goggles off did not remove a potion that lasts longer.
        assertEquals(9600, player.m_21124_(MobEffects.f_19611_).m_19557_());
    }

    @Test
    void gearLeavesOtherDamageUntaggedItemsAndOffBeatTicksAlone() {
        // The knee pads and the string gas mask are both worn, yet none of the three unrelated
        // cases below changes.
        ServerPlayer player = Game.player();
        bind(NO_ARMOR, Items.LEATHER);
        bind(GAS_MASK, Items.STRING);
        CuriosApi.setCurio(player, "curio", 0, new ItemStack(ItemInit.KNEE_PADS.get()));
        CuriosApi.setCurio(player, "head", 0, new ItemStack(Items.STRING));
        LivingHurtEvent arrow = new LivingHurtEvent(player, new DamageSource(new DamageType("arrow"), Set.of()), 10);
        MinecraftForge.EVENT_BUS.post(arrow);
        // An arrow hit of 10 stays at 10, because neither piece of gear alters that damage type.
        assertEquals(10.0F, arrow.getAmount());

        ItemAttributeModifierEvent chestplate = new ItemAttributeModifierEvent(new ItemStack(Items.IRON_INGOT), EquipmentSlot.CHEST,
                Map.of(Attributes.f_22284_, 3.0));
        MinecraftForge.EVENT_BUS.post(chestplate);
        // An iron ingot is not bound to NO_ARMOR, so its chest armour modifier of 3.0 passes
        // through unchanged.
        assertEquals(Map.of(Attributes.f_22284_, 3.0), chestplate.getModifiers());

        player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200));
        tickAt(player, 21);
        // Tick 21 is off the 20-tick beat, so the f_19614_ effect survives even with the string
        // mask worn.
        assertTrue(player.m_21023_(MobEffects.f_19614_));
    }

    @Test
    void headGogglesFlipBeforeCurioOnesAndAClientWithoutGogglesSendsNothing() {
        // Paper is worn in both the head armour slot and the head curio slot, to show which of the
        // two the toggle packet flips first.
        ServerPlayer player = Game.player();
        bind(NIGHT_VISION, Items.PAPER);
        ItemStack curio = new ItemStack(Items.PAPER);
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.PAPER));
        CuriosApi.setCurio(player, "head", 0, curio);
        OpdhNetwork.sendToServer(new NvgTogglePacket());
        // The first packet turns off only the head armour and leaves the curio on.
        assertTrue(NvgToggle.isOff(player.m_6844_(EquipmentSlot.HEAD)));
        assertFalse(NvgToggle.isOff(curio));

        player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 6000));
        OpdhNetwork.sendToServer(new NvgTogglePacket());
        // The second packet turns the head armour back on, keeps the 6000 effect and reports
        // "Night vision on.".
        assertFalse(NvgToggle.isOff(player.m_6844_(EquipmentSlot.HEAD)));
        assertTrue(player.m_21023_(MobEffects.f_19611_));
        assertEquals("Night vision on.", Game.lastMessage());

        int shown = player.messages.size();
        // The client player wears no goggles, so the key sends no packet: the message count and
        // the head armour state both stay as they were.
        press("key.opdhcore.toggle_nvg");
        assertEquals(shown, player.messages.size());
        assertFalse(NvgToggle.isOff(player.m_6844_(EquipmentSlot.HEAD)));
    }

    @Test
    void overlayHidesUnderSurvivalInstinctHelmetsAndTheirArmourGetsACurioRenderer() throws Exception {
        // Paper in the client's head curio would show the overlay, but the registered
        // survival_instinct helmet hides it, so the GUI pre event draws no blits.
        LocalPlayer client = Game.host().clientPlayer;
        bind(NIGHT_VISION, Items.PAPER);
        CuriosApi.setCurio(client, "head", 0, new ItemStack(Items.PAPER));
        Item helmet = register(BuiltInRegistries.f_257033_, "survival_instinct:night_vision_goggles_helmet", new Item(new Item.Properties()));
        client.m_8061_(EquipmentSlot.HEAD, new ItemStack(helmet));
        GuiGraphics graphics = new GuiGraphics(Minecraft.m_91087_(), new MultiBufferSource.BufferSource());
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(Minecraft.m_91087_().m_91268_(), graphics, 0));
        assertEquals(List.of(), graphics.blits);

        ArmorItem mask = register(BuiltInRegistries.f_257033_, "survival_instinct:gas_mask_helmet",
                new ArmorItem(() -> "survival_instinct:gas_mask", EquipmentSlot.HEAD, new Item.Properties()));
        // The renderer map is copied first so that the undo step can clear the registry and
        // register each entry again in its original order.
        Map<Item, Supplier<ICurioRenderer>> before = new LinkedHashMap<>(CuriosRendererRegistry.getRegistered());
        UNDO.push(() -> {
            CuriosRendererRegistry.clear();
            before.forEach(CuriosRendererRegistry::register);
        });
        FMLClientSetupEvent setup = new FMLClientSetupEvent();
        CuriosRenderRegistrar.onClientSetup(setup);
        // onClientSetup only queues its work, so the renderers exist only after runQueuedWork.
        setup.runQueuedWork();
        // The gas mask armour gets ArmorCuriosRenderer and the knee pads get
        // KneePadCuriosRenderer.
        assertInstanceOf(ArmorCuriosRenderer.class, CuriosRendererRegistry.getRegistered().get(mask).get());
        assertInstanceOf(KneePadCuriosRenderer.class, CuriosRendererRegistry.getRegistered().get(ItemInit.KNEE_PADS.get()).get());
    }

    @Test
    void offHandFlashlightGoesFirstAndAWornOneLeavesTheOffHandAsItWas() {
        // When flashlights are held and worn at once, the toggle acts on the one in the off hand
        // and leaves the worn one off.
        ServerPlayer player = Game.player();
        ItemStack held = new ItemStack(flashlight());
        ItemStack worn = new ItemStack(flashlight());
        player.m_8061_(EquipmentSlot.OFFHAND, held);
        CuriosApi.setCurio(player, "back", 0, worn);
        OpdhNetwork.sendToServer(new FlashlightTogglePacket());
        assertTrue(FlashlightItem.isFlashlightOn(held));
        assertFalse(FlashlightItem.isFlashlightOn(worn));

        ItemStack leather = new ItemStack(Items.LEATHER);
        player.m_8061_(EquipmentSlot.OFFHAND, leather);
        OpdhNetwork.sendToServer(new FlashlightTogglePacket());
        // When the off hand holds leather, the toggle lights the worn flashlight and leaves the
        // same leather stack in the off hand.
        assertSame(leather, player.m_21206_());
        assertTrue(FlashlightItem.isFlashlightOn(CuriosApi.getCurioStack(player, "back", 0)));

        // The client wears no flashlight, so U sends nothing.
        press("key.opdhcore.toggle_flashlight");
        assertTrue(FlashlightItem.isFlashlightOn(CuriosApi.getCurioStack(player, "back", 0)));
    }

    @Test
    void flashlightServerMixinsTreatAWornFlashlightAsCarried() throws Exception {
        // The mixin handlers are called directly, in the order the hooks would fire them.
        ServerPlayer player = Game.player();
        ItemStack worn = new ItemStack(flashlight());
        CuriosApi.setCurio(player, "back", 0, worn);
        // Toggle: the off-hand read yields the worn one, the handler flips it, the tail writes it back once.
        ItemStack presented = (ItemStack) call(FlashlightToggleMixin.class, null, "opdh$offhandOrCurio", player);
        assertSame(worn, presented);
        FlashlightItem.setFlashlightOn(presented, true);
        CuriosApi.setCurio(player, "back", 0, ItemStack.f_41583_);
        call(FlashlightToggleMixin.class, null, "opdh$persist", player, info());
        // persist writes the lit flashlight back into the slot that was emptied.
        assertSame(worn, CuriosApi.getCurioStack(player, "back", 0));
        CuriosApi.setCurio(player, "back", 0, ItemStack.f_41583_);
        call(FlashlightToggleMixin.class, null, "opdh$persist", player, info());
        // A second persist after emptying the slot again writes nothing, so the write-back happens
        // only once per toggle.
        assertTrue(CuriosApi.getCurioStack(player, "back", 0).m_41619_());

        // Energy: a lit worn flashlight skips the slot-change auto-off, drains as the active one and is written back.
        CuriosApi.setCurio(player, "back", 0, worn);
        CallbackInfo autoOff = new CallbackInfo("checkAutoOffOnSlotChange", true);
        call(FlashlightEnergyMixin.class, null, "opdh$skipAutoOff", player, autoOff);
        // A lit worn flashlight cancels checkAutoOffOnSlotChange.
        assertTrue(autoOff.isCancelled());
        CallbackInfoReturnable<ItemStack> active = new CallbackInfoReturnable<>("findActiveFlashlightInInventory", true,
                FlashlightEnergyHandler.findActiveFlashlightInInventory(player));
        call(FlashlightEnergyMixin.class, null, "opdh$findInCurios", player, active);
        // findInCurios replaces the inventory search result with the worn flashlight.
        assertSame(worn, active.getReturnValue());
        CuriosApi.setCurio(player, "back", 0, ItemStack.f_41583_);
        call(FlashlightEnergyMixin.class, null, "opdh$persist", new TickEvent.ServerTickEvent(TickEvent.Phase.END, Game.host().server),
                info());
        // The end-of-tick persist writes the drained flashlight back into the emptied slot.
        assertSame(worn, CuriosApi.getCurioStack(player, "back", 0));
    }

    @Test
    void flashlightRenderMixinLightsAWornFlashlightFromTheChest() throws Exception {
        // The worn flashlight counts as in hand and is handed to the off-hand side.
        LocalPlayer client = Game.host().clientPlayer;
        ItemStack worn = new ItemStack(flashlight());
        CuriosApi.setCurio(client, "back", 0, worn);
        CallbackInfoReturnable<Boolean> inHand = new CallbackInfoReturnable<>("isFlashlightInHand", true,
                FlashlightLightDataManager.isFlashlightInHand(client));
        call(FlashlightRenderMixin.class, null, "opdh$curioCounts", client, inHand);
        assertTrue(inHand.getReturnValue());
        assertSame(worn, call(FlashlightRenderMixin.class, null, "opdh$offhandOrCurioForSide", client));
        // markTopOrigin marks only the next localOffset call. That call returns 0, 0.16, 0.4 for
        // the input 0.3, -0.2, 0.4, and the call after it returns the input unchanged.
        call(FlashlightRenderMixin.class, null, "opdh$markTopOrigin", null, client, null, null);
        assertEquals(new Vector3f(0.0F, 0.16F, 0.4F), call(FlashlightRenderMixin.class, null, "opdh$localOffset", 0.3F, -0.2F, 0.4F));
        assertEquals(new Vector3f(0.3F, -0.2F, 0.4F), call(FlashlightRenderMixin.class, null, "opdh$localOffset", 0.3F, -0.2F, 0.4F));
    }

    @Test
    void epicFightKeepsAChosenSkillAndGrantsNothingWithTheOptionOff() {
        // A dodge skill chosen before joining is kept. Roll is still learned and Guard fills the
        // guard slot.
        ServerPlayer chooser = newPlayer("Chooser");
        Skill step = new Skill(new ResourceLocation("epicfight", "step"), SkillCategories.DODGE);
        CapabilitySkill skills = EpicFightCapabilities.getServerPlayerPatch(chooser).getSkillCapability();
        skills.getSkillContainerFor(SkillSlots.DODGE).setSkill(step);
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(chooser, chooser.m_9236_()));
        assertSame(step, skills.getSkillContainerFor(SkillSlots.DODGE).getSkill());
        assertTrue(skills.hasLearned(EpicFightSkills.ROLL));
        assertSame(EpicFightSkills.GUARD, skills.getSkillContainerFor(SkillSlots.GUARD).getSkill());

        OpdhConfig.DEFAULT_EPICFIGHT_SKILLS.set(false);
        UNDO.push(() -> OpdhConfig.DEFAULT_EPICFIGHT_SKILLS.set(true));
        ServerPlayer optedOut = newPlayer("OptedOut");
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(optedOut, optedOut.m_9236_()));
        // With the option off, a new player learns no skills and no Epic Fight packet is sent to
        // them.
        assertTrue(EpicFightCapabilities.getServerPlayerPatch(optedOut).getSkillCapability().getLearnedSkills().isEmpty());
        assertTrue(EpicFightNetworkManager.getSentTo(optedOut).isEmpty());
    }

    @Test
    void pendingLoadDecisionLoadsStoredDataOrScansAfreshAndHidesBothPrompts() {
        // The reset is pushed first so that the manager's flags and scan list are cleared after
        // the test.
        UNDO.push(BlockIndexManager::reset);
        BlockIndexManager.setStoredDataAvailable(true);
        BlockIndexManager.setWaitingForLoadDecision(true);
        // With stored data available and a load decision pending, the login loads the stored data:
        // scanning completes and no scan starts.
        login(Game.player());
        assertTrue(BlockIndexManager.isScanningComplete());
        assertEquals(List.of(), BlockIndexManager.getScansStarted());

        BlockIndexManager.reset();
        BlockIndexManager.setWaitingForLoadDecision(true);
        // Both prompts are marked shown so the test can check that the login hides them again.
        PacketHandler.PROMPT_SHOWN.put(ScanPromptPacket.class, true);
        PacketHandler.PROMPT_SHOWN.put(ScanLoadPromptPacket.class, true);
        login(Game.player());
        // Without stored data the login starts a single "singleplayer" scan and sets both prompt
        // flags to false.
        assertEquals(List.of("singleplayer"), BlockIndexManager.getScansStarted());
        assertEquals(Map.of(ScanPromptPacket.class, false, ScanLoadPromptPacket.class, false), PacketHandler.PROMPT_SHOWN);
    }

    @Test
    void dedicatedServerAnswersOpsOnlyAndScansTheServerWhenLoadingFails() {
        UNDO.push(BlockIndexManager::reset);
        // A server whose m_129792_ returns false is used for the players, while the current server
        // stays the host's.
        MinecraftServer dedicated = new MinecraftServer() {
            @Override
            public boolean m_129792_() {
                return false;
            }
        };
        ServerLifecycleHooks.setCurrentServer(Game.host().server);
        GameProfile guest = new GameProfile(UUID.nameUUIDFromBytes(new byte[] {1}), "Guest");
        BlockIndexManager.setWaitingForUserInput(true);
        login(new ServerPlayer(dedicated, dedicated.m_129783_(), guest));
        // A guest who is not an op changes nothing: the manager still waits for input and no scan
        // starts.
        assertTrue(BlockIndexManager.isWaitingForUserInput());
        assertEquals(List.of(), BlockIndexManager.getScansStarted());

        GameProfile admin = new GameProfile(UUID.nameUUIDFromBytes(new byte[] {2}), "Admin");
        dedicated.setOp(admin, 2);
        BlockIndexManager.setWaitingForLoadDecision(true);
        // An op at level 2, with no stored data marked available in this test, gets a "server"
        // scan when the load decision is pending.
        login(new ServerPlayer(dedicated, dedicated.m_129783_(), admin));
        assertEquals(List.of("server"), BlockIndexManager.getScansStarted());
    }

    @Test
    void welcomeOptionOffLeavesButcheryAloneAndOffersNoPack() {
        // The undo step turns the option back on and adds the pack finders again, so packs match
        // the default afterwards.
        OpdhConfig.DISABLE_THIRD_PARTY_WELCOME.set(false);
        UNDO.push(() -> {
            OpdhConfig.DISABLE_THIRD_PARTY_WELCOME.set(true);
            Game.host().addPackFinders();
        });
        ButcheryconfigConfiguration.WELCOME_MESSAGE.set(true);
        UNDO.push(() -> ButcheryconfigConfiguration.WELCOME_MESSAGE.set(false));
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(Game.host().server));
        // With the option off, Butchery's welcome setting stays true after the server is about to
        // start.
        assertTrue(ButcheryconfigConfiguration.WELCOME_MESSAGE.get());
        Game.host().addPackFinders();
        // No pack with the id opdhcore_no_welcome_messages is offered.
        assertFalse(Game.host().packs.stream().anyMatch(p -> p.m_10446_().equals("opdhcore_no_welcome_messages")));
    }

    @Test
    void zombieHitboxKeepsAFixedSizeFixedAndLeavesOtherEntitiesAlone() throws Exception {
        // Registered under zombie_extincion:devastador with m_20398_ sizes 1.0 and 2.0.
        EntityType<Entity> type = register(BuiltInRegistries.ENTITY_TYPE, "zombie_extincion:devastador",
                new EntityType<>(EntityDimensions.m_20398_(1.0F, 2.0F)));
        EntityEvent.Size devastador = new EntityEvent.Size(new Entity(type, Game.player().m_9236_()), type.m_20680_());
        MinecraftForge.EVENT_BUS.post(devastador);
        assertTrue(devastador.getNewSize().f_20379_);
        // After the size event the new size has f_20379_ true and f_20378_ 2.25.
        assertEquals(2.25F, devastador.getNewSize().f_20378_, 1e-5);

        EntityDimensions playerSize = Player.TYPE.m_20680_();
        EntityEvent.Size player = new EntityEvent.Size(Game.player(), playerSize);
        MinecraftForge.EVENT_BUS.post(player);
        // The player's size comes back as the very same object, so other entities are left
        // untouched.
        assertSame(playerSize, player.getNewSize());
    }

    @Test
    void ammoMixinSavesZeroForAnEmptyCreativeGunAndLeavesOtherCasesAlone() throws Exception {
        ServerPlayer player = Game.player();
        GunItemShootMixin mixin = new GunItemShootMixin();
        // m_41487_(1) keeps each gun stack single.
        GunItem gun = new GunItem(new Item.Properties().m_41487_(1));
        ItemStack empty = new ItemStack(gun);
        player.m_150110_().f_35937_ = true;
        call(GunItemShootMixin.class, mixin, "opdh$forceDecreaseAmmo", new ShootParameters(player, new GunData(empty)), info());
        // For an empty gun with f_35937_ set, the mixin writes an Ammo tag of 0 and does not leave
        // the tag missing.
        assertEquals(0, empty.m_41783_().m_128451_("Ammo"));
        assertTrue(empty.m_41783_().m_128441_("Ammo"));

        ItemStack loaded = new ItemStack(gun);
        loaded.m_41784_().m_128405_("Ammo", 3);
        GunData data = new GunData(loaded);
        data.ammo.set(3);
        // The shooter here is a plain Entity and not a ServerPlayer, so a loaded count of 3 is
        // left alone.
        call(GunItemShootMixin.class, mixin, "opdh$forceDecreaseAmmo", new ShootParameters(new Entity(Player.TYPE, player.m_9236_()), data), info());
        assertEquals(3, data.ammo.get());

        ItemStack untagged = new ItemStack(gun);
        GunData fresh = new GunData(untagged);
        fresh.ammo.set(9);
        call(GunItemShootMixin.class, mixin, "opdh$syncAmmoOnInit", fresh, info());
        call(GunItemShootMixin.class, mixin, "opdh$syncAmmoAfterShoot", new ShootParameters(player, fresh), info());
        assertEquals(9, fresh.ammo.get());
        // A stack with no tag keeps its ammo of 9 through the init and after-shoot syncs and gains
        // no tag.
        assertFalse(untagged.m_41782_());
    }

    @Test
    void aimMixinLeavesTheGunsOwnAnswerWithTheOptionOff() throws Exception {
        // With the option off, the scope answer stays false and the callback is not cancelled, so
        // the gun's own answer stands.
        OpdhClientConfig.ADS_FIRST_PERSON_ALL_GUNS.set(false);
        UNDO.push(() -> OpdhClientConfig.ADS_FIRST_PERSON_ALL_GUNS.set(true));
        CallbackInfoReturnable<Boolean> scope = new CallbackInfoReturnable<>("epicarsenal$hasAttachedScope", true, false);
        call(EpicArsenalAimMixin.class, null, "opdh$adsFirstPersonForAllGuns", new ItemStack(Items.STICK), scope);
        assertFalse(scope.getReturnValue());
        assertFalse(scope.isCancelled());
    }

    // --- helpers ---

    private static Item flashlight() {
        // Looks up flashlightmod:flashlight in the item registry each time, so every call returns
        // the same Item.
        return BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("flashlightmod", "flashlight"));
    }

    /** Sets a block for this test only. */
    private static void set(BlockPos pos, BlockState state) {
        Level level = Game.player().m_9236_();
        // Flag 3 is passed to m_7731_. The removal is pushed right after, so every block placed
        // through set is cleared again.
        level.m_7731_(pos, state, 3);
        UNDO.push(() -> level.m_7471_(pos, false));
    }

    private static int levelAt(BlockPos pos) {
        // Reads REQUIRED_LEVEL, so the block at pos must be a bunker barrier.
        return Game.player().m_9236_().m_8055_(pos).m_61143_(BunkerBarrierBlock.REQUIRED_LEVEL);
    }

    private static void login(ServerPlayer player) {
        // Posts the login event directly, so the block index login handling runs without a real
        // connection.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

}
