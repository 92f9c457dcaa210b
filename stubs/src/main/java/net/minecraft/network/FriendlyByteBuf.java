// Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer with Minecraft's write/read formats
// (var-ints, UTF strings, ids, enums by ordinal, block positions, NBT as SNBT text).
package net.minecraft.network;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int writeIndex;
    private int readIndex;

    private void ensure(int extra) {
        if (writeIndex + extra > data.length) data = Arrays.copyOf(data, Math.max(data.length * 2, writeIndex + extra));
    }

    private byte next() {
        if (readIndex >= writeIndex) throw new IndexOutOfBoundsException("read past the end of the buffer");
        return data[readIndex++];
    }

    public int readableBytes() {
        return writeIndex - readIndex;
    }

    public FriendlyByteBuf writeByte(int value) {
        ensure(1);
        data[writeIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        return next();
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        return writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return next() != 0;
    }

    public FriendlyByteBuf writeLong(long value) {
        ensure(8);
        ByteBuffer.wrap(data, writeIndex, 8).putLong(value);
        writeIndex += 8;
        return this;
    }

    public long readLong() {
        if (readableBytes() < 8) throw new IndexOutOfBoundsException("read past the end of the buffer");
        long value = ByteBuffer.wrap(data, readIndex, 8).getLong();
        readIndex += 8;
        return value;
    }

    public FriendlyByteBuf writeDouble(double value) {
        return writeLong(Double.doubleToLongBits(value));
    }

    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    /** writeVarInt */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    /** readVarInt */
    public int m_130242_() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = next();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalStateException("VarInt too big");
    }

    /** writeUtf */
    public FriendlyByteBuf m_130070_(String value) {
        // No length limit here; the game's writeUtf and readUtf refuse strings over 32767
        // characters.
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        ensure(bytes.length);
        System.arraycopy(bytes, 0, data, writeIndex, bytes.length);
        writeIndex += bytes.length;
        return this;
    }

    /** readUtf */
    public String m_130277_() {
        int length = m_130242_();
        if (readableBytes() < length) throw new IndexOutOfBoundsException("read past the end of the buffer");
        String value = new String(data, readIndex, length, StandardCharsets.UTF_8);
        readIndex += length;
        return value;
    }

    /** writeResourceLocation */
    public FriendlyByteBuf m_130085_(ResourceLocation id) {
        return m_130070_(id.toString());
    }

    /** readResourceLocation */
    public ResourceLocation m_130281_() {
        return new ResourceLocation(m_130277_());
    }

    /** writeEnum */
    public FriendlyByteBuf m_130068_(Enum<?> value) {
        return m_130130_(value.ordinal());
    }

    /** readEnum */
    public <T extends Enum<T>> T m_130066_(Class<T> type) {
        return type.getEnumConstants()[m_130242_()];
    }

    /** writeBlockPos */
    public FriendlyByteBuf m_130064_(BlockPos pos) {
        // The game packs a position into one long; here it is three var-ints, so a negative
        // coordinate takes five bytes.
        m_130130_(pos.x());
        m_130130_(pos.y());
        return m_130130_(pos.z());
    }

    /** readBlockPos */
    public BlockPos m_130135_() {
        return new BlockPos(m_130242_(), m_130242_(), m_130242_());
    }

    /** writeNbt (null allowed) */
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        // A leading boolean marks null here; the game writes binary NBT, where null is a single
        // end-tag byte.
        writeBoolean(tag != null);
        return tag == null ? this : m_130070_(tag.toString());
    }

    /** readNbt */
    public CompoundTag m_130260_() {
        if (!readBoolean()) return null;
        try {
            return TagParser.m_129359_(m_130277_());
        } catch (CommandSyntaxException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }
}
