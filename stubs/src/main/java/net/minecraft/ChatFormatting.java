// Stand-in for Minecraft's ChatFormatting colours.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Eight of Minecraft's sixteen colours; the format codes and RESET are absent.
     */
    BLACK, DARK_GRAY, GRAY, WHITE, RED, YELLOW, GREEN, GOLD
}
