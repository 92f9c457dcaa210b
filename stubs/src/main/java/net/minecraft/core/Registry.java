// Stand-in for Minecraft's Registry: id <-> value lookups over registered entries.
package net.minecraft.core;

public interface Registry<T> extends Iterable<T> {
}
