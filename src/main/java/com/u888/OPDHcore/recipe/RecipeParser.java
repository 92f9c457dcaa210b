/*
 * Turns one recipe JSON object into a WorkbenchRecipe, and rejects bad data found by its own
 * checks with JsonSyntaxException. RecipeLoader counts that as a failed file because it catches
 * RuntimeException. parse reads the top-level fields and hands output, nbt, ingredients and
 * minigame to helpers. Those helpers share parseId for namespace defaulting, parseCount for the
 * count rule and parseEnum for case-insensitive enum names. OUTPUT_KEYS is filled once in the
 * static block and only read afterwards.
 */
package com.u888.OPDHcore.recipe;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;

/**
 * Parses workbench recipe JSON. Output forms: "item", "tacz_ammo",
 * "tacz_gun", "tacz_attachment", or the generic
 * {"type": "ammo|gun|attachment|item", "id": ...}.
 */
final class RecipeParser {
    /**
     * Insertion order fixes the order of keys listed in the output error message.
     */
    private static final Map<String, WorkbenchRecipe.OutputType> OUTPUT_KEYS = new LinkedHashMap<>();

    static {
        OUTPUT_KEYS.put("item", WorkbenchRecipe.OutputType.ITEM);
        OUTPUT_KEYS.put("tacz_ammo", WorkbenchRecipe.OutputType.TACZ_AMMO);
        OUTPUT_KEYS.put("tacz_gun", WorkbenchRecipe.OutputType.TACZ_GUN);
        OUTPUT_KEYS.put("tacz_attachment", WorkbenchRecipe.OutputType.TACZ_ATTACHMENT);
    }

    private RecipeParser() {
    }

    static WorkbenchRecipe parse(JsonObject json) {
        // An id without a namespace is placed under opdhcore, so "oak_table" becomes
        // opdhcore:oak_table.
        ResourceLocation id = parseId(GsonHelper.m_13906_(json, "id"));
        String category = GsonHelper.m_13906_(json, "category");
        WorkbenchRecipe.Output output = parseOutput(GsonHelper.m_13930_(json, "output"));
        List<WorkbenchRecipe.Ingredient> ingredients = parseIngredients(GsonHelper.m_13933_(json, "ingredients"));
        // Optional blueprint gate; an absent field means no blueprint
        Optional<WorkbenchRecipe.BlueprintType> blueprint = json.has("blueprint")
                ? Optional.of(parseEnum(WorkbenchRecipe.BlueprintType.class,
                GsonHelper.m_13906_(json, "blueprint"), "blueprint"))
                : Optional.empty();
        // A missing minigame field gives the shared Minigame.NONE rather than null.
        WorkbenchRecipe.Minigame minigame = json.has("minigame")
                ? parseMinigame(GsonHelper.m_13930_(json, "minigame"))
                : WorkbenchRecipe.Minigame.NONE;
        return new WorkbenchRecipe(id, category, output, ingredients, blueprint, minigame);
    }

    private static ResourceLocation parseId(String raw) {
        // Only a missing colon adds the default namespace: "minecraft:stick" is kept as is, while
        // "stick" becomes "opdhcore:stick".
        String full = raw.contains(":") ? raw : "opdhcore:" + raw;
        ResourceLocation id = ResourceLocation.m_135820_(full);
        // A null result becomes JsonSyntaxException, so a bad id is counted like any other syntax
        // error.
        if (id == null) {
            throw new JsonSyntaxException("Invalid id: " + raw);
        }
        return id;
    }

    private static WorkbenchRecipe.Output parseOutput(JsonObject json) {
        WorkbenchRecipe.Output output = parseBaseOutput(json);
        CompoundTag nbt = parseNbt(json);
        // The nbt is attached only when present; otherwise the base output is returned unchanged.
        return nbt == null ? output
                : new WorkbenchRecipe.Output(output.type(), output.id(), output.count(), nbt);
    }

    private static CompoundTag parseNbt(JsonObject json) {
        if (!json.has("nbt")) {
            return null;
        }
        JsonElement element = json.get("nbt");
        // The nbt may be a string or a JSON object. A string's content is parsed directly, while
        // an object such as {"Damage":5} is first serialized back to the text {"Damage":5}.
        String snbt = element.isJsonPrimitive() ? element.getAsString() : element.toString();
        try {
            return TagParser.m_129359_(snbt);
        } catch (CommandSyntaxException e) {
            // This is rewrapped so that callers only need to handle JsonSyntaxException for bad
            // data.
            throw new JsonSyntaxException("Invalid output nbt: " + e.getMessage());
        }
    }

    private static WorkbenchRecipe.Output parseBaseOutput(JsonObject json) {
        WorkbenchRecipe.OutputType type = null;
        String key = null;
        int found = 0;
        // Every shorthand key present is counted. {"item":"a","tacz_gun":"b"} gives found=2 and is
        // rejected below.
        for (Map.Entry<String, WorkbenchRecipe.OutputType> entry : OUTPUT_KEYS.entrySet()) {
            if (json.has(entry.getKey())) {
                type = entry.getValue();
                key = entry.getKey();
                found++;
            }
        }
        // The generic form is tried only when no shorthand key exists. {"type":"gun","id":"m4"}
        // yields TACZ_GUN with the id opdhcore:m4.
        if (found == 0 && json.has("type") && json.has("id")) {
            String typeName = GsonHelper.m_13906_(json, "type").toLowerCase(Locale.ROOT);
            type = switch (typeName) {
                case "item" -> WorkbenchRecipe.OutputType.ITEM;
                case "ammo" -> WorkbenchRecipe.OutputType.TACZ_AMMO;
                case "gun" -> WorkbenchRecipe.OutputType.TACZ_GUN;
                case "attachment" -> WorkbenchRecipe.OutputType.TACZ_ATTACHMENT;
                default -> throw new JsonSyntaxException("Unknown output type: " + typeName);
            };
            return new WorkbenchRecipe.Output(type, parseId(GsonHelper.m_13906_(json, "id")), parseCount(json));
        }
        // This is reached when there are no shorthand keys and no complete type + id pair, or when
        // there is more than one shorthand key.
        if (found != 1) {
            throw new JsonSyntaxException("Output needs one of " + OUTPUT_KEYS.keySet() + " or type + id");
        }
        ResourceLocation id = parseId(GsonHelper.m_13906_(json, key));
        return new WorkbenchRecipe.Output(type, id, parseCount(json));
    }

    private static List<WorkbenchRecipe.Ingredient> parseIngredients(JsonArray array) {
        // An empty array is rejected, so every recipe has at least one ingredient.
        if (array.isEmpty()) {
            throw new JsonSyntaxException("Ingredients list is empty");
        }
        List<WorkbenchRecipe.Ingredient> list = new ArrayList<>();
        for (JsonElement element : array) {
            list.add(parseIngredient(GsonHelper.m_13918_(element, "ingredient")));
        }
        return list;
    }

    private static WorkbenchRecipe.Ingredient parseIngredient(JsonObject json) {
        boolean item = json.has("item");
        boolean tag = json.has("tag");
        boolean group = json.has("group");
        // Exactly one kind is allowed. An object with both "item" and "tag" sums to 2 and fails.
        if ((item ? 1 : 0) + (tag ? 1 : 0) + (group ? 1 : 0) != 1) {
            throw new JsonSyntaxException("Ingredient needs exactly one of 'item', 'tag' or 'group'");
        }
        // The count is parsed before the kind is chosen, so item, tag and group all follow the
        // same at-least-1 rule.
        int count = parseCount(json);
        if (group) {
            String name = GsonHelper.m_13906_(json, "group");
            // A leading "$" is optional, so "$metals" and "metals" name the same group.
            if (name.startsWith("$")) {
                name = name.substring(1);
            }
            // A bare "$" becomes empty after stripping and is rejected here.
            if (name.isEmpty()) {
                throw new JsonSyntaxException("Empty group name");
            }
            return new WorkbenchRecipe.Ingredient(WorkbenchRecipe.IngredientType.GROUP, name, count);
        }
        String key = item ? "item" : "tag";
        ResourceLocation id = parseId(GsonHelper.m_13906_(json, key));
        WorkbenchRecipe.IngredientType type = item
                ? WorkbenchRecipe.IngredientType.ITEM
                : WorkbenchRecipe.IngredientType.TAG;
        // Item and tag values are stored as full namespaced strings, so "stick" is stored as
        // "opdhcore:stick".
        return new WorkbenchRecipe.Ingredient(type, id.toString(), count);
    }

    private static WorkbenchRecipe.Minigame parseMinigame(JsonObject json) {
        WorkbenchRecipe.MinigameType type = parseEnum(WorkbenchRecipe.MinigameType.class,
                GsonHelper.m_13851_(json, "type", "none"), "minigame type");
        // A type of none returns the shared NONE without reading or checking rounds, speed or
        // zone_width.
        if (type == WorkbenchRecipe.MinigameType.NONE) {
            return WorkbenchRecipe.Minigame.NONE;
        }
        // When these keys are absent, 1, 1.0 and 0.2 are the values passed alongside rounds, speed
        // and zone_width.
        int rounds = GsonHelper.m_13824_(json, "rounds", 1);
        double speed = GsonHelper.m_144742_(json, "speed", 1.0);
        double zoneWidth = GsonHelper.m_144742_(json, "zone_width", 0.2);
        if (rounds < 1) {
            throw new JsonSyntaxException("Minigame rounds must be at least 1");
        }
        if (speed <= 0.0) {
            throw new JsonSyntaxException("Minigame speed must be above 0");
        }
        // zone_width must lie in (0, 1]: 0.2 passes, while 0 or 1.5 throw.
        if (zoneWidth <= 0.0 || zoneWidth > 1.0) {
            throw new JsonSyntaxException("Minigame zone_width must be in (0, 1]");
        }
        return new WorkbenchRecipe.Minigame(type, rounds, speed, zoneWidth);
    }

    private static int parseCount(JsonObject json) {
        // 1 is passed alongside "count". Zero or negative counts are rejected, which keeps every
        // parsed count at 1 or above.
        int count = GsonHelper.m_13824_(json, "count", 1);
        if (count < 1) {
            throw new JsonSyntaxException("Count must be at least 1");
        }
        return count;
    }

    private static <E extends Enum<E>> E parseEnum(Class<E> type, String raw, String name) {
        try {
            // Upper-casing with Locale.ROOT lets lower-case JSON values match enum constant names
            // whatever the default locale is.
            return Enum.valueOf(type, raw.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            throw new JsonSyntaxException("Unknown " + name + ": " + raw);
        }
    }
}
