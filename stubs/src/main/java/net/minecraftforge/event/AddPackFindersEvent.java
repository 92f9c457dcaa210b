// Stand-in for Forge's AddPackFindersEvent: collects the pack sources offered for one pack type.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.RepositorySource;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class AddPackFindersEvent extends Event implements IModBusEvent {
    private final PackType packType;
    private final List<RepositorySource> sources = new ArrayList<>();

    public AddPackFindersEvent(PackType packType) {
        this.packType = packType;
    }

    public PackType getPackType() {
        return packType;
    }

    /**
     * Kept in a list here; Forge passes each source straight to its consumer.
     */
    public void addRepositorySource(RepositorySource source) {
        sources.add(source);
    }

    public List<RepositorySource> sources() {
        return sources;
    }
}
