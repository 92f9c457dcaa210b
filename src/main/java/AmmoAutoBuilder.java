/*
 * Generates ammo recipe JSON files from the extracted recipes in extracted_ammo_recipes. Each file
 * is looked up by its mod folder and file name in categoryMap and written to
 * src/main/resources/data/<namespace>/recipes/ammo. The three maps (templates, categoryMap,
 * namespaceMap) are filled first and are read only while the files are walked. Files of category
 * "special" are copied unchanged. All other files have their "materials" array replaced by the
 * category's template, with counts scaled from the sum of the original counts.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AmmoAutoBuilder {

    /**
     * One output material entry. id is written verbatim. type "tag" writes a "tag" key, and any
     * other value writes an "item" key. ratio multiplies the count budget.
     */
    static class Mat {
        String id, type;
        double ratio;
        Mat(String id, String type, double ratio) {
            this.id = id; this.type = type; this.ratio = ratio;
        }
    }

    /**
     * A category's materials in output order. Only the last entry in mats is written without a
     * trailing comma.
     */
    static class Template {
        String label;
        List<Mat> mats;
        Template(String label, List<Mat> mats) {
            this.label = label; this.mats = mats;
        }
    }

    public static void main(String[] args) {

        // Material templates per ammo category
        Map<String, Template> templates = new HashMap<>();

        // Keys here must match the category values used in categoryMap. "special" has no template
        // because those files are copied rather than rebuilt.
        templates.put("normal", new Template("Normal (FMJ)", Arrays.asList(
                new Mat("forge:ingots/lead", "tag", 1.00),
                new Mat("forge:ingots/copper", "tag", 1.00),
                new Mat("superbwarfare:primer", "item", 0.20),
                new Mat("forge:gunpowder", "tag", 0.50),
                new Mat("immersiveengineering:empty_casing", "item", 0.20)
        )));
        templates.put("ap", new Template("AP (Z\u0131rh Delici)", Arrays.asList(
                new Mat("superbwarfare:raw_cemented_carbide_powder", "item", 0.80),
                new Mat("superbwarfare:steel_ingot", "item", 1.20),
                new Mat("superbwarfare:primer", "item", 0.20),
                new Mat("forge:gunpowder", "tag", 0.60),
                new Mat("immersiveengineering:empty_casing", "item", 0.20)
        )));
        templates.put("hp", new Template("JHP (Geni\u015fleyen U\u00e7lu)", Arrays.asList(
                new Mat("forge:ingots/lead", "tag", 1.60),
                new Mat("forge:ingots/copper", "tag", 0.50),
                new Mat("superbwarfare:primer", "item", 0.20),
                new Mat("forge:gunpowder", "tag", 0.40),
                new Mat("immersiveengineering:empty_casing", "item", 0.20)
        )));
        templates.put("incendiary", new Template("Yang\u0131n (Incendiary)", Arrays.asList(
                new Mat("forge:ingots/iron", "tag", 0.60),
                new Mat("forge:dusts/sulfur", "tag", 1.00),
                new Mat("forge:ingots/copper", "tag", 0.70),
                new Mat("forge:gunpowder", "tag", 0.60),
                new Mat("immersiveengineering:empty_casing", "item", 0.20)
        )));
        templates.put("he", new Template("HE (Patlay\u0131c\u0131)", Arrays.asList(
                new Mat("superbwarfare:steel_ingot", "item", 1.80),
                new Mat("superbwarfare:high_energy_explosives", "item", 1.40),
                new Mat("superbwarfare:primer", "item", 0.25),
                new Mat("forge:ingots/iron", "tag", 1.20),
                new Mat("immersiveengineering:empty_shell", "item", 0.25)
        )));

        // Category per recipe file
        Map<String, String> categoryMap = new HashMap<>();

        // DAFFA'S ARSENAL
        categoryMap.put("daffas_arsenal-3.6.0/500.json", "ap");
        // Keys have the form "modFolder/fileName", matching the first two segments of a file's
        // path relative to the input folder. A later put for the same key replaces the earlier
        // category.
        categoryMap.put("daffas_arsenal-3.6.0/acp45.json", "hp");
        categoryMap.put("daffas_arsenal-3.6.0/daffas_40mm.json", "he");
        categoryMap.put("daffas_arsenal-3.6.0/elektrikal.json", "incendiary");
        // Files mapped to "special" bypass the templates and are written out byte-for-byte as
        // read.
        categoryMap.put("daffas_arsenal-3.6.0/water.json", "special");

        // ENDLESS AMMO
        String[] eaNormal = {"10g", "20g", "300blk", "3030win", "338arc", "366tkm", "410bore", "4g", "556x30", "602x41", "68tvcm", "6arc", "792x33", "9x39"};
        // Each loop builds its keys from the folder prefix plus ".json", so "10g" becomes
        // "endlessammo-2.0/10g.json".
        for (String m : eaNormal) categoryMap.put("endlessammo-2.0/" + m + ".json", "normal");
        String[] eaAp = {"127x108", "127x55", "145x114", "300winmag", "338norma", "408cheytac", "416barrett", "454casull", "458hamr", "458socom", "458winmag", "50beowulf", "65creedmoor", "86blk", "950jdj"};
        for (String m : eaAp) categoryMap.put("endlessammo-2.0/" + m + ".json", "ap");
        String[] eaHp = {"10mm", "17hmr", "22hornet", "22lr", "27kolibri", "32acp", "357sig", "380auto", "40sw", "44magnum", "44special", "50gi", "58x21", "75fk", "9x18", "9x21"};
        for (String m : eaHp) categoryMap.put("endlessammo-2.0/" + m + ".json", "hp");
        categoryMap.put("endlessammo-2.0/20x102.json", "he");

        // LRADD
        categoryMap.put("lradd-1.20.1-0.3.0/2mm_ec.json", "ap");
        categoryMap.put("lradd-1.20.1-0.3.0/545x39.json", "normal");
        categoryMap.put("lradd-1.20.1-0.3.0/arrow.json", "special");
        categoryMap.put("lradd-1.20.1-0.3.0/flintlock_bullet.json", "normal");
        categoryMap.put("lradd-1.20.1-0.3.0/fusion_cell.json", "special");
        categoryMap.put("lradd-1.20.1-0.3.0/m993.json", "ap");
        categoryMap.put("lradd-1.20.1-0.3.0/nail.json", "special");

        // TACZ
        String[] taczNormal = {"12g", "308", "30_06", "545x39", "556x45", "58x42", "68x51fury", "762x39", "762x54", "792x57"};
        for (String m : taczNormal) categoryMap.put("tacz-1.20.1-1.1.8-hotfix/" + m + ".json", "normal");
        String[] taczAp = {"338", "45_70", "500mag", "50bmg", "57x28", "762x25"};
        for (String m : taczAp) categoryMap.put("tacz-1.20.1-1.1.8-hotfix/" + m + ".json", "ap");
        String[] taczHp = {"22wmr", "357mag", "45acp", "46x30", "50ae", "9mm"};
        for (String m : taczHp) categoryMap.put("tacz-1.20.1-1.1.8-hotfix/" + m + ".json", "hp");
        categoryMap.put("tacz-1.20.1-1.1.8-hotfix/40mm.json", "he");
        categoryMap.put("tacz-1.20.1-1.1.8-hotfix/rpg_rocket.json", "he");

        // Folder to namespace mapping
        Map<String, String> namespaceMap = new HashMap<>();
        // Maps an input folder to the namespace folder used in the output path. A folder missing
        // from this map falls back to its own name through getOrDefault.
        namespaceMap.put("daffas_arsenal-3.6.0", "daffas_arsenal");
        namespaceMap.put("endlessammo-2.0", "ea");
        namespaceMap.put("lradd-1.20.1-0.3.0", "lradd");
        namespaceMap.put("tacz-1.20.1-1.1.8-hotfix", "tacz");

        // Both paths are relative to the process working directory.
        Path inputDir = Paths.get("extracted_ammo_recipes");
        Path outputDir = Paths.get("src", "main", "resources", "data");

        // When the input folder is missing, nothing is created or written.
        if (!Files.exists(inputDir)) {
            System.out.println("HATA: 'extracted_ammo_recipes' klas\u00f6r\u00fc bulunamad\u0131!");
            return;
        }

        System.out.println("Otomatik klasorleme ve json uretimi basladi...");
        int count = 0;

        try {
            // Collect all files first, then process them
            List<Path> files = new ArrayList<>();
            // Files.walk descends into subfolders, but only regular files are kept. They are
            // gathered into a list before any is processed.
            Files.walk(inputDir)
                    .filter(Files::isRegularFile)
                    .forEach(files::add);

            for (Path file : files) {
                try {
                    // Backslashes are turned into '/' so Windows paths split the same way as Unix
                    // ones.
                    String relativePath = inputDir.relativize(file).toString().replace("\\", "/");
                    String[] parts = relativePath.split("/");

                    // A file sitting directly in the input root has a single segment and is
                    // skipped. For deeper files only the first two segments form the key, so
                    // "a/b/c.json" is looked up as "a/b".
                    if (parts.length < 2) continue;
                    String modFolder = parts[0];
                    String fileName = parts[1];
                    String key = modFolder + "/" + fileName;

                    // Unmapped files are skipped silently and not counted.
                    if (!categoryMap.containsKey(key)) continue;
                    String category = categoryMap.get(key);
                    String namespace = namespaceMap.getOrDefault(modFolder, modFolder);

                    String content = Files.readString(file);
                    // createDirectories does nothing if the folder already exists.
                    // Files.writeString then replaces any earlier output of the same name.
                    Path outPathDir = outputDir.resolve(namespace).resolve("recipes").resolve("ammo");
                    Files.createDirectories(outPathDir);

                    if (category.equals("special")) {
                        Files.writeString(outPathDir.resolve(fileName), content);
                        count++;
                        continue;
                    }

                    Template tmpl = templates.get(category);
                    // Only the first "materials" text in the file is used. If it is absent,
                    // nothing is written and count is unchanged.
                    int arrayStart = content.indexOf("\"materials\"");
                    if (arrayStart != -1) {
                        // Scans from the first '[' after "materials", tracking nesting depth, to
                        // find its matching ']'. If no match is found, bracketEnd stays -1 and the
                        // substring call throws, which the per-file catch reports.
                        int bracketStart = content.indexOf("[", arrayStart);
                        int bracketEnd = -1, bracketCount = 0;
                        for (int i = bracketStart; i < content.length(); i++) {
                            if (content.charAt(i) == '[') bracketCount++;
                            else if (content.charAt(i) == ']') {
                                bracketCount--;
                                if (bracketCount == 0) { bracketEnd = i; break; }
                            }
                        }

                        // Every "count" number inside the array is summed, including nested ones.
                        // For example, counts 3, 2 and 1 give 6.
                        Matcher countMatcher = Pattern.compile("\"count\"\\s*:\\s*(\\d+)").matcher(content.substring(bracketStart, bracketEnd + 1));
                        int totalBudget = 0;
                        while (countMatcher.find()) totalBudget += Integer.parseInt(countMatcher.group(1));
                        // Small recipes are raised to a budget of 4, so a total of 2 becomes 4.
                        int finalBudget = Math.max(totalBudget, 4);

                        StringBuilder newMats = new StringBuilder("[\n");
                        for (int i = 0; i < tmpl.mats.size(); i++) {
                            Mat mat = tmpl.mats.get(i);
                            // Scale the budget by the material ratio, divided by 3, at least 1
                            int mCount = Math.max(1, (int) Math.round(finalBudget * mat.ratio / 3.0));
                            newMats.append("    {\n");
                            newMats.append("      \"item\": {\n");
                            // Each material id sits inside a nested "item" object, whose inner key
                            // is either "tag" or "item".
                            newMats.append(mat.type.equals("tag") ? "        \"tag\": \"" : "        \"item\": \"").append(mat.id).append("\"\n");
                            newMats.append("      },\n");
                            newMats.append("      \"count\": ").append(mCount).append("\n    }");
                            // A comma is placed only between entries, keeping the array valid
                            // JSON.
                            if (i < tmpl.mats.size() - 1) newMats.append(",");
                            newMats.append("\n");
                        }
                        newMats.append("  ]");

                        // Text before the '[' and after its matching ']' is kept verbatim, so the
                        // other recipe fields survive. Only the materials array is rebuilt, with
                        // fixed indentation.
                        String newContent = content.substring(0, bracketStart) + newMats + content.substring(bracketEnd + 1);
                        Files.writeString(outPathDir.resolve(fileName), newContent);
                        count++;
                    }
                } catch (Exception e) { System.out.println("Hata: " + file); }
            }
            // count covers both copied special files and rebuilt files. Files skipped or failing
            // inside the loop are excluded.
            System.out.println("ISLEM TAMAM! Toplam " + count + " adet mermi JSON dosyasi 'src/main/resources/data/MOD_ADI/recipes/ammo' icine basariyla yerlestirildi.");

        } catch (IOException e) { e.printStackTrace(); }
    }
}
