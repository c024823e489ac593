/*
 * Gathers one-line static helpers that each build a framework object or set one view or editor
 * property, so callers reach those APIs through a single call; no state is shared and calls need
 * no order.
 */
package androidx.tracing;

import android.app.NotificationChannel;
import android.app.job.JobInfo;
import android.net.Uri;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

import com.google.android.material.appbar.AppBarLayout;

import dalvik.system.DelegateLastClassLoader;

import java.util.Map;

public final /* synthetic */ class Trace$$ExternalSyntheticApiModelOutline0 {
    /**
     * Empty body that returns at once with no effect.
     */
    public static void doNothing() {
    }

    public static void doNothingAlt() {
    }

    /**
     * Stores the caller's array reference itself, so later edits to that array show through; a
     * null info throws NullPointerException.
     */
    public static void setContentMimeTypes(EditorInfo info, String[] mimeTypes) {
        info.contentMimeTypes = mimeTypes;
    }

    public static void setKeyboardNavigationCluster(AppBarLayout layout, boolean cluster) {
        layout.setKeyboardNavigationCluster(cluster);
    }

    /**
     * Arguments pass through unchecked, so validating importance is left to the constructor.
     */
    public static NotificationChannel createNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    public static JobInfo.TriggerContentUri createTriggerContentUri(Uri uri, int triggerFlags) {
        return new JobInfo.TriggerContentUri(uri, triggerFlags);
    }

    public static DelegateLastClassLoader createDelegateLastClassLoader(String dexPath, ClassLoader parent) {
        return new DelegateLastClassLoader(dexPath, parent);
    }

    /**
     * Passes the raw Map on untyped, so its key and value types go unchecked here.
     */
    public static AccessibilityNodeInfo.TouchDelegateInfo createTouchDelegateInfo(Map map) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(map);
    }
}
