// Stand-in for mediapipe's Packet (not served by any registry): the data of one output stream, here the
// serialized protobuf bytes. No native graph runs in this build, so none is made but by its creator.
package com.google.mediapipe.framework;

public class Packet {

    private final byte[] protoBytes;

    Packet(byte[] protoBytes) {
        this.protoBytes = protoBytes;
    }

    byte[] getProtoBytes() {
        return protoBytes;
    }
}
