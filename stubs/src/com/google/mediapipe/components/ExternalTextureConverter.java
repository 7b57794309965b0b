// Stand-in for mediapipe's ExternalTextureConverter (not served by any registry): the real one copies camera
// frames from a SurfaceTexture into GL textures for the FrameProcessor. With no GL graph in this build it
// keeps the texture, the output size, rotation, flip and consumer, and releases them on close.
package com.google.mediapipe.components;

import android.graphics.SurfaceTexture;

import javax.microedition.khronos.egl.EGLContext;

public class ExternalTextureConverter {

    private final int numBuffers;
    private boolean flipY;
    private int rotation;
    private int width;
    private int height;
    private SurfaceTexture surfaceTexture;
    private FrameProcessor consumer;

    public ExternalTextureConverter(EGLContext parentContext, int numBuffers) {
        this.numBuffers = numBuffers;
    }

    public void setFlipY(boolean flip) {
        flipY = flip;
    }

    public void setConsumer(FrameProcessor frameConsumer) {
        consumer = frameConsumer;
    }

    public void setSurfaceTextureAndAttachToGLContext(SurfaceTexture texture, int width, int height) {
        surfaceTexture = texture;
        this.width = width;
        this.height = height;
    }

    /** The display rotation (a Surface.ROTATION_ value) the frames are turned by. */
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void close() {
        surfaceTexture = null;
        consumer = null;
    }
}
