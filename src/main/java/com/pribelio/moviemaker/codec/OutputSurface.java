package com.pribelio.moviemaker.codec;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;

import com.pribelio.moviemaker.common.MainApplication;
import com.pribelio.moviemaker.widget.media.FrameRenderer;

/**
 * Holds state associated with a Surface used for MediaCodec decoder output.
 * <p>
 * Frames arriving on the SurfaceTexture are drawn by the renderer.
 */
@TargetApi(18)
public class OutputSurface implements SurfaceTexture.OnFrameAvailableListener {

    private FrameRenderer renderer;
    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    private Surface surface;

    private Object frameLock = new Object();
    private boolean frameAvailable;

    private SurfaceTexture surfaceTexture;

    public OutputSurface() {
        initRenderer();
    }

    private void initRenderer() {
        renderer = new FrameRenderer(MainApplication.getInstance(), 1);
        // The renderer creates the SurfaceTexture in onSurfaceCreated, so this call must come
        // before getSurfaceTexture.
        renderer.onSurfaceCreated(null, null);

        // The renderer owns the SurfaceTexture that receives decoder output.
        surfaceTexture = renderer.getSurfaceTexture();
        surfaceTexture.setOnFrameAvailableListener(this);

        // Prepare a surface that will be used to send decoder
        // output data to the SurfaceTexture
        surface = new Surface(surfaceTexture);
    }

    public void setRendererMode(int mode) {
        renderer.setMode(mode);
    }

    public void release() {
        // The EGL fields are never assigned here, so this branch runs only if they are set
        // elsewhere.
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
            EGL14.eglDestroyContext(eglDisplay, eglContext);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(eglDisplay);
        }

        // The surface is released before the fields are cleared, so a second release call throws a
        // NullPointerException.
        surface.release();
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglSurface = EGL14.EGL_NO_SURFACE;
        renderer = null;
        surface = null;
        surfaceTexture = null;
    }

    /**
     * Returns the {@link Surface} of the output SurfaceTexture
     */
    public Surface getSurface() {
        return surface;
    }

    /**
     * Latches the next buffer into the texture, waiting for it if necessary.
     */
    public void awaitFrame() {
        // Latch the data.
        synchronized (frameLock) {
            // The loop waits at most once, since any timeout without a frame throws straight away.
            while (!frameAvailable) {
                try {
                    // Wait for onFrameAvailable() to signal us. Use a timeout to
                    // avoid stalling if it doesn't arrive.
                    frameLock.wait(500);
                    if (!frameAvailable) {
                        // Didn't get a new frame before timeout.
                        throw new RuntimeException(
                                "Surface frame wait timed out");
                    }
                } catch (InterruptedException ie) {
                    // Shouldn't be interrupted.
                    throw new RuntimeException(ie);
                }
            }

            // The flag is cleared under the lock so the next frame callback does not see a stale
            // frame.
            frameAvailable = false;
        }

        renderer.checkGlError("before updateTexImage");
        // updateTexImage must run on the thread that owns the GL context of the texture.
        surfaceTexture.updateTexImage();
    }

    public void drawFrame(int time) {
        renderer.setPresentationTime(time);
        renderer.prepareDraw();
        renderer.onDrawFrame(null);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        synchronized (frameLock) {
            // A second frame arriving before the previous one is consumed is treated as an error,
            // because the earlier frame would be dropped.
            if (frameAvailable) {
                throw new RuntimeException(
                        "mFrameAvailable already set, frame could be dropped");
            }
            frameAvailable = true;
            frameLock.notifyAll();
        }
    }
}
