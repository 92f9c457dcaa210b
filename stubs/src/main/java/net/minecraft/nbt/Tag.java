// Stand-in for Minecraft's NBT Tag: a value with a type id, a copy and an SNBT text form.
package net.minecraft.nbt;

public interface Tag {
    byte m_7060_();

    Tag m_6426_();
}
