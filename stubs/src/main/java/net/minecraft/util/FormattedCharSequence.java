// Stand-in for Minecraft's FormattedCharSequence: one line of display text, kept as its plain string.
package net.minecraft.util;

public interface FormattedCharSequence {
    /** Stand-in only: the line's text. */
    String text();

    /** Stand-in only: a line holding the given text. */
    static FormattedCharSequence of(String text) {
        return () -> text;
    }
}
