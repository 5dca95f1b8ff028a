package com.pribelio.moviemaker.widget.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.view.Surface;

import com.pribelio.moviemaker.common.Logger;
import com.pribelio.moviemaker.controller.OverlayManager;
import com.pribelio.moviemaker.controller.ShaderManager;
import com.pribelio.moviemaker.sticker.Sticker;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws each video frame from an external (OES) texture with the fragment shader that
 * ShaderManager assembles, turned by the rotation and cut to the crop area. Mode 0 previews: the
 * player's frames arrive on the renderer's SurfaceTexture and each draw latches the newest one.
 * Mode 1 exports: the caller latches the decoder's frame, gives its time and then draws; the
 * overlays' GL stickers showing at that time, then the frame's, are blended over it. The
 * rotation and the crop are shared by all renderers, so an export draws what the preview shows; a
 * new preview renderer starts from the whole, unturned picture.
 */
public class FrameRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
    private static final String VERTEX_SHADER = "uniform mat4 uMVPMatrix;\n" +
            "uniform mat4 uSTMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "  gl_Position = uMVPMatrix * aPosition;\n" +
            "  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n" +
            "}\n";
    private static final String STICKER_VERTEX_SHADER = "attribute vec4 aPosition;\n" +
            "attribute vec2 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "  gl_Position = aPosition;\n" +
            "  vTextureCoord = aTextureCoord;\n" +
            "}\n";
    private static final String STICKER_FRAGMENT_SHADER = "precision mediump float;\n" +
            "uniform sampler2D sTexture;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";
    // x, y, u, v for the four corners of a strip covering the whole viewport
    private static final float[] QUAD = {
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            -1f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f,
    };

    private static int rotation;
    private static float[] cropPosition = {-1f, -1f};
    private static float[] cropSize = {2f, 2f};

    private int mode;
    private GLSurfaceView surfaceView;
    private MediaPlayer player;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private final FloatBuffer quad;
    private final float[] stMatrix = new float[16];
    private final float[] mvpMatrix = new float[16];
    private final float[] textureMatrix = new float[16];
    private int textureId;
    private int program;
    private int positionHandle;
    private int textureCoordHandle;
    private int mvpMatrixHandle;
    private int stMatrixHandle;
    private boolean frameAvailable;
    private int presentationTime;
    private int stickerProgram;
    private int stickerPositionHandle;
    private int stickerTextureCoordHandle;
    private volatile boolean programDirty = true;

    public FrameRenderer(Context context, int mode) {
        this.mode = mode;
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
        Matrix.setIdentityM(stMatrix, 0);
        if (mode == 0) {
            rotation = 0;
            setMatrices(new float[]{-1f, -1f}, new float[]{2f, 2f});
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSurfaceView(GLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    /**
     * The player draws into the renderer's surface; a player set before the surface exists gets
     * it in onSurfaceCreated.
     */
    public synchronized void setPlayer(MediaPlayer player) {
        this.player = player;
        if (surface != null) {
            player.setSurface(surface);
        }
    }

    public void setRotation(int degrees) {
        rotation = degrees;
        requestRender();
    }

    /**
     * The crop area as transform points of the picture in the [-1, 1] space, y counting up:
     * position is its lower left corner, size its extent (2, 2 for the whole picture).
     */
    public void setMatrices(float[] position, float[] size) {
        cropPosition = new float[]{position[0], position[1]};
        cropSize = new float[]{size[0], size[1]};
        requestRender();
    }

    /** Export: the time of the frame to draw next, in ms from the trim start as the overlays count. */
    public void setPresentationTime(int time) {
        presentationTime = time;
    }

    /** The shader is built again before the next frame, taking ShaderManager's current effect. */
    public void reset() {
        programDirty = true;
        requestRender();
    }

    private void requestRender() {
        if (surfaceView != null) {
            surfaceView.requestRender();
        }
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("texture setup");

        surfaceTexture = new SurfaceTexture(textureId);
        programDirty = true;
        if (mode == 0) {
            surfaceTexture.setOnFrameAvailableListener(this);
            synchronized (this) {
                surface = new Surface(surfaceTexture);
                if (player != null) {
                    player.setSurface(surface);
                }
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    /** Builds the program again when the shader changed since the last frame. */
    public void prepareDraw() {
        if (programDirty) {
            programDirty = false;
            buildProgram();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (mode == 0) {
            prepareDraw();
            synchronized (this) {
                if (frameAvailable) {
                    surfaceTexture.updateTexImage();
                    frameAvailable = false;
                }
            }
        }
        surfaceTexture.getTransformMatrix(stMatrix);
        updateMatrices();

        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (program == 0) {
            return;
        }
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        quad.position(0);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(positionHandle);
        quad.position(2);
        GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(textureCoordHandle);
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(stMatrixHandle, 1, false, textureMatrix, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        checkGlError("draw");
        if (mode == 1) {
            drawStickers();
        }
    }

    /**
     * Blends over the frame the GL stickers OverlayManager placed that show at the presentation
     * time; their bitmaps are premultiplied.
     */
    private void drawStickers() {
        if (stickerProgram == 0) {
            stickerProgram = createProgram(STICKER_VERTEX_SHADER, STICKER_FRAGMENT_SHADER);
            if (stickerProgram == 0) {
                return;
            }
            stickerPositionHandle = GLES20.glGetAttribLocation(stickerProgram, "aPosition");
            stickerTextureCoordHandle = GLES20.glGetAttribLocation(stickerProgram, "aTextureCoord");
        }
        GLES20.glUseProgram(stickerProgram);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        for (Sticker sticker : OverlayManager.getInstance().getStickers(presentationTime)) {
            sticker.draw(stickerPositionHandle, stickerTextureCoordHandle);
        }
        GLES20.glDisable(GLES20.GL_BLEND);
        checkGlError("draw stickers");
    }

    /**
     * The picture turns by the rotation, whose degrees count clockwise as the video's rotation
     * metadata and View.setRotation do (GL's y axis points up, hence the sign); the quad's texture coordinates are first moved into the
     * crop area (lower left (x + 1) / 2, extent size / 2), then through the SurfaceTexture's own
     * transform.
     */
    void updateMatrices() {
        Matrix.setRotateM(mvpMatrix, 0, -rotation, 0f, 0f, 1f);
        float[] crop = new float[16];
        Matrix.setIdentityM(crop, 0);
        Matrix.translateM(crop, 0, (cropPosition[0] + 1f) / 2f, (cropPosition[1] + 1f) / 2f, 0f);
        Matrix.scaleM(crop, 0, cropSize[0] / 2f, cropSize[1] / 2f, 1f);
        Matrix.multiplyMM(textureMatrix, 0, stMatrix, 0, crop, 0);
    }

    float[] getMvpMatrix() {
        return mvpMatrix;
    }

    float[] getTextureMatrix() {
        return textureMatrix;
    }

    private void buildProgram() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
        }
        String fragmentShader = ShaderManager.getInstance().buildFragmentShader(surfaceView);
        program = createProgram(VERTEX_SHADER, fragmentShader);
        if (program == 0) {
            Logger.logError("FrameRenderer: shader failed to build:\n" + fragmentShader);
            return;
        }
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        textureCoordHandle = GLES20.glGetAttribLocation(program, "aTextureCoord");
        mvpMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        stMatrixHandle = GLES20.glGetUniformLocation(program, "uSTMatrix");
    }

    private int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (vertexShader == 0 || pixelShader == 0) {
            return 0;
        }
        int created = GLES20.glCreateProgram();
        GLES20.glAttachShader(created, vertexShader);
        GLES20.glAttachShader(created, pixelShader);
        GLES20.glLinkProgram(created);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(created, GLES20.GL_LINK_STATUS, linkStatus, 0);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(pixelShader);
        if (linkStatus[0] != GLES20.GL_TRUE) {
            Logger.logError("FrameRenderer: " + GLES20.glGetProgramInfoLog(created));
            GLES20.glDeleteProgram(created);
            return 0;
        }
        return created;
    }

    private int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Logger.logError("FrameRenderer: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    public void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(op + ": glError " + error);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        synchronized (this) {
            frameAvailable = true;
        }
        requestRender();
    }
}
