// Stand-in for Forge's RegisterKeyMappingsEvent: collects the key mappings mods register.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    private final List<KeyMapping> mappings = new ArrayList<>();

    public void register(KeyMapping mapping) {
        // Only collects the mapping, unlike Forge, which adds it to the game options' key list.
        mappings.add(mapping);
    }

    /** Stand-in only: the mappings registered, in order. */
    public List<KeyMapping> mappings() {
        return mappings;
    }
}
