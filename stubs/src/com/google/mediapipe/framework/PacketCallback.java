// Stand-in for mediapipe's PacketCallback (not served by any registry): told of each packet of an output stream.
package com.google.mediapipe.framework;

public interface PacketCallback {

    void process(Packet packet);
}
