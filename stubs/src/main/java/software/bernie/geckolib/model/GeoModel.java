// Stand-in for GeckoLib's GeoModel: names the model/texture/animation resources, holds the bones in its
// processor and offers the setCustomAnimations hook. Bones come from registerGeoBone or loadBones.
package software.bernie.geckolib.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import software.bernie.geckolib.core.animation.AnimationState;

public abstract class GeoModel<T extends GeoAnimatable> {
    private final AnimationProcessor<T> processor = new AnimationProcessor<>();
    private boolean bonesLoaded;

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
    }

    public AnimationProcessor<T> getAnimationProcessor() {
        return processor;
    }

    /**
     * Stub-only: registers the bones named in the model's geo.json, read from the class path at
     * assets/&lt;namespace&gt;/&lt;path&gt;. Runs once; a missing file leaves the bones as they are.
     */
    public void loadBones(T animatable) {
        if (bonesLoaded) {
            return;
        }
        bonesLoaded = true;
        ResourceLocation model = getModelResource(animatable);
        String path = "assets/" + model.m_135827_() + "/" + model.m_135815_();
        InputStream in = GeoModel.class.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            return;
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            loadBones(reader);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + path, e);
        }
    }

    /** Stub-only: registers every bone name found under minecraft:geometry[*].bones[*].name. */
    public void loadBones(Reader geoJson) {
        JsonObject root = JsonParser.parseReader(geoJson).getAsJsonObject();
        JsonArray geometries = root.getAsJsonArray("minecraft:geometry");
        if (geometries == null) {
            return;
        }
        for (JsonElement geometry : geometries) {
            JsonArray bones = geometry.getAsJsonObject().getAsJsonArray("bones");
            if (bones == null) {
                continue;
            }
            for (JsonElement bone : bones) {
                processor.registerGeoBone(new GeoBone(bone.getAsJsonObject().get("name").getAsString()));
            }
        }
    }
}
