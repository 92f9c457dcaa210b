/*
 * Checks the workbench rules through their static entry points: how WorkbenchCrafting splits an
 * inventory across ingredients, how BlueprintMap picks a recipe's blueprint, how RecipeMultipliers
 * scales counts, how refunds follow a MinigameGrade, how a MinigameSession times and grades
 * rounds, and which recipe files RecipeLoader refuses. Most tests call Game.host() and then use
 * the single player from Game.player(). Game.give replaces that player's inventory rather than
 * adding to it, so each test that fills the inventory empties it again in a finally block. Tests
 * that change shared state, such as the remote multipliers or the game directory, restore it in
 * finally for the tests that follow.
 */
package com.u888.OPDHcore;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.u888.OPDHcore.core.init.ItemInit;
import com.u888.OPDHcore.minigame.MinigameGrade;
import com.u888.OPDHcore.minigame.MinigameSession;
import com.u888.OPDHcore.minigame.MinigameTiming;
import com.u888.OPDHcore.recipe.BlueprintMap;
import com.u888.OPDHcore.recipe.RecipeLoader;
import com.u888.OPDHcore.recipe.RecipeMultipliers;
import com.u888.OPDHcore.recipe.WorkbenchCrafting;
import com.u888.OPDHcore.recipe.WorkbenchRecipe;
import com.u888.OPDHcore.recipe.WorkbenchRecipe.BlueprintType;
import com.u888.OPDHcore.recipe.WorkbenchRecipe.Ingredient;
import com.u888.OPDHcore.recipe.WorkbenchRecipe.IngredientType;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;

/** The rules the workbench jobs rest on. */
class WorkbenchRulesTest {
    /**
     * The blueprint test shows that GLOCK needs the pistol blueprint and AMMO needs none; the
     * other tests rely on that.
     */
    private static final ResourceLocation GLOCK = new ResourceLocation("opdhcore:glock_17");
    private static final ResourceLocation AMMO = new ResourceLocation("opdhcore:ammo_9mm");
    private static final ResourceLocation BOX = new ResourceLocation("opdhcore:medicine_box");

    @Test
    void allocationClaimsItemsThenTagsThenGroupsAndSharesASlotsRemainder() {
        Game.host();
        Inventory inventory = Game.player().m_150109_();
        try {
            // With 4 iron, 2 copper and 3 gold, the result holds each ingredient's claim in listed
            // order. So {3, 2, 4} means the item took all 4 iron first, the copper tag took its 2,
            // and the metal group got 3 of the gold.
            Game.give(new ItemStack(Items.IRON_INGOT, 4), new ItemStack(Items.COPPER_INGOT, 2), new ItemStack(Items.GOLD_INGOT, 3));
            // In listed order the group would take the iron and leave the item short.
            assertArrayEquals(new int[] {3, 2, 4}, WorkbenchCrafting.allocated(inventory, List.of(
                    ingredient(IngredientType.GROUP, "metal", 3), ingredient(IngredientType.TAG, "forge:ingots/copper", 2),
                    ingredient(IngredientType.ITEM, "minecraft:iron_ingot", 4))));
            // If give added to the inventory there would be 14 iron, and both ingredients would
            // get 6. Instead there is one stack of 10: the item claims 6 of it, and the tag gets
            // the 4 left in that same slot.
            Game.give(new ItemStack(Items.IRON_INGOT, 10));
            assertArrayEquals(new int[] {4, 6}, WorkbenchCrafting.allocated(inventory, List.of(
                    ingredient(IngredientType.TAG, "forge:ingots/iron", 6), ingredient(IngredientType.ITEM, "minecraft:iron_ingot", 6))));
        } finally {
            Game.give();
        }
    }

    @Test
    void blueprintComesFromTheRecipeThenItsOutputThenItsCategoryAndIsCheckedFirst() {
        Game.host();
        ResourceLocation ak = new ResourceLocation("tacz:ak47");
        ResourceLocation m4 = new ResourceLocation("tacz:m4");
        // The recipe's own blueprint wins, even over a rifle output in a sniper category.
        assertEquals(Optional.of(BlueprintType.PISTOL), BlueprintMap.required(gunRecipe("snipers", ak, Optional.of(BlueprintType.PISTOL))));
        assertEquals(Optional.of(BlueprintType.RIFLE), BlueprintMap.required(gunRecipe("snipers", ak, Optional.empty())));
        // tacz:m4 carries no blueprint of its own, so the category decides, and "Snipers" with a
        // capital still maps to SNIPER.
        assertEquals(Optional.of(BlueprintType.SNIPER), BlueprintMap.required(gunRecipe("Snipers", m4, Optional.empty())));
        // The category "rifles" maps to nothing, so this recipe needs no blueprint.
        assertEquals(Optional.empty(), BlueprintMap.required(gunRecipe("rifles", m4, Optional.empty())));

        ServerPlayer player = Game.player();
        Game.give();
        // The inventory is empty, yet the wrong blueprint is reported rather than the missing
        // materials, so the blueprint is checked first.
        assertEquals(WorkbenchCrafting.Result.MISSING_BLUEPRINT,
                WorkbenchCrafting.check(player, new ItemStack(ItemInit.BLUEPRINT_RIFLE.get()), GLOCK));
        assertEquals(WorkbenchCrafting.Result.MISSING_MATERIALS,
                WorkbenchCrafting.check(player, new ItemStack(ItemInit.BLUEPRINT_PISTOL.get()), GLOCK));
        assertEquals(WorkbenchCrafting.Result.MISSING_MATERIALS,
                WorkbenchCrafting.check(player, new ItemStack(ItemInit.BLUEPRINT_RIFLE.get()), AMMO), "no blueprint needed");
    }

    @Test
    void multipliersRoundHalfUpMultiplyGlobalAndCategoryAndNeverGoBelowOne() {
        Game.host();
        // Rounding is half up, so 3 × 0.5 = 1.5 gives 2. The results 1 × 0.2, a zero factor and
        // NaN all floor at 1, and MAX_VALUE × 2 is held at MAX_VALUE.
        assertEquals(List.of(2, 1, 1, 1, Integer.MAX_VALUE), List.of(RecipeMultipliers.scale(3, 0.5), RecipeMultipliers.scale(1, 0.2),
                RecipeMultipliers.scale(5, 0.0), RecipeMultipliers.scale(5, Double.NaN), RecipeMultipliers.scale(Integer.MAX_VALUE, 2.0)));
        // These settings stay in force until setRemote(null) in the finally block, which keeps
        // them out of the other tests.
        RecipeMultipliers.setRemote(new RecipeMultipliers.Settings(2.0, 1.5, 3.0, 0.25, 0.01, false));
        try {
            // The category matches regardless of case. The figures are products of the settings
            // above: 2.0 × 1.5 = 3.0, melee 2.0 × 3.0 = 6.0, and a null category 2.0 × 0.25 = 0.5.
            assertEquals(3.0, RecipeMultipliers.ingredientMultiplier("AMMO"));
            assertEquals(6.0, RecipeMultipliers.ingredientMultiplier("melee"));
            assertEquals(0.5, RecipeMultipliers.ingredientMultiplier(null));
            WorkbenchRecipe ammo = RecipeMultipliers.effective(RecipeLoader.getRecipes().get(AMMO));
            assertEquals(List.of(3, 6), ammo.ingredients().stream().map(Ingredient::count).toList());
            assertEquals(1, ammo.output().count(), "30 x 0.01 stays at 1");
            WorkbenchRecipe glock = RecipeMultipliers.effective(RecipeLoader.getRecipes().get(GLOCK));
            assertEquals(List.of(2, 1, 2), glock.ingredients().stream().map(Ingredient::count).toList());
            assertEquals(WorkbenchRecipe.Minigame.NONE, glock.minigame());
        } finally {
            RecipeMultipliers.setRemote(null);
        }
    }

    @Test
    void refundRoundsHalfUpPerIngredientIsCappedAndFollowsTheGrade() {
        Game.host();
        ServerPlayer player = Game.player();
        try {
            Game.give(new ItemStack(Items.LEATHER), new ItemStack(Items.STRING, 2), new ItemStack(Items.PAPER, 2));
            // 50 is the refund percentage that the note below multiplies by.
            assertEquals(WorkbenchCrafting.Result.OK, WorkbenchCrafting.craft(player, ItemStack.f_41583_, BOX, 50));
            // Fabric 3 x 50% = 1.5 gives 2, from the slots taken first: the leather, then one string. Paper 2 x 50% = 1.
            assertEquals(List.of(1, 1, 1, 1), List.of(Game.count(ItemInit.MEDICINE_BOX_ITEM.get()), Game.count(Items.LEATHER),
                    Game.count(Items.STRING), Game.count(Items.PAPER)));
            // This replaces the leftovers, so the second craft starts from exactly 3 leather and 2
            // paper.
            Game.give(new ItemStack(Items.LEATHER, 3), new ItemStack(Items.PAPER, 2));
            // A 150% refund is capped at what was taken: all 3 leather and 2 paper are consumed
            // and all of them come back, with nothing extra.
            WorkbenchCrafting.craft(player, ItemStack.f_41583_, BOX, 150);
            assertEquals(List.of(3, 2), List.of(Game.count(Items.LEATHER), Game.count(Items.PAPER)), "at most all of it");
            assertEquals(List.of(0, 0, 10, 25), Stream.of(MinigameGrade.values()).map(MinigameGrade::refundPercent).toList());
        } finally {
            Game.give();
        }
    }

    @Test
    void gradesHaveTheirLimits() {
        // Each band includes its lower bound: PERFECT below 0.25, GOOD from 0.25 to under 0.6,
        // NORMAL from 0.6 to under 1.0, and MISS from 1.0 up.
        assertEquals(List.of(MinigameGrade.PERFECT, MinigameGrade.GOOD, MinigameGrade.GOOD, MinigameGrade.NORMAL, MinigameGrade.NORMAL, MinigameGrade.MISS),
                Stream.of(0.2499, 0.25, 0.5999, 0.6, 0.9999, 1.0).map(MinigameGrade::ofDistance).toList());
        // Averages below 0.5, negatives included, are MISS; NORMAL runs to under 1.5 and GOOD to
        // under 2.5. PERFECT covers 2.5 and everything above it, with no upper cap.
        assertEquals(List.of(MinigameGrade.MISS, MinigameGrade.MISS, MinigameGrade.NORMAL, MinigameGrade.NORMAL, MinigameGrade.GOOD,
                        MinigameGrade.GOOD, MinigameGrade.PERFECT, MinigameGrade.PERFECT),
                Stream.of(-1.0, 0.49, 0.5, 1.49, 1.5, 2.49, 2.5, 9.0).map(MinigameGrade::ofAverage).toList());
    }

    @Test
    void roundsTimeOutIgnoreEarlyStopsCompensateLatencyAndAverage() {
        // Speeds 2.0 and 0.8 both get the 5 s timeout, while the lower speed 0.5 gets 8 s.
        assertEquals(List.of(5_000_000_000L, 5_000_000_000L, 8_000_000_000L),
                Stream.of(2.0, 0.8, 0.5).map(MinigameTiming::roundTimeoutNanos).toList());
        // This is session 7 for GLOCK with three timing rounds. The random source is seeded with
        // 1, so every run draws the same values.
        MinigameSession session = new MinigameSession(7, GLOCK,
                new WorkbenchRecipe.Minigame(WorkbenchRecipe.MinigameType.TIMING, 3, 1.0, 0.2), RandomSource.m_216335_(1));
        long start = 1_000_000_000L;
        session.beginRound(start);
        // matches needs both the session id and the current round index, so a stop for round 1 or
        // for session 6 is refused.
        assertTrue(session.matches(7, 0) && !session.matches(7, 1) && !session.matches(6, 0));
        // Stops in the first 150 ms after the round start are too early; a stop at exactly 150 ms
        // counts.
        assertTrue(session.tooEarly(start + 149_999_999L));
        assertFalse(session.tooEarly(start + 150_000_000L));
        // The round expires only once the 5 s timeout has passed; the exact 5 s mark still counts.
        assertFalse(session.expired(start + 5_000_000_000L));
        assertTrue(session.expired(start + 5_000_000_001L));

        // Read as seconds after the start, zoneCenter gives the moment the bar crosses the centre
        // of the zone.
        long centre = start + (long) (session.zoneCenter() * 1e9);
        // The stop arrives 100 ms after the centre, and the reported 100 ms latency is taken off,
        // so it lands on the centre.
        assertEquals(MinigameGrade.PERFECT, session.stop(centre + 100_000_000L, 100), "100 ms latency counted back");
        session.beginRound(start = centre + 100_000_000L);
        centre = start + (long) (session.zoneCenter() * 1e9);
        // The reported 1000 ms latency is cut to 300 ms, which again lands exactly on the centre.
        assertEquals(MinigameGrade.PERFECT, session.stop(centre + 300_000_000L, 1000), "latency counts 300 ms at most");
        session.beginRound(start = centre + 300_000_000L);
        assertEquals(MinigameGrade.MISS, session.stop(start, 0), "the bar starts at 0, outside the zone");
        // After the third stop, another beginRound leaves the session finished, and round 3 no
        // longer matches.
        session.beginRound(start);
        assertTrue(session.finished() && !session.matches(7, 3));
        // Two PERFECTs and a MISS make 6 points, an average of 2.0, which ofAverage places in
        // GOOD.
        assertEquals(MinigameGrade.GOOD, session.overall(), "6 points over 3 rounds");
    }

    @Test
    void parserRejectsBrokenRecipeFiles() throws Exception {
        Game.host();
        Path gameDir = FMLPaths.GAMEDIR.get();
        // The game directory is redirected to a fresh temp folder, so getRecipeDir resolves inside
        // it instead of the real one.
        FMLPaths.loadAbsolutePaths(Game.tempDir("opdh-parser"));
        try {
            RecipeLoader.load();
            Path file = RecipeLoader.getRecipeDir().resolve("test.json");
            String paper = "{'item':'minecraft:paper'}";
            // Refused, in order: no id, an invalid id, an output without an item, both item and
            // tacz_gun, an unknown output type, count 0, broken NBT, no ingredients, both item and
            // tag, an ingredient without a source, an empty group name, an unknown blueprint or
            // minigame type, and zero rounds, zero speed or a zone width above 1.
            List<String> rejected = List.of(
                    "{'category':'misc','output':{'item':'minecraft:paper'},'ingredients':[{'item':'minecraft:paper'}]}",
                    recipe("Bad Id", paper, "[" + paper + "]", ""),
                    recipe("x", "{'count':2}", "[" + paper + "]", ""),
                    recipe("x", "{'item':'minecraft:paper','tacz_gun':'tacz:glock_17'}", "[" + paper + "]", ""),
                    recipe("x", "{'type':'laser','id':'minecraft:paper'}", "[" + paper + "]", ""),
                    recipe("x", "{'item':'minecraft:paper','count':0}", "[" + paper + "]", ""),
                    recipe("x", "{'item':'minecraft:paper','nbt':'{Damage:'}", "[" + paper + "]", ""),
                    recipe("x", paper, "[]", ""),
                    recipe("x", paper, "[{'item':'minecraft:paper','tag':'forge:ingots/iron'}]", ""),
                    recipe("x", paper, "[{'count':2}]", ""),
                    recipe("x", paper, "[{'group':'$'}]", ""),
                    recipe("x", paper, "[" + paper + "]", ",'blueprint':'KNIFE'"),
                    recipe("x", paper, "[" + paper + "]", ",'minigame':{'type':'dance'}"),
                    recipe("x", paper, "[" + paper + "]", ",'minigame':{'type':'timing','rounds':0}"),
                    recipe("x", paper, "[" + paper + "]", ",'minigame':{'type':'timing','speed':0}"),
                    recipe("x", paper, "[" + paper + "]", ",'minigame':{'type':'timing','zone_width':1.5}"));
            for (String json : rejected) {
                // The single quotes are swapped for double quotes to make real JSON, and test.json
                // is overwritten on each pass.
                Files.writeString(file, json.replace('\'', '"'));
                // Each broken file counts once in the second figure while the other three recipes
                // still load; json names the case in a failure.
                assertEquals(new RecipeLoader.Result(3, 1, 0), RecipeLoader.load(), json);
            }
            // Type names match regardless of case, "id" names the output, and the "$" prefix marks
            // a group and is stripped. The missing counts and rounds default to 1, and a zone
            // width of 1.0 is still allowed.
            Files.writeString(file, recipe("x", "{'type':'Item','id':'minecraft:paper'}", "[{'group':'$metal'}]",
                    ",'minigame':{'type':'Timing','zone_width':1.0}").replace('\'', '"'));
            assertEquals(new RecipeLoader.Result(4, 0, 0), RecipeLoader.load());
            // The bare id "x" lands in the opdhcore namespace.
            WorkbenchRecipe parsed = RecipeLoader.getRecipes().get(new ResourceLocation("opdhcore:x"));
            assertEquals(new WorkbenchRecipe.Output(WorkbenchRecipe.OutputType.ITEM, new ResourceLocation("minecraft:paper"), 1), parsed.output());
            assertEquals(List.of(ingredient(IngredientType.GROUP, "metal", 1)), parsed.ingredients());
            assertEquals(new WorkbenchRecipe.Minigame(WorkbenchRecipe.MinigameType.TIMING, 1, 1.0, 1.0), parsed.minigame());
        } finally {
            // Pointing FMLPaths back and reloading brings the real recipes back for the other
            // tests.
            FMLPaths.loadAbsolutePaths(gameDir);
            RecipeLoader.load();
        }
    }

    /**
     * Builds a recipe in single-quoted JSON with category misc. extra is pasted right after the
     * ingredients, so it must begin with a comma.
     */
    private static String recipe(String id, String output, String ingredients, String extra) {
        return "{'id':'" + id + "','category':'misc','output':" + output + ",'ingredients':" + ingredients + extra + "}";
    }

    private static Ingredient ingredient(IngredientType type, String value, int count) {
        return new Ingredient(type, value, count);
    }

    private static WorkbenchRecipe gunRecipe(String category, ResourceLocation gun, Optional<BlueprintType> blueprint) {
        return new WorkbenchRecipe(new ResourceLocation("opdhcore:test"), category,
                new WorkbenchRecipe.Output(WorkbenchRecipe.OutputType.TACZ_GUN, gun, 1),
                List.of(ingredient(IngredientType.ITEM, "minecraft:iron_ingot", 1)), blueprint, WorkbenchRecipe.Minigame.NONE);
    }
}
