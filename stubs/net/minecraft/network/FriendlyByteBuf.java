// Stand-in for Minecraft's FriendlyByteBuf: a growable byte buffer with var-ints and strings.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private int readIndex;

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            written.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        written.write(value);
        return this;
    }

    /**
     * Reads any number of bytes; Minecraft's readVarInt throws once a var-int runs past five
     * bytes.
     */
    public int readVarInt() {
        byte[] bytes = written.toByteArray();
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte next = bytes[readIndex++];
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                return value;
            }
        }
    }

    public FriendlyByteBuf writeUtf(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        written.writeBytes(bytes);
        return this;
    }

    /**
     * No length limit is checked here; Minecraft's readUtf and writeUtf reject strings above their
     * maximum length.
     */
    public String readUtf() {
        int length = readVarInt();
        byte[] bytes = Arrays.copyOfRange(written.toByteArray(), readIndex, readIndex + length);
        readIndex += length;
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public FriendlyByteBuf writeResourceLocation(ResourceLocation location) {
        return writeUtf(location.toString());
    }

    /**
     * An invalid location reads as null here, where Minecraft's readResourceLocation throws.
     */
    public ResourceLocation readResourceLocation() {
        return ResourceLocation.m_135820_(readUtf());
    }
}
