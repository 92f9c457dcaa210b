/*
 * Runs the example host end to end: a child JVM fed console commands, then in-process checks on
 * the one shared game from Game.host(). The in-process checks cover start-up registration, configs
 * and the network channel, and how the recipe directory is seeded, kept, versioned and validated
 * on reload. They also cover the /opdh replies and their permission level, and how reload strips
 * other recipes that make workbench outputs. Tests that change config, paths or event listeners
 * restore them in finally, so the next test again sees three default recipes.
 */
package com.u888.OPDHcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.u888.OPDHcore.config.OpdhConfig;
import com.u888.OPDHcore.core.init.ItemInit;
import com.u888.OPDHcore.event.OpdhClientReloadEvent;
import com.u888.OPDHcore.recipe.OpdhReload;
import com.u888.OPDHcore.recipe.RecipeLoader;
import com.u888.OPDHcore.recipe.WorkbenchCrafting;
import com.u888.OPDHcore.recipe.WorkbenchRecipe;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.simple.SimpleChannel;

import org.junit.jupiter.api.Test;

/** Jobs 1 to 4: start, data load, the /opdh commands and /reload, through the example host. */
class HostTest {

    @Test
    void consoleAnswersInTheModsWordsAndLoadsNoCompatHookWithoutItsMod() throws Exception {
        Path dir = Game.tempDir("opdh-console");
        // A separate JVM on the test classpath gets its own game dir, the temp path passed as the
        // only argument; stderr is merged so log lines and command replies land in one searchable
        // string.
        Process process = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"),
                "example.ExampleHost", dir.toString()).redirectErrorStream(true).start();
        // All commands are written at once and stdin is closed; stop ends the host, so
        // readAllBytes below returns at end of stream, and reading before waitFor keeps the child
        // from blocking on a full pipe.
        process.getOutputStream().write("opdh materials\nopdh blueprints\nopdh reload\nstop\n".getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().close();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        // Each assertion passes the whole console output as its message, so a failure shows what
        // the host actually printed.
        assertTrue(out.contains("[host] registered block=6 item=14 block_entity_type=2 menu=1 recipe_serializer=1 creative_mode_tab=1"), out);
        assertTrue(out.contains("2 material groups: metal, fabric"), out);
        assertTrue(out.contains("rifle (1): tacz:ak47"), out);
        // Without TaCZ the two gun and ammo defaults name a missing item and are skipped.
        assertTrue(out.contains("OPDHcore reloaded: 1 recipes loaded, 0 failed, 2 skipped, 2 material groups. See the server log"), out);
        // A missing Epic Fight is reported, while the Explosion Overhaul hook must not load at
        // all, so even its prompt line is absent.
        assertTrue(out.contains("Epic Fight not found, default Roll/Guard skills disabled"), out);
        assertFalse(out.contains("Explosion Overhaul chunk scan prompt will be answered"), out);
        // The default recipe files are copied into the child's own game dir.
        assertTrue(Files.isRegularFile(dir.resolve("config/opdhcore/recipes/guns/glock_17.json")));
    }

    @Test
    void startRegistersContentConfigsAndChannel() throws Exception {
        Game.host();
        // Counts only ids whose namespace is opdhcore; 14 and 6 match item=14 and block=6 in the
        // console line of the test above.
        assertEquals(14, BuiltInRegistries.f_257033_.keySet().stream().filter(id -> id.m_135827_().equals("opdhcore")).count());
        assertEquals(6, BuiltInRegistries.BLOCK.keySet().stream().filter(id -> id.m_135827_().equals("opdhcore")).count());
        CreativeModeTab tab = OPDHcore.OPDHCORE_TAB.get();
        List<ItemStack> entries = tab.buildContents();
        // The tab lists all 14 items in a fixed order, starting with DIRTY_LEATHER and ending with
        // KNEE_PADS.
        assertEquals(14, entries.size());
        assertTrue(entries.get(0).m_150930_(ItemInit.DIRTY_LEATHER.get()));
        assertTrue(entries.get(13).m_150930_(ItemInit.KNEE_PADS.get()));
        assertEquals("OPDHcore", tab.m_40786_().getString());
        // Start-up writes both config files into CONFIGDIR with their defaults, including the
        // exclusive section and its tacz:rpg7 entry.
        String common = Files.readString(FMLPaths.CONFIGDIR.get().resolve("opdhcore-common.toml"));
        assertTrue(common.contains("[exclusive]") && common.contains("\"tacz:rpg7\"") && common.contains("perfect = 25"), common);
        assertTrue(Files.readString(FMLPaths.CONFIGDIR.get().resolve("opdhcore-client.toml")).contains("skip = false"));
        // CHANNEL is read by reflection; six message types must be registered on it.
        Field channel = com.u888.OPDHcore.network.OpdhNetwork.class.getDeclaredField("CHANNEL");
        channel.setAccessible(true);
        assertEquals(6, ((SimpleChannel) channel.get(null)).messageCount());
    }

    @Test
    void dataLoadCopiesDefaultsKeepsEditsAndCountsBadFiles() throws IOException {
        Game.host();
        Path gameDir = FMLPaths.GAMEDIR.get();
        Path fresh = Game.tempDir("opdh-data");
        // Points the game dir at an empty temp dir so the recipe dir starts empty; finally points
        // it back and reloads so the shared recipes return.
        FMLPaths.loadAbsolutePaths(fresh);
        try {
            // Read as loaded, failed, skipped, matching the reload message: an empty dir gets the
            // three defaults copied and all of them load.
            assertEquals(new RecipeLoader.Result(3, 0, 0), OpdhReload.reloadAll().recipes());
            Path recipes = RecipeLoader.getRecipeDir();
            Path box = recipes.resolve("medical/medicine_box.json");
            // Adds count 5 to the medicine box output; the next reload must keep this edit rather
            // than copy the default over it.
            String edited = Files.readString(box).replace("\"opdhcore:medicinebox\" }", "\"opdhcore:medicinebox\", \"count\": 5 }");
            Files.writeString(box, edited);
            Files.writeString(recipes.resolve("broken.json"), "{");
            Files.writeString(recipes.resolve("unknown.json"), "{\"id\":\"x\",\"category\":\"misc\",\"output\":{\"item\":\"minecraft:nothing\"},\"ingredients\":[{\"item\":\"minecraft:paper\"}]}");
            Files.writeString(recipes.resolve("zz_duplicate.json"), edited);
            // The three defaults still load; broken.json and the second medicine_box id fail, and
            // unknown.json is skipped because its output item does not exist.
            assertEquals(new RecipeLoader.Result(3, 2, 1), OpdhReload.reloadAll().recipes());
            assertEquals(edited, Files.readString(box));
            // The loaded recipe carries the edited count of 5.
            assertEquals(5, RecipeLoader.getRecipes().get(new ResourceLocation("opdhcore", "medicine_box")).output().count());

            // Defaults of an older version move to a backup; custom/ stays, and fresh defaults are copied.
            Files.writeString(recipes.getParent().resolve("recipes_defaults_version.txt"), "5");
            Files.createDirectories(recipes.resolve("custom"));
            Files.writeString(recipes.resolve("custom/mine.json"), edited.replace("medicine_box", "mine"));
            // After the version bump, every file in the recipe dir moves to a backup, custom/
            // excepted, and fresh defaults are copied: three defaults plus custom/mine.json make
            // 4, and the bad files are gone.
            assertEquals(new RecipeLoader.Result(4, 0, 0), OpdhReload.reloadAll().recipes());
            try (Stream<Path> backups = Files.list(recipes.getParent().resolve("recipes_backup"))) {
                Path backup = backups.findFirst().orElseThrow();
                // The backup folder is named after the new defaults version it was made for; the
                // moved broken.json proves the old files went there.
                assertTrue(backup.getFileName().toString().startsWith("before_defaults_v6_"));
                assertTrue(Files.isRegularFile(backup.resolve("broken.json")));
            }
            assertEquals("6", Files.readString(recipes.getParent().resolve("recipes_defaults_version.txt")));
        } finally {
            FMLPaths.loadAbsolutePaths(gameDir);
            OpdhReload.reloadAll();
        }
    }

    @Test
    void opdhCommandsAnswerAndNeedLevelTwo() {
        // Game.run takes the command and a permission level; level 2 is enough for reload.
        assertEquals(List.of("OPDHcore reloaded: 3 recipes loaded, 0 failed, 0 skipped, 2 material groups."), Game.run("opdh reload", 2));
        assertEquals(List.of("2 blueprint requirements:", "rifle (1): tacz:ak47", "sniper (1): category:snipers"), Game.run("opdh blueprints", 4));
        // The group name is looked up case-insensitively: FABRIC finds the group listed as fabric,
        // and an unknown name gets its own reply.
        assertEquals(List.of("Material group FABRIC has 3 items: minecraft:leather, minecraft:string, opdhcore:dirty_leather"), Game.run("opdh materials FABRIC", 4));
        assertEquals(List.of("Unknown material group: cloth"), Game.run("opdh materials cloth", 4));
        // At level 1 the command does not produce the group listing.
        assertFalse(Game.run("opdh materials", 1).contains("2 material groups: metal, fabric"));
    }

    @Test
    void reloadStripsOtherRecipesForWorkbenchItemsTellsOpsAndSyncs() {
        RecipeManager manager = Game.host().server.m_129894_();
        // Keep patterns are globs; minecraft:kept_* spares a foreign recipe even though its output
        // is a workbench item.
        OpdhConfig.EXCLUSIVE_KEEP.set(List.of("minecraft:kept_*"));
        OpdhConfig.EXCLUSIVE_KEEP.save();
        ItemStack glock = WorkbenchCrafting.prototype(new WorkbenchRecipe.Output(WorkbenchRecipe.OutputType.TACZ_GUN, new ResourceLocation("tacz:glock_17"), 1));
        ItemStack rpg = WorkbenchCrafting.prototype(new WorkbenchRecipe.Output(WorkbenchRecipe.OutputType.TACZ_GUN, new ResourceLocation("tacz:rpg7"), 1));
        ItemStack otherGun = WorkbenchCrafting.prototype(new WorkbenchRecipe.Output(WorkbenchRecipe.OutputType.TACZ_GUN, new ResourceLocation("tacz:m4"), 1));
        List<Recipe<?>> recipes = new ArrayList<>(manager.m_44051_());
        // Three foreign recipes for the glock, one for the rpg7 and one for a gun no default
        // recipe makes, all added to the live recipe manager.
        for (String id : List.of("minecraft:glock", "opdhcore:glock", "minecraft:kept_glock")) recipes.add(new ShapelessRecipe(new ResourceLocation(id), glock));
        recipes.add(new ShapelessRecipe(new ResourceLocation("minecraft:rpg"), rpg));
        recipes.add(new ShapelessRecipe(new ResourceLocation("minecraft:m4"), otherGun));
        manager.m_44024_(recipes);
        AtomicInteger synced = new AtomicInteger();
        java.util.function.Consumer<OpdhClientReloadEvent> listener = event -> synced.incrementAndGet();
        // The listener counts client reload events; one reload must fire exactly one.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, OpdhClientReloadEvent.class, listener);
        try {
            Game.player().messages.clear();
            Game.host().reload();
            List<String> left = manager.m_44051_().stream().map(r -> r.m_6423_().toString()).toList();
            // opdhcore recipes, the kept pattern and the m4 survive; minecraft:glock goes because
            // a workbench recipe makes that gun, and minecraft:rpg goes because tacz:rpg7 is
            // listed under exclusive in the default config.
            assertTrue(left.containsAll(List.of("opdhcore:glock", "minecraft:kept_glock", "minecraft:m4", "opdhcore:gun_skin_swap")), left.toString());
            assertFalse(left.contains("minecraft:glock") || left.contains("minecraft:rpg"), left.toString());
            // Ops are told the reload result in chat.
            assertTrue(Game.lastMessage().startsWith("OPDHcore reloaded: 3 recipes loaded"));
            assertEquals(1, synced.get());
        } finally {
            // Unregisters the listener and empties the keep list so later reloads strip as usual.
            MinecraftForge.EVENT_BUS.unregister(listener);
            OpdhConfig.EXCLUSIVE_KEEP.set(List.of());
            OpdhConfig.EXCLUSIVE_KEEP.save();
        }
    }
}
