// Stand-in for Minecraft's numeric tags (byte 1, short 2, int 3, long 4, float 5, double 6).
package net.minecraft.nbt;

public record NumericTag(byte id, Number value) implements Tag {
    private static final String SUFFIX = " bsLfd";

    public byte m_7060_() { return id; }

    public Tag m_6426_() { return this; }

    @Override
    public String toString() {
        char suffix = SUFFIX.charAt(id - 1);
        return value + (id == 3 ? "" : String.valueOf(suffix));
    }
}
