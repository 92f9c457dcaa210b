// Stand-in for Minecraft's Pack: an offered pack; made only when its resources hold a pack.mcmeta.
package net.minecraft.server.packs.repository;

import java.nio.file.Files;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

public class Pack {
    private final String id;
    private final PackResources resources;
    private final boolean required;

    private Pack(String id, PackResources resources, boolean required) {
        this.id = id;
        this.resources = resources;
        this.required = required;
    }

    /** readMetaAndCreate: null when the pack has no pack.mcmeta. */
    public static Pack m_245429_(String id, Component title, boolean required, ResourcesSupplier supplier,
                                 PackType type, Position position, PackSource source) {
        // Title, type, position and source are ignored, and only the presence of pack.mcmeta is
        // checked, not its contents.
        PackResources resources = supplier.m_247679_(id);
        if (!Files.isRegularFile(resources.resolve("pack.mcmeta"))) return null;
        return new Pack(id, resources, required);
    }

    /** getId */
    public String m_10446_() {
        return id;
    }

    /** isRequired: a required pack is always selected and cannot be disabled. */
    public boolean m_10449_() {
        return required;
    }

    public PackResources resources() {
        return resources;
    }

    public enum Position {
        TOP, BOTTOM
    }

    @FunctionalInterface
    public interface ResourcesSupplier {
        /** open */
        PackResources m_247679_(String id);
    }
}
