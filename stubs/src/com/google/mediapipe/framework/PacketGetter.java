// Stand-in for mediapipe's PacketGetter (not served by any registry): reads a packet's serialized protobuf.
package com.google.mediapipe.framework;

public final class PacketGetter {

    private PacketGetter() {
    }

    public static byte[] getProtoBytes(Packet packet) {
        return packet.getProtoBytes();
    }
}
