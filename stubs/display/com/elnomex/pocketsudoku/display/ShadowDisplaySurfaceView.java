package com.elnomex.pocketsudoku.display;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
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
 * after layout, and destroyed when it is detached. As a device hides the window of a stopped
 * activity, the surface is also destroyed while the view's activity is stopped and created again
 * when it starts. While created, lockCanvas() draws on a bitmap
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

    class DisplayHolder extends FakeSurfaceHolder
            implements View.OnAttachStateChangeListener, Application.ActivityLifecycleCallbacks {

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
            ((Activity) view.getContext()).registerActivityLifecycleCallbacks(this);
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
        public void onActivityStarted(Activity activity) {
            if (view.isAttachedToWindow()) onViewAttachedToWindow(view);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            onViewDetachedFromWindow(view);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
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
