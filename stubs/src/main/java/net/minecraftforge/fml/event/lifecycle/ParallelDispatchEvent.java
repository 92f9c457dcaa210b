// Stand-in for Forge's setup events: work queued with enqueueWork runs when the host drains the queue.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class ParallelDispatchEvent extends Event implements IModBusEvent {
    private final List<Runnable> queued = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        queued.add(work);
        // Completes before the work runs; Forge's future completes only after the main thread has
        // run it.
        return CompletableFuture.completedFuture(null);
    }

    /** Runs the queued work in order, as the main thread does after parallel setup. */
    public int runQueuedWork() {
        List<Runnable> work = new ArrayList<>(queued);
        queued.clear();
        work.forEach(Runnable::run);
        return work.size();
    }
}
