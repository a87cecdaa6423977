package com.elnomex.pocketsudoku.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the device's display surfaces (Robolectric's own SurfaceView holder never creates
 * a surface). Each SurfaceView's surface is created after the view is attached, as a device does
 * after layout, and destroyed when it is detached. While created, lockCanvas() draws on a bitmap
 * of the view's size, and unlockCanvasAndPost() makes that bitmap what the screen shows.
 */
@Implements(SurfaceView.class)
public class ShadowDisplaySurfaceView extends ShadowSurfaceView {

    private static volatile Bitmap screen;

    @RealObject
    SurfaceView view;

    private DisplayHolder holder;

    /** The bitmap last posted by a created surface, or null. */
    public static Bitmap getScreen() {
        return screen;
    }

    /** The holder follows the view from its first attach on. */
    @Override
    @Implementation
    protected void onAttachedToWindow() {
        getHolder();
    }

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        if (holder == null) holder = new DisplayHolder();
        return holder;
    }

    class DisplayHolder extends FakeSurfaceHolder implements View.OnAttachStateChangeListener {

        volatile boolean created;
        private Bitmap bitmap;
        private final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return created;
            }
        };

        DisplayHolder() {
            view.addOnAttachStateChangeListener(this);
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            v.post(() -> {
                if (!created && v.isAttachedToWindow()) {
                    created = true;
                    for (Callback callback : getCallbacks()) callback.surfaceCreated(this);
                }
            });
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (!created) return;
            created = false;
            for (Callback callback : getCallbacks()) callback.surfaceDestroyed(this);
        }

        @Override
        public synchronized Canvas lockCanvas() {
            if (!created) return null;
            int width = Math.max(1, view.getWidth());
            int height = Math.max(1, view.getHeight());
            if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height)
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            return new Canvas(bitmap);
        }

        @Override
        public synchronized void unlockCanvasAndPost(Canvas canvas) {
            if (created) screen = bitmap;
        }

        @Override
        public Surface getSurface() {
            return surface;
        }
    }
}
