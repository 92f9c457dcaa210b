/*
 * Drives the workbench through the same entry points a player uses, on the example host's one
 * shared world and player. These entry points are placing and using the block, clicking and typing
 * into WorkbenchScreen, sending CraftPacket and MinigameStopPacket through OpdhNetwork, and
 * posting reload and logout events. Every test opens the bench at POS with openWorkbench and ends
 * with closeWorkbench in finally. That call empties both inventories, closes the screen and menu,
 * and removes the block, its drops and the chat messages. Config values a test changes are set
 * back and followed by a reload, so the three default recipes and multipliers of 1 hold for the
 * next test.
 */
package com.u888.OPDHcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.u888.OPDHcore.client.ClientMinigame;
import com.u888.OPDHcore.client.screen.WorkbenchScreen;
import com.u888.OPDHcore.compat.WorkbenchJeiRecipe;
import com.u888.OPDHcore.compat.WorkbenchRecipeCategory;
import com.u888.OPDHcore.config.OpdhClientConfig;
import com.u888.OPDHcore.config.OpdhConfig;
import com.u888.OPDHcore.core.init.ItemInit;
import com.u888.OPDHcore.event.OpdhClientReloadEvent;
import com.u888.OPDHcore.item.block.WorkbenchBlock;
import com.u888.OPDHcore.item.block.WorkbenchBlockEntity;
import com.u888.OPDHcore.menu.WorkbenchMenu;
import com.u888.OPDHcore.network.CraftPacket;
import com.u888.OPDHcore.network.MinigameStatePacket;
import com.u888.OPDHcore.network.MinigameStopPacket;
import com.u888.OPDHcore.network.OpdhNetwork;
import com.u888.OPDHcore.recipe.RecipeLoader;
import com.u888.OPDHcore.recipe.RecipeMultipliers;
import com.u888.OPDHcore.recipe.WorkbenchRecipe;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import mezz.jei.library.SimpleJei;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Jobs 5 to 11: the workbench from its real starts, on the example host's one game. */
class WorkbenchJobsTest {
    private static final BlockPos POS = new BlockPos(2, 0, 2);
    /**
     * The three default recipe ids; the JEI test expects exactly these.
     */
    private static final ResourceLocation GLOCK = new ResourceLocation("opdhcore:glock_17");
    private static final ResourceLocation AMMO = new ResourceLocation("opdhcore:ammo_9mm");
    private static final ResourceLocation BOX = new ResourceLocation("opdhcore:medicine_box");

    @Test
    void syncReplacesDataOnARemoteClientAndLoggingOutRestoresTheLocalData() throws Exception {
        WorkbenchScreen screen = openWorkbench();
        AtomicInteger reloads = new AtomicInteger();
        Consumer<OpdhClientReloadEvent> listener = event -> reloads.incrementAndGet();
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, OpdhClientReloadEvent.class, listener);
        Path box = RecipeLoader.getRecipeDir().resolve("medical/medicine_box.json");
        String original = Files.readString(box);
        // With opdh.remote set, a reload's sync is applied on the client as a remote snapshot that
        // replaces its recipes and multipliers; it is cleared at the local-sync step and again in
        // finally.
        System.setProperty("opdh.remote", "true");
        try {
            select(screen, "medicine");
            // x1 is the medicine box output count at the default multiplier.
            assertTrue(render(screen, 0, 0).texts.contains("x1"));
            setOutputMultiplier(3.0);
            Game.host().reload();
            assertEquals(1, reloads.get());
            // One reload fired one client event, and the already open screen now shows 1 times 3.
            assertTrue(render(screen, 0, 0).texts.contains("x3"), "the open screen rebuilt with the synced multiplier");

            setOutputMultiplier(1.0);
            Files.writeString(box, original.replace("\"opdhcore:medicinebox\" }", "\"opdhcore:medicinebox\", \"count\": 5 }"));
            // Local config and file changes made after the snapshot do not show while the snapshot
            // holds.
            assertEquals(3.0, RecipeMultipliers.current().output(), "the synced values win over the local config");
            // Logging out drops the snapshot: the multiplier falls back to the local 1.0, and the
            // recipe files are read again, so the count 5 edit appears.
            MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(Game.host().clientPlayer));
            assertEquals(1.0, RecipeMultipliers.current().output());
            assertEquals(5, RecipeLoader.getRecipes().get(BOX).output().count(), "local files read again");

            System.clearProperty("opdh.remote");
            Files.writeString(box, original);
            // A reload without the property still fires the client event, the second one, but sets
            // no snapshot, so a later config change to 2.0 shows at once.
            Game.host().reload();
            assertEquals(2, reloads.get());
            OpdhConfig.OUTPUT_MULTIPLIER.set(2.0);
            assertEquals(2.0, RecipeMultipliers.current().output(), "a local sync applies no snapshot");
        } finally {
            System.clearProperty("opdh.remote");
            // Cleanup repeats the logout and clears the remote multipliers before restoring the
            // file and reloading, so no snapshot outlives the test.
            MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(Game.host().clientPlayer));
            RecipeMultipliers.setRemote(null);
            MinecraftForge.EVENT_BUS.unregister(listener);
            Files.writeString(box, original);
            setOutputMultiplier(1.0);
            Game.host().reload();
            closeWorkbench();
        }
    }

    @Test
    void workbenchFacesThePlayerOpensHoldsOneBlueprintKeepsItAndDropsIt() {
        ServerPlayer player = Game.player();
        Level level = player.m_9236_();
        player.m_146922_(90.0F); // looking west
        try {
            WorkbenchScreen screen = openWorkbench();
            // The player faces west with yaw 90, and the placed bench faces EAST, toward the
            // player.
            assertEquals(Direction.EAST, level.m_8055_(POS).m_61143_(WorkbenchBlock.f_54117_));
            WorkbenchMenu menu = (WorkbenchMenu) player.f_36096_;
            // The client screen's menu is the client player's open container, not a separate
            // object.
            assertSame(Game.host().clientPlayer.f_36096_, screen.m_6262_());

            Item pistol = ItemInit.BLUEPRINT_PISTOL.get();
            Game.give(new ItemStack(pistol), new ItemStack(ItemInit.BLUEPRINT_RIFLE.get()), new ItemStack(Items.PAPER));
            // Hotbar slots 0, 1, 2 are menu slots 28, 29, 30.
            assertTrue(menu.m_7648_(player, 30).m_41619_(), "paper is no blueprint");
            assertFalse(menu.m_7648_(player, 28).m_41619_());
            assertTrue(menu.m_7648_(player, 29).m_41619_(), "the slot holds one blueprint");
            // A player tick sends the server menu contents to the client copy.
            player.tick();
            assertTrue(screen.m_6262_().blueprint().m_150930_(pistol), "the client copy follows");
            // Moving menu slot 0 out puts the blueprint in inventory index 8, which is menu slot
            // 28 + 8 = 36, and moving slot 36 puts it back.
            assertFalse(menu.m_7648_(player, 0).m_41619_());
            assertTrue(menu.blueprint().m_41619_() && player.m_150109_().f_35974_.get(8).m_150930_(pistol));
            menu.m_7648_(player, 36);
            assertTrue(menu.blueprint().m_150930_(pistol));

            WorkbenchBlockEntity placed = (WorkbenchBlockEntity) level.m_7702_(POS);
            WorkbenchBlockEntity loaded = new WorkbenchBlockEntity(POS, level.m_8055_(POS));
            // Saving the placed block entity and loading the data into a new one keeps the
            // blueprint in inventory slot 0.
            loaded.m_142466_(placed.m_187480_());
            assertTrue(loaded.getInventory().getStackInSlot(0).m_150930_(pistol));

            // Removing the block drops its blueprint as an item entity.
            level.m_7471_(POS, false);
            assertTrue(level.entities().stream().anyMatch(e -> e instanceof ItemEntity item && item.m_32055_().m_150930_(pistol)));
        } finally {
            // Yaw is reset because the player is shared by all tests.
            player.m_146922_(0.0F);
            closeWorkbench();
        }
    }

    @Test
    void craftPacketCraftsWithMultipliersOrLeavesTheInventoryAndSaysWhy() {
        WorkbenchScreen screen = openWorkbench();
        ServerPlayer player = Game.player();
        WorkbenchMenu menu = (WorkbenchMenu) player.f_36096_;
        try {
            Game.give(new ItemStack(Items.IRON_INGOT, 7), new ItemStack(Items.COPPER_INGOT, 1));
            // Refusals are checked in this order: unknown id, missing blueprint, then materials,
            // each leaving the inventory unchanged.
            assertRefused(new ResourceLocation("opdhcore:nothing"), "Unknown recipe.");
            assertRefused(GLOCK, "The right blueprint is not in the workbench.");
            // Menu slot 0 is the blueprint slot.
            menu.f_38839_.get(0).m_5852_(new ItemStack(ItemInit.BLUEPRINT_PISTOL.get()));
            assertRefused(GLOCK, "Not enough materials.");
            ResourceLocation bogus = new ResourceLocation("opdhcore:bogus");
            // apply replaces the loaded set with one recipe whose output item is missing; load()
            // at the end of this step reads the files back.
            RecipeLoader.apply(Map.of(bogus, new WorkbenchRecipe(bogus, "misc",
                    new WorkbenchRecipe.Output(WorkbenchRecipe.OutputType.ITEM, new ResourceLocation("minecraft:nothing"), 1),
                    List.of(new WorkbenchRecipe.Ingredient(WorkbenchRecipe.IngredientType.ITEM, "minecraft:iron_ingot", 1)),
                    Optional.empty(), WorkbenchRecipe.Minigame.NONE)));
            assertRefused(bogus, "This recipe's output does not exist.");
            RecipeLoader.load();

            // Edited TOML + `opdh reload`: twice the ammo ingredients, three times the output.
            OpdhConfig.AMMO_MULTIPLIER.set(2.0);
            OpdhConfig.AMMO_MULTIPLIER.save();
            setOutputMultiplier(3.0);
            // Config edits only take effect after the reload command.
            Game.run("opdh reload", 4);
            Game.give(new ItemStack(Items.COPPER_INGOT, 2), new ItemStack(Items.GUNPOWDER, 4));
            OpdhNetwork.sendToServer(new CraftPacket(AMMO, false));
            Item ammo = ForgeRegistries.ITEMS.getValue(RecipeLoader.TACZ_AMMO_ITEM);
            List<ItemStack> crafted = player.m_150109_().f_35974_.stream().filter(s -> !s.m_41619_()).toList();
            // Only ammo stacks remain, all tagged tacz:9mm: the default 30 rounds times 3 make 90,
            // split into a full 64 stack and 26.
            assertEquals(List.of(64, 26), crafted.stream().map(ItemStack::m_41613_).toList());
            assertTrue(crafted.stream().allMatch(s -> s.m_150930_(ammo) && s.m_41783_().m_128461_("AmmoId").equals("tacz:9mm")));

            // The screen's craft button with `skip` on: no minigame, nothing refunded.
            OpdhConfig.AMMO_MULTIPLIER.set(1.0);
            OpdhConfig.AMMO_MULTIPLIER.save();
            setOutputMultiplier(1.0);
            Game.run("opdh reload", 4);
            // With the client skip option on, the craft button crafts at once and runs no
            // minigame.
            OpdhClientConfig.SKIP_MINIGAME.set(true);
            Game.give(new ItemStack(Items.IRON_INGOT, 4), new ItemStack(Items.COPPER_INGOT, 2), new ItemStack(Items.GOLD_INGOT, 3));
            // The tick lets the client copy see the new items before the screen picks the glock.
            player.tick();
            select(screen, "glock");
            click(screen, craftButton(screen));
            assertFalse(ClientMinigame.active());
            assertEquals(1, Game.count(ForgeRegistries.ITEMS.getValue(RecipeLoader.TACZ_GUN_ITEM)));
            // The glock takes all 4 iron, 2 copper and 3 gold, the counts the JEI layout shows,
            // and the skipped game refunds none.
            assertEquals(0, Game.count(Items.IRON_INGOT) + Game.count(Items.COPPER_INGOT) + Game.count(Items.GOLD_INGOT));
        } finally {
            OpdhClientConfig.SKIP_MINIGAME.set(false);
            OpdhClientConfig.SKIP_MINIGAME.save();
            OpdhConfig.AMMO_MULTIPLIER.set(1.0);
            OpdhConfig.AMMO_MULTIPLIER.save();
            setOutputMultiplier(1.0);
            Game.run("opdh reload", 4);
            closeWorkbench();
        }
    }

    @Test
    void minigameRoundsStopByKeyButtonAndPacketAndTheOverallGradeRefunds() throws Exception {
        WorkbenchScreen screen = openWorkbench();
        ServerPlayer player = Game.player();
        WorkbenchMenu menu = (WorkbenchMenu) player.f_36096_;
        Item gun = ForgeRegistries.ITEMS.getValue(RecipeLoader.TACZ_GUN_ITEM);
        List<Integer> refunds = List.of(OpdhConfig.REFUND_NORMAL.get(), OpdhConfig.REFUND_GOOD.get(), OpdhConfig.REFUND_PERFECT.get());
        try {
            // All three grades refund 50%, so the result does not depend on which grade the stops
            // earn.
            setRefunds(50, 50, 50);
            menu.f_38839_.get(0).m_5852_(new ItemStack(ItemInit.BLUEPRINT_PISTOL.get()));
            giveGlockMaterials();
            select(screen, "glock");
            // The returned time, taken just before the click, is when round 0 starts.
            long roundStart = click(screen, craftButton(screen));
            MinigameStatePacket first = ClientMinigame.current();
            assertEquals(MinigameStatePacket.State.ROUND, first.state());
            assertEquals(List.of(0, 3), List.of(first.round(), first.rounds()));
            // A screen tick updates the craft button, which stays inactive while a game runs.
            screen.m_86600_();
            assertFalse(craftButton(screen).f_93623_, "no craft while a game runs");
            OpdhNetwork.sendToServer(new MinigameStopPacket(first.sessionId(), 0));
            // A stop sooner than 150 ms after the round starts is ignored; this is only checked
            // when the packet really arrived that soon.
            if (System.nanoTime() - roundStart < 150_000_000L) { // only provable when this machine was quick enough
                assertSame(first, ClientMinigame.current(), "a stop within 150 ms is ignored");
            }

            roundStart = stopInZone(roundStart, () -> screen.m_7933_(GLFW.GLFW_KEY_SPACE, 0, 0));
            assertEquals(1, ClientMinigame.current().round());
            render(screen, 0, 0); // shows the stop button
            // Widgets 0 and 1 are the search box and the craft button; the stop button, added
            // during a game, is widget 2.
            Button stop = (Button) screen.m_6702_().get(2);
            roundStart = stopInZone(roundStart, () -> click(screen, stop));
            assertEquals(2, ClientMinigame.current().round());
            int session = first.sessionId();
            // The last round is stopped by sending the stop packet directly with session id and
            // round 2.
            stopInZone(roundStart, () -> OpdhNetwork.sendToServer(new MinigameStopPacket(session, 2)));

            MinigameStatePacket done = ClientMinigame.current();
            assertEquals(MinigameStatePacket.State.DONE, done.state());
            assertTrue(done.overallGrade() >= 1, "every stop was inside the zone");
            // Half of 4 iron, 2 copper and 3 gold comes back as 2, 1 and 1, so the half of 3 is
            // counted as 1.
            assertEquals(List.of(1, 2, 1, 2), List.of(Game.count(gun), Game.count(Items.IRON_INGOT),
                    Game.count(Items.COPPER_INGOT), Game.count(Items.GOLD_INGOT)), "50% of 4, 2 and 3 come back");
            assertTrue(Game.lastMessage().endsWith("50% of the materials returned."), Game.lastMessage());
            List<String> shown = render(screen, 0, 0).texts;
            assertTrue(shown.containsAll(List.of("Result", "50%", "refunded")), shown.toString());

            // With minigames off in the server config the craft happens at once.
            OpdhConfig.MINIGAME_ENABLED.set(false);
            giveGlockMaterials();
            OpdhNetwork.sendToServer(new CraftPacket(GLOCK, false));
            OpdhConfig.MINIGAME_ENABLED.set(true);
            assertEquals(1, Game.count(gun));
            assertEquals(0, Game.count(Items.IRON_INGOT));

            // Closing the screen closes the menu and ends a running game: its last stop crafts nothing.
            giveGlockMaterials();
            screen.m_86600_();
            click(screen, craftButton(screen));
            MinigameStatePacket running = ClientMinigame.current();
            // Escape closes the screen, and with it the server menu.
            screen.m_7933_(GLFW.GLFW_KEY_ESCAPE, 0, 0);
            assertNull(player.f_36096_);
            // Sleeping past the 150 ms guard makes the late stop one that would otherwise count;
            // on the closed menu it still yields no gun, and all 4 iron stay.
            Thread.sleep(200);
            menu.stopMinigame(player, running.sessionId(), running.round());
            assertEquals(List.of(0, 4), List.of(Game.count(gun), Game.count(Items.IRON_INGOT)));
        } finally {
            OpdhConfig.MINIGAME_ENABLED.set(true);
            OpdhConfig.MINIGAME_ENABLED.save();
            setRefunds(refunds.get(0), refunds.get(1), refunds.get(2));
            closeWorkbench();
        }
    }

    @Test
    void minigameRoundPastItsTimeoutIsCancelledOnTheServerTick() throws Exception {
        WorkbenchScreen screen = openWorkbench();
        try {
            Game.player().f_36096_.f_38839_.get(0).m_5852_(new ItemStack(ItemInit.BLUEPRINT_PISTOL.get()));
            giveGlockMaterials();
            select(screen, "glock");
            click(screen, craftButton(screen));
            assertTrue(ClientMinigame.active());
            // At speed 1 a round times out after 5 s; the next server tick cancels it, tells the
            // player and keeps the materials.
            Thread.sleep(5_100); // speed 1: the round times out after 5 s
            Game.player().tick();
            assertFalse(ClientMinigame.active());
            assertEquals("Too slow: the crafting was cancelled.", Game.lastMessage());
            assertEquals(4, Game.count(Items.IRON_INGOT));
        } finally {
            closeWorkbench();
        }
    }

    @Test
    void screenTabsSearchSelectionHaveNeedBlueprintStripAndGroupTooltip() {
        WorkbenchScreen screen = openWorkbench();
        ServerPlayer player = Game.player();
        try {
            EditBox search = (EditBox) screen.m_6702_().get(0);
            Button craft = craftButton(screen);
            // The panel origin is taken from widget offsets: the search box sits 7 px in from the
            // left edge, and the craft button's y minus 18 is used as top.
            int left = search.m_252754_() - 7;
            int top = craft.m_252907_() - 18;
            assertTrue(render(screen, 0, 0).texts.containsAll(List.of("All", "Ammo", "Medical", "Pistols", "Medicine Box", "item.tacz.ammo")));
            screen.m_6375_(left + 7 + 27 + 2, top + 20, 0); // the Ammo tab, after All (26 px + 1)
            List<String> texts = render(screen, 0, 0).texts;
            assertTrue(texts.contains("item.tacz.ammo") && !texts.contains("Medicine Box"), texts.toString());
            screen.m_6375_(left + 9, top + 20, 0); // All

            select(screen, "medic");
            texts = render(screen, 0, 0).texts;
            assertFalse(texts.contains("item.tacz.ammo"));
            // 0/3 and 0/2 are have/need for the two ingredient rows, and the medicine box needs no
            // blueprint.
            assertTrue(texts.containsAll(List.of("Medicine Box", "x1", "0/3", "0/2", "None needed")), texts.toString());
            // Hovering the craft button explains in a tooltip why it is inactive.
            assertEquals(List.of(List.of("Not enough materials.")), render(screen, craft.m_252754_() + 1, craft.m_252907_() + 1).tooltips);

            Game.give(new ItemStack(Items.LEATHER), new ItemStack(Items.STRING, 2), new ItemStack(Items.PAPER, 2));
            player.tick();
            screen.m_86600_();
            // Leather and string both count toward the fabric group, so 1 + 2 gives 3/3, and the
            // two paper give 2/2.
            assertTrue(render(screen, 0, 0).texts.containsAll(List.of("3/3", "2/2")));
            assertTrue(craft.f_93623_);
            // The first ingredient row, the fabric group, lists the group's items.
            List<List<String>> tooltips = render(screen, left + 131 + 30, top + 45 + 5).tooltips;
            assertEquals(List.of(List.of("Fabric", "Accepts any of:", "- item.minecraft.leather", "- item.minecraft.string",
                    "- Dirty Leather")), tooltips);

            select(screen, "glock");
            // The glock row shows its blueprint requirement; once the blueprint is in the slot,
            // the tooltip moves on to the materials check.
            assertTrue(render(screen, 0, 0).texts.containsAll(List.of("Blueprint", "Pistol Blueprint")));
            assertEquals(List.of(List.of("The right blueprint is not in the workbench.")),
                    render(screen, craft.m_252754_() + 1, craft.m_252907_() + 1).tooltips);
            player.f_36096_.f_38839_.get(0).m_5852_(new ItemStack(ItemInit.BLUEPRINT_PISTOL.get()));
            player.tick();
            screen.m_86600_();
            assertEquals(List.of(List.of("Not enough materials.")), render(screen, craft.m_252754_() + 1, craft.m_252907_() + 1).tooltips);
        } finally {
            closeWorkbench();
        }
    }

    @Test
    void jeiGetsCategoryRecipesCatalystInfoAndRefreshesOnlyTheChangedRecipe() throws Exception {
        SimpleJei jei = Game.host().jei;
        var type = WorkbenchRecipeCategory.TYPE;
        assertEquals("Workbench", jei.getCategory(type).getTitle().getString());
        Map<ResourceLocation, WorkbenchJeiRecipe> before = byId(jei.getRecipes(type));
        assertEquals(Set.of(AMMO, BOX, GLOCK), before.keySet());
        // JEI shows outputs at the current multiplier: 30 rounds at 1.
        assertEquals(30, before.get(AMMO).output().m_41613_());
        SimpleJei.Layout layout = jei.layout(type, before.get(GLOCK));
        // The stack counts of the glock layout's slots in order; the fifth slot holds the pistol
        // blueprint.
        assertEquals(List.of(4, 2, 3, 1, 1), layout.slots().stream().map(s -> s.getItemStacks().get(0).m_41613_()).toList());
        assertTrue(layout.slots().get(4).getItemStacks().get(0).m_150930_(ItemInit.BLUEPRINT_PISTOL.get()));
        assertEquals(1, jei.getCatalysts(type).size());
        assertTrue(jei.getCatalysts(type).get(0).m_150930_(ItemInit.WORKBENCH_ITEM.get()));
        // The two info pages are checked by their first lines, in this order.
        assertEquals(List.of("Drink while infected to cure the infection.", "A rough material used in workbench recipes."),
                jei.getInfoPages().stream().map(p -> p.lines().get(0).getString()).toList());

        Path box = RecipeLoader.getRecipeDir().resolve("medical/medicine_box.json");
        String original = Files.readString(box);
        try {
            Files.writeString(box, original.replace("\"opdhcore:medicinebox\" }", "\"opdhcore:medicinebox\", \"count\": 5 }"));
            Game.host().reload();
            Map<ResourceLocation, WorkbenchJeiRecipe> after = byId(jei.getRecipes(type));
            assertEquals(before.keySet(), after.keySet());
            // After a reload that changes only the medicine box file, the ammo and glock JEI
            // entries are the same objects, and only the box entry is rebuilt with count 5.
            assertSame(before.get(AMMO), after.get(AMMO));
            assertSame(before.get(GLOCK), after.get(GLOCK));
            assertEquals(5, after.get(BOX).output().m_41613_());
        } finally {
            Files.writeString(box, original);
            Game.host().reload();
        }
    }

    @Test
    void gunSkinSwapTurnsOneGunAloneIntoItsNextSkin() {
        Level level = Game.player().m_9236_();
        TransientCraftingContainer grid = new TransientCraftingContainer(3, 3);
        // Index 4 is the centre of the 3x3 grid; a lone gun there matches the swap recipe.
        grid.m_6836_(4, gun("tacz:glock_17_black"));
        Optional<CraftingRecipe> recipe = Game.host().server.m_129894_().getCraftingRecipeFor(grid, level);
        assertEquals(new ResourceLocation("opdhcore:gun_skin_swap"), recipe.orElseThrow().m_6423_());
        ItemStack result = recipe.get().m_5874_(grid, RegistryAccess.f_243945_);
        // The black skin is last in its cycle, so the result wraps to plain glock_17, as a single
        // item.
        assertEquals("tacz:glock_17", result.m_41783_().m_128461_("GunId"), "the cycle wraps to its start");
        assertEquals(1, result.m_41613_());

        grid.m_6836_(0, gun("tacz:glock_17"));
        // A second item in the grid, or a gun id in no cycle, matches no recipe at all.
        assertTrue(Game.host().server.m_129894_().getCraftingRecipeFor(grid, level).isEmpty(), "two items");
        grid.m_6836_(0, ItemStack.f_41583_);
        grid.m_6836_(4, gun("tacz:m4"));
        assertTrue(Game.host().server.m_129894_().getCraftingRecipeFor(grid, level).isEmpty(), "an id in no cycle");
    }

    private static Map<ResourceLocation, WorkbenchJeiRecipe> byId(List<WorkbenchJeiRecipe> recipes) {
        // toMap throws on a repeated id, so this also checks that JEI lists each recipe once.
        return recipes.stream().collect(Collectors.toMap(WorkbenchJeiRecipe::id, r -> r));
    }

    private static ItemStack gun(String id) {
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(RecipeLoader.TACZ_GUN_ITEM));
        // Gun identity lives in the GunId tag of the one gun item.
        stack.m_41784_().m_128359_("GunId", id);
        return stack;
    }

    /** Places a workbench with its item where the player can reach and uses it on the server. */
    private static WorkbenchScreen openWorkbench() {
        ServerPlayer player = Game.player();
        Level level = player.m_9236_();
        ItemStack stack = new ItemStack(ItemInit.WORKBENCH_ITEM.get());
        ((BlockItem) stack.m_41720_()).m_40576_(new BlockPlaceContext(level, player, InteractionHand.MAIN_HAND, stack, POS));
        BlockState state = level.m_8055_(POS);
        // Using the block on the server opens the menu, and the client screen follows.
        state.m_60734_().m_6227_(state, level, POS, player, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(2.5, 1, 2.5), Direction.UP, POS, false));
        return (WorkbenchScreen) Minecraft.m_91087_().f_91080_;
    }

    private static void closeWorkbench() {
        ServerPlayer player = Game.player();
        // Empties the server inventory; the client inventory is cleared separately below.
        Game.give();
        Inventory client = Game.host().clientPlayer.m_150109_();
        for (int i = 0; i < client.m_6643_(); i++) client.m_6836_(i, ItemStack.f_41583_);
        Minecraft.m_91087_().m_91152_(null);
        // Closes the server menu, so a running game ends before the block goes.
        player.m_6915_();
        // Removing the block drops its blueprint, so item entities are cleared only after it.
        player.m_9236_().m_7471_(POS, false);
        player.m_9236_().entities().removeIf(e -> e instanceof ItemEntity);
        // Clearing messages lets the next test's lastMessage see only its own messages.
        player.messages.clear();
    }

    /** Types the query into the search box and clicks the first row of the list. */
    private static void select(WorkbenchScreen screen, String query) {
        EditBox search = (EditBox) screen.m_6702_().get(0);
        // Clicking focuses the box, then it is emptied one backspace at a time and the query is
        // typed.
        screen.m_6375_(search.m_252754_() + 1, search.m_252907_() + 1, 0);
        while (!search.m_94155_().isEmpty()) screen.m_7933_(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
        for (char c : query.toCharArray()) screen.m_5534_(c, 0);
        // 22 px below the search box's top is the first row of the filtered list.
        screen.m_6375_(search.m_252754_() + 5, search.m_252907_() + 22, 0);
    }

    private static Button craftButton(WorkbenchScreen screen) {
        // Widget order is fixed: 0 search box, 1 craft button.
        return (Button) screen.m_6702_().get(1);
    }

    /** Clicks a button through the screen; returns the time just before. */
    private static long click(WorkbenchScreen screen, Button button) {
        // Taken before the click so the caller knows the earliest possible round start.
        long now = System.nanoTime();
        screen.m_6375_(button.m_252754_() + 1, button.m_252907_() + 1, 0);
        return now;
    }

    private static GuiGraphics render(WorkbenchScreen screen, int mx, int my) {
        // The returned graphics collects texts and tooltips, which the assertions read.
        GuiGraphics graphics = new GuiGraphics(Minecraft.m_91087_(), null);
        screen.m_88315_(graphics, mx, my, 0.0F);
        return graphics;
    }

    /** Waits until the bar (speed 1) crosses the zone centre, at least 200 ms in, and stops; returns the stop time. */
    private static long stopInZone(long roundStart, Runnable stop) throws InterruptedException {
        double center = ClientMinigame.current().zoneCenter();
        // A centre under 0.2 would be reached before 200 ms, so the later crossing at 2.0 - centre
        // seconds is used: centre 0.1 waits 1.9 s.
        double seconds = center >= 0.2 ? center : 2.0 - center;
        long wait = roundStart + (long) (seconds * 1e9) - System.nanoTime();
        // Splits the wait into milliseconds and a nanosecond remainder under one million, as
        // Thread.sleep requires.
        if (wait > 0) Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
        long now = System.nanoTime();
        stop.run();
        return now;
    }

    private static void giveGlockMaterials() {
        Game.give(new ItemStack(Items.IRON_INGOT, 4), new ItemStack(Items.COPPER_INGOT, 2), new ItemStack(Items.GOLD_INGOT, 3));
        // The tick sends the new items to the client copy the screen reads.
        Game.player().tick();
    }

    private static void assertRefused(ResourceLocation recipe, String message) {
        // The toString of every stack is compared before and after, so any change of item or count
        // fails the check.
        List<String> before = Game.player().m_150109_().f_35974_.stream().map(ItemStack::toString).toList();
        OpdhNetwork.sendToServer(new CraftPacket(recipe, true));
        assertEquals(before, Game.player().m_150109_().f_35974_.stream().map(ItemStack::toString).toList());
        assertEquals(message, Game.lastMessage());
        // Refusals are shown on the action bar, not in chat.
        assertTrue(Game.player().messages.get(Game.player().messages.size() - 1).actionBar());
    }

    private static void setOutputMultiplier(double value) {
        OpdhConfig.OUTPUT_MULTIPLIER.set(value);
        OpdhConfig.OUTPUT_MULTIPLIER.save();
    }

    private static void setRefunds(int normal, int good, int perfect) {
        OpdhConfig.REFUND_NORMAL.set(normal);
        OpdhConfig.REFUND_GOOD.set(good);
        OpdhConfig.REFUND_PERFECT.set(perfect);
        OpdhConfig.REFUND_NORMAL.save();
    }
}
