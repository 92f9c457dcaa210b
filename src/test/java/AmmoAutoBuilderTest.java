/*
 * Tests the AmmoAutoBuilder tool end to end by starting it in a separate JVM inside a temporary
 * folder and reading the files it leaves. One test lays out extracted_ammo_recipes with one
 * subfolder per source and expects mapped files rewritten under
 * src/main/resources/data/<namespace>/recipes/ammo, special ones copied unchanged and unmapped
 * ones skipped; here the namespace is the folder name up to its first dash, so
 * tacz-1.20.1-1.1.8-hotfix gives tacz. The other test runs with no input folder at all.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 25: the standalone tool, run as the README says, from a folder holding extracted_ammo_recipes/. */
class AmmoAutoBuilderTest {

    private static String runIn(Path dir) throws IOException, InterruptedException {
        // Uses this JVM's class path and the temp folder as working directory, so the tool's
        // relative paths resolve inside it; stderr is merged into the returned text.
        Process process = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "AmmoAutoBuilder")
                .directory(dir.toFile()).redirectErrorStream(true).start();
        // Output is read fully before waitFor so the child cannot stall on a full pipe; a non-zero
        // exit code fails the test.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor());
        return out;
    }

    @Test
    void rewritesMappedFilesIntoTheirNamespaceAndCopiesSpecialOnes(@TempDir Path dir) throws Exception {
        Path input = dir.resolve("extracted_ammo_recipes");
        Files.createDirectories(input.resolve("tacz-1.20.1-1.1.8-hotfix"));
        Files.createDirectories(input.resolve("lradd-1.20.1-0.3.0"));
        String hollowPoint = "{\n  \"type\": \"tacz:gun_smith_table_crafting\",\n  \"materials\": [\n"
                + "    {\"item\": {\"tag\": \"forge:ingots/copper\"}, \"count\": 2},\n"
                + "    {\"item\": {\"item\": \"minecraft:gunpowder\"}, \"count\": 3}\n  ],\n"
                + "  \"result\": {\"type\": \"ammo\", \"id\": \"tacz:9mm\", \"count\": 30}\n}";
        Files.writeString(input.resolve("tacz-1.20.1-1.1.8-hotfix/9mm.json"), hollowPoint);
        // Same content as 9mm.json under another name, so its absence afterwards shows the mapping
        // goes by file name, not content.
        Files.writeString(input.resolve("tacz-1.20.1-1.1.8-hotfix/not_mapped.json"), hollowPoint);
        Files.writeString(input.resolve("lradd-1.20.1-0.3.0/arrow.json"), "{\"special\": true}");

        runIn(dir);

        Path data = dir.resolve("src/main/resources/data");
        JsonObject written = JsonParser.parseString(Files.readString(data.resolve("tacz/recipes/ammo/9mm.json"))).getAsJsonObject();
        // 9mm is a hollow-point file: the hp template, with the budget 2 + 3 = 5 spread by each ratio / 3.
        JsonArray materials = written.getAsJsonArray("materials");
        List<String> got = new ArrayList<>();
        materials.forEach(m -> {
            JsonObject item = m.getAsJsonObject().getAsJsonObject("item");
            // Tags get a leading # so a tag and an item with the same id compare differently; the
            // resulting list is compared in order.
            String id = item.has("tag") ? "#" + item.get("tag").getAsString() : item.get("item").getAsString();
            got.add(id + "*" + m.getAsJsonObject().get("count").getAsInt());
        });
        assertEquals(List.of("#forge:ingots/lead*3", "#forge:ingots/copper*1", "superbwarfare:primer*1",
                "#forge:gunpowder*1", "immersiveengineering:empty_casing*1"), got);
        assertEquals("tacz:9mm", written.getAsJsonObject("result").get("id").getAsString());
        assertEquals("{\"special\": true}", Files.readString(data.resolve("lradd/recipes/ammo/arrow.json")));
        assertFalse(Files.exists(data.resolve("tacz/recipes/ammo/not_mapped.json")));
    }

    @Test
    void saysSoWhenTheInputFolderIsMissing(@TempDir Path dir) throws Exception {
        // runIn still requires exit code 0, so the missing folder must be reported in the output
        // rather than by failing, and no src tree may be created.
        String out = runIn(dir);
        assertTrue(out.contains("'extracted_ammo_recipes'"), out);
        assertFalse(Files.exists(dir.resolve("src")));
    }
}
