// Stand-in for Minecraft's NbtUtils: NBT comparison.
package net.minecraft.nbt;

public final class NbtUtils {
    private NbtUtils() {}

    /** compareNbt: every entry of expected is present in actual (lists element-wise, or any-match when partial). */
    public static boolean m_129235_(Tag expected, Tag actual, boolean partialLists) {
        if (expected == actual || expected == null) return true;
        if (actual == null || expected.getClass() != actual.getClass()) return false;
        if (expected instanceof CompoundTag e && actual instanceof CompoundTag a) {
            for (String key : e.m_128431_()) {
                if (!m_129235_(e.m_128423_(key), a.m_128423_(key), partialLists)) return false;
            }
            return true;
        }
        if (expected instanceof ListTag e && actual instanceof ListTag a && partialLists) {
            // An empty expected list matches any list here; the game's compareNbt matches it only
            // to an empty list.
            for (Tag want : e) {
                if (a.stream().noneMatch(have -> m_129235_(want, have, true))) return false;
            }
            return true;
        }
        return expected.equals(actual);
    }
}
