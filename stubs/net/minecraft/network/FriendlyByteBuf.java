// Stand-in for Minecraft's FriendlyByteBuf: bytes written, then read in order.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Deque;

public class FriendlyByteBuf {

    private final Deque<Byte> bytes = new ArrayDeque<>();

    public void writeByte(int value) {
        bytes.addLast((byte) value);
    }

    public byte readByte() {
        return bytes.removeFirst();
    }
}
