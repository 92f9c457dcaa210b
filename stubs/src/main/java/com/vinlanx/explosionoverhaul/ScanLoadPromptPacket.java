// Stand-in for Explosion Overhaul's ScanLoadPromptPacket: tells the client to show or hide the "load the stored
// block index?" prompt.
package com.vinlanx.explosionoverhaul;

public record ScanLoadPromptPacket(boolean show) {
}
