// Stand-in for Minecraft's EntityModelSet: bakes a layer into parts; every layer here has the humanoid parts.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

public class EntityModelSet {
    private static final String[] HUMANOID_PARTS =
            {"head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg"};

    /** bakeLayer: a fresh root part. */
    public ModelPart m_171103_(ModelLayerLocation layer) {
        // The layer is ignored here; Minecraft bakes that layer's own definition.
        Map<String, ModelPart> children = new HashMap<>();
        for (String name : HUMANOID_PARTS) {
            children.put(name, new ModelPart(Map.of()));
        }
        return new ModelPart(children);
    }
}
