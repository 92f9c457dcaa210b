/*
 * Ships the server's current crafting configuration to clients as one packet. create snapshots the
 * settings, material groups, blueprint mappings and recipes. encode writes them section by section
 * as count-prefixed lists, and decode rebuilds each section into an insertion-ordered map in
 * exactly the same order; handle then passes the result to ClientSync on the client. The pairs
 * writeIds/readIds and writeRecipe/readRecipe must match field for field, because the buffer
 * carries no field names and one mismatch shifts every later read.
 */
package com.u888.OPDHcore.network;

import com.u888.OPDHcore.client.ClientSync;
import com.u888.OPDHcore.recipe.BlueprintMap;
import com.u888.OPDHcore.recipe.MaterialGroups;
import com.u888.OPDHcore.recipe.RecipeLoader;
import com.u888.OPDHcore.recipe.RecipeMultipliers;
import com.u888.OPDHcore.recipe.WorkbenchRecipe;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> client. The complete synced configuration snapshot: material tag groups, item
 * blueprint requirements, every workbench recipe, and the shared factor settings.
 */
public final class SyncPacket {

    private final Map<String, MaterialGroups.Group> groups;
    private final BlueprintMap.Mapping blueprints;
    private final Map<ResourceLocation, WorkbenchRecipe> recipes;
    private final RecipeMultipliers.Settings settings;

    private SyncPacket(Map<String, MaterialGroups.Group> groups, BlueprintMap.Mapping blueprints,
                       Map<ResourceLocation, WorkbenchRecipe> recipes,
                       RecipeMultipliers.Settings settings) {
        this.groups = groups;
        this.blueprints = blueprints;
        this.recipes = recipes;
        this.settings = settings;
    }

    /** Captures the current config state for sending to clients. */
    public static SyncPacket create() {
        // No copy is made here; the fields hold the very objects these calls return.
        return new SyncPacket(MaterialGroups.definitions(), BlueprintMap.definitions(),
                RecipeLoader.getRecipes(), RecipeMultipliers.current());
    }

    public Map<String, MaterialGroups.Group> groups() {
        return groups;
    }

    public BlueprintMap.Mapping blueprints() {
        return blueprints;
    }

    public Map<ResourceLocation, WorkbenchRecipe> recipes() {
        return recipes;
    }

    public RecipeMultipliers.Settings settings() {
        return settings;
    }

    public void encode(FriendlyByteBuf buf) {
        // Settings go first and are written and read by RecipeMultipliers.Settings itself, so its
        // write and read must agree before any section below can be parsed.
        settings.write(buf);

        // Each section starts with its entry count, which decode uses as a countdown; with zero
        // groups only the count is written and decode's loop never runs.
        buf.m_130130_(groups.size());
        groups.forEach((name, group) -> {
            buf.m_130070_(name);
            writeIds(buf, group.tags());
            writeIds(buf, group.items());
        });

        buf.m_130130_(blueprints.items().size());
        blueprints.items().forEach((id, type) -> {
            buf.m_130085_(id);
            buf.m_130068_(type);
        });

        // Blueprint items and blueprint categories travel as two separate counted sections and are
        // joined back into one Mapping on decode.
        buf.m_130130_(blueprints.categories().size());
        blueprints.categories().forEach((name, type) -> {
            buf.m_130070_(name);
            buf.m_130068_(type);
        });

        buf.m_130130_(recipes.size());
        // Only the values are sent, and decode rebuilds the keys from each recipe's own id. A map
        // entry whose key differs from its recipe's id therefore arrives under the recipe's id,
        // and two recipes with the same id collapse to the last one read.
        recipes.values().forEach(recipe -> writeRecipe(buf, recipe));
    }

    public static SyncPacket decode(FriendlyByteBuf buf) {
        RecipeMultipliers.Settings settings = RecipeMultipliers.Settings.read(buf);

        Map<String, MaterialGroups.Group> groups = new LinkedHashMap<>();
        // Counting down from the received size reads exactly that many entries; for example, a
        // count of 3 reads three name, tags and items triples.
        for (int i = buf.m_130242_(); i > 0; i--) {
            String name = buf.m_130277_();
            // Java evaluates the two readIds calls left to right, so the list encode wrote first
            // (the tags) becomes the first constructor argument.
            groups.put(name, new MaterialGroups.Group(readIds(buf), readIds(buf)));
        }

        Map<ResourceLocation, WorkbenchRecipe.BlueprintType> blueprintItems = new LinkedHashMap<>();
        for (int i = buf.m_130242_(); i > 0; i--) {
            blueprintItems.put(buf.m_130281_(), buf.m_130066_(WorkbenchRecipe.BlueprintType.class));
        }

        Map<String, WorkbenchRecipe.BlueprintType> blueprintCategories = new LinkedHashMap<>();
        for (int i = buf.m_130242_(); i > 0; i--) {
            blueprintCategories.put(buf.m_130277_(), buf.m_130066_(WorkbenchRecipe.BlueprintType.class));
        }

        Map<ResourceLocation, WorkbenchRecipe> recipes = new LinkedHashMap<>();
        for (int i = buf.m_130242_(); i > 0; i--) {
            WorkbenchRecipe recipe = readRecipe(buf);
            recipes.put(recipe.id(), recipe);
        }

        return new SyncPacket(groups, new BlueprintMap.Mapping(blueprintItems, blueprintCategories),
                recipes, settings);
    }

    public static void handle(SyncPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The local flag is taken from the context before the work is queued and goes along with
        // the packet to ClientSync.handle.
        boolean local = context.getNetworkManager().m_129531_();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientSync.handle(packet, local)));
        context.setPacketHandled(true);
    }

    private static void writeIds(FriendlyByteBuf buf, List<ResourceLocation> ids) {
        buf.m_130130_(ids.size());
        ids.forEach(buf::m_130085_);
    }

    private static List<ResourceLocation> readIds(FriendlyByteBuf buf) {
        int size = buf.m_130242_();
        // The received size only pre-sizes the list; an empty list makes the round trip as a
        // single zero count.
        List<ResourceLocation> ids = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            ids.add(buf.m_130281_());
        }
        return ids;
    }

    private static void writeRecipe(FriendlyByteBuf buf, WorkbenchRecipe recipe) {
        buf.m_130085_(recipe.id());
        buf.m_130070_(recipe.category());

        WorkbenchRecipe.Output output = recipe.output();
        buf.m_130068_(output.type());
        buf.m_130085_(output.id());
        buf.m_130130_(output.count());
        buf.m_130079_(output.nbt());

        buf.m_130130_(recipe.ingredients().size());
        for (WorkbenchRecipe.Ingredient ingredient : recipe.ingredients()) {
            buf.m_130068_(ingredient.type());
            buf.m_130070_(ingredient.value());
            buf.m_130130_(ingredient.count());
        }

        // The optional blueprint is sent as a presence boolean, followed by the value only when it
        // is present; readRecipe reads the value only when that boolean is true.
        buf.writeBoolean(recipe.blueprint().isPresent());
        recipe.blueprint().ifPresent(buf::m_130068_);

        buf.m_130068_(recipe.minigame().type());
        buf.m_130130_(recipe.minigame().rounds());
        buf.writeDouble(recipe.minigame().speed());
        buf.writeDouble(recipe.minigame().zoneWidth());
    }

    private static WorkbenchRecipe readRecipe(FriendlyByteBuf buf) {
        ResourceLocation id = buf.m_130281_();
        String category = buf.m_130277_();

        WorkbenchRecipe.Output output = new WorkbenchRecipe.Output(
                buf.m_130066_(WorkbenchRecipe.OutputType.class),
                buf.m_130281_(),
                buf.m_130242_(),
                buf.m_130260_());

        int ingredientCount = buf.m_130242_();
        List<WorkbenchRecipe.Ingredient> ingredients = new ArrayList<>(ingredientCount);
        for (int i = 0; i < ingredientCount; i++) {
            ingredients.add(new WorkbenchRecipe.Ingredient(
                    buf.m_130066_(WorkbenchRecipe.IngredientType.class),
                    buf.m_130277_(),
                    buf.m_130242_()));
        }

        Optional<WorkbenchRecipe.BlueprintType> blueprint = buf.readBoolean()
                ? Optional.of(buf.m_130066_(WorkbenchRecipe.BlueprintType.class))
                : Optional.empty();

        WorkbenchRecipe.Minigame minigame = new WorkbenchRecipe.Minigame(
                buf.m_130066_(WorkbenchRecipe.MinigameType.class),
                buf.m_130242_(),
                buf.readDouble(),
                buf.readDouble());

        // List.copyOf wraps the decoded ingredients in an unmodifiable list before they are stored
        // in the recipe.
        return new WorkbenchRecipe(id, category, output, List.copyOf(ingredients), blueprint, minigame);
    }
}
