// Stand-in for Play services' vision CameraSource, the camera: once started, it shows the image in
// the file named by the system property camera.frames.file (read anew when the file changes) and
// hands it as a frame to the detector on its own thread at the requested rate, until stopped.
package com.google.android.gms.vision;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.SurfaceHolder;

import com.google.android.gms.common.images.Size;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class CameraSource {
    public static final int CAMERA_FACING_BACK = 0;

    private final Context context;
    private final Detector<?> detector;
    private float fps = 30;
    private int width = 1024, height = 768;
    private volatile Thread thread;
    private Size previewSize;

    private CameraSource(Context context, Detector<?> detector) {
        this.context = context;
        this.detector = detector;
    }

    /**
     * The surface holder is ignored in this stub; the real CameraSource draws its camera preview
     * onto that surface.
     */
    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("camera needs the CAMERA permission");
        }
        String name = System.getProperty("camera.frames.file");
        if (name == null) {
            throw new IOException("no camera: camera.frames.file is not set");
        }
        if (thread != null) {
            return this;
        }
        File file = new File(name);
        previewSize = new Size(width, height);
        thread = new Thread(() -> {
            long seen = -1;
            Frame frame = null;
            while (thread == Thread.currentThread()) {
                try {
                    if (file.lastModified() != seen) {
                        seen = file.lastModified();
                        BufferedImage image = seen == 0 ? null : ImageIO.read(file);
                        frame = image == null ? null : new Frame(image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth()),
                                image.getWidth(), image.getHeight());
                    }
                    if (frame != null) {
                        detector.receiveFrame(frame);
                    }
                    Thread.sleep((long) (1000 / fps));
                } catch (IOException e) {
                    seen = -1;
                    frame = null;
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "CameraSource");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    /** Returns when the last frame has been handled. */
    public void stop() {
        Thread t = thread;
        thread = null;
        previewSize = null;
        if (t != null && t != Thread.currentThread()) {
            t.interrupt();
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void release() {
        stop();
    }

    /** The preview size chosen at start: the requested one; null while stopped. */
    public Size getPreviewSize() {
        return previewSize;
    }

    public static class Builder {
        private final CameraSource source;

        public Builder(Context context, Detector<?> detector) {
            source = new CameraSource(context, detector);
        }

        /**
         * The flag is ignored in this stub, unlike the real builder, which turns camera autofocus
         * on or off.
         */
        public Builder setAutoFocusEnabled(boolean enabled) {
            return this;
        }

        /**
         * The facing is ignored in this stub; the real builder chooses the front or back camera
         * with it.
         */
        public Builder setFacing(int facing) {
            return this;
        }

        public Builder setRequestedFps(float fps) {
            source.fps = fps;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            source.width = width;
            source.height = height;
            return this;
        }

        public CameraSource build() {
            return source;
        }
    }
}
