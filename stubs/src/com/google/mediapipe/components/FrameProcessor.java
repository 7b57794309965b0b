// Stand-in for mediapipe's FrameProcessor (not served by any registry): the real one runs a native MediaPipe
// graph on camera frames and calls the packet callbacks with its outputs. The graph and its native library are
// not in this build, so it keeps the graph's names, its video output and the callbacks, and no packet comes.
package com.google.mediapipe.components;

import android.content.Context;

import com.google.mediapipe.framework.PacketCallback;
import com.google.mediapipe.framework.SurfaceOutput;

import java.util.HashMap;
import java.util.Map;

public class FrameProcessor {

    private final String graphName;
    private final String inputStream;
    private final String outputStream;
    private final SurfaceOutput videoSurfaceOutput = new SurfaceOutput();
    private final Map<String, PacketCallback> packetCallbacks = new HashMap<>();

    public FrameProcessor(Context context, long parentNativeContext, String graphName,
                          String inputStream, String outputStream) {
        this.graphName = graphName;
        this.inputStream = inputStream;
        this.outputStream = outputStream;
    }

    public SurfaceOutput getVideoSurfaceOutput() {
        return videoSurfaceOutput;
    }

    public void addPacketCallback(String outputStreamName, PacketCallback callback) {
        packetCallbacks.put(outputStreamName, callback);
    }
}
