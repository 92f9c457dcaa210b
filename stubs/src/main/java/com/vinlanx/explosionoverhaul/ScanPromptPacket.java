// Stand-in for Explosion Overhaul's ScanPromptPacket: tells the client to show or hide the "scan?" prompt.
package com.vinlanx.explosionoverhaul;

public record ScanPromptPacket(boolean show) {
}
