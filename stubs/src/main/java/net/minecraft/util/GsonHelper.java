// Stand-in for Minecraft's GsonHelper: typed JSON getters that throw JsonSyntaxException on a bad or missing field.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.Reader;

public final class GsonHelper {
    private GsonHelper() {}

    /** parse */
    public static JsonObject m_13859_(Reader reader) {
        // JsonParser.parseReader reads leniently, so comments, unquoted names and single quotes
        // pass here; the game's parse reads strictly.
        JsonElement element = JsonParser.parseReader(reader);
        if (!element.isJsonObject()) throw new JsonSyntaxException("Expected a JSON object");
        return element.getAsJsonObject();
    }

    private static JsonElement member(JsonObject json, String key) {
        if (!json.has(key)) throw new JsonSyntaxException("Missing " + key + ", expected to find a value");
        return json.get(key);
    }

    /** convertToString */
    public static String m_13805_(JsonElement element, String name) {
        if (element.isJsonPrimitive()) return element.getAsString();
        // The game's message names the element's JSON type; here the element itself is printed.
        throw new JsonSyntaxException("Expected " + name + " to be a string, was " + element);
    }

    /** getAsString */
    public static String m_13906_(JsonObject json, String key) {
        return m_13805_(member(json, key), key);
    }

    /** getAsString with a default */
    public static String m_13851_(JsonObject json, String key, String fallback) {
        return json.has(key) ? m_13805_(json.get(key), key) : fallback;
    }

    /** convertToJsonObject */
    public static JsonObject m_13918_(JsonElement element, String name) {
        if (element.isJsonObject()) return element.getAsJsonObject();
        throw new JsonSyntaxException("Expected " + name + " to be a JsonObject, was " + element);
    }

    /** getAsJsonObject */
    public static JsonObject m_13930_(JsonObject json, String key) {
        return m_13918_(member(json, key), key);
    }

    /** getAsJsonObject with a default */
    public static JsonObject m_13841_(JsonObject json, String key, JsonObject fallback) {
        return json.has(key) ? m_13918_(json.get(key), key) : fallback;
    }

    /** convertToJsonArray */
    public static JsonArray m_13924_(JsonElement element, String name) {
        if (element.isJsonArray()) return element.getAsJsonArray();
        throw new JsonSyntaxException("Expected " + name + " to be a JsonArray, was " + element);
    }

    /** getAsJsonArray */
    public static JsonArray m_13933_(JsonObject json, String key) {
        return m_13924_(member(json, key), key);
    }

    private static JsonElement number(JsonElement element, String key) {
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber()) return element;
        throw new JsonSyntaxException("Expected " + key + " to be a number, was " + element);
    }

    /** getAsInt with a default */
    public static int m_13824_(JsonObject json, String key, int fallback) {
        return json.has(key) ? number(json.get(key), key).getAsInt() : fallback;
    }

    /** getAsDouble with a default */
    public static double m_144742_(JsonObject json, String key, double fallback) {
        return json.has(key) ? number(json.get(key), key).getAsDouble() : fallback;
    }
}
