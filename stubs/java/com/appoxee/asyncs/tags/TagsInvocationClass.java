// Stand-in for the Appoxee push SDK (not the real SDK): keeps the device's push tags itself.
// Each call changes that state at once and answers its callback from it, posted to the main
// thread: set/remove answer true, get answers a copy of the current list. The application's
// tags are every tag that has been set on the device.
package com.appoxee.asyncs.tags;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class TagsInvocationClass {

    private static final List<String> deviceTags = new ArrayList<String>();
    private static final List<String> appTags = new ArrayList<String>();

    private TagsInvocationClass() {
    }

    public static void getDeviceTagsAsync(final DeviceTagsCallback callback) {
        final ArrayList<String> tags = getDeviceTags();
        post(new Runnable() {
            @Override
            public void run() {
                callback.GetDeviceTagsCallback(tags);
            }
        });
    }

    public static void getApplicationTagsAsync(final DeviceTagsCallback callback) {
        final ArrayList<String> tags;
        synchronized (deviceTags) {
            tags = new ArrayList<String>(appTags);
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.GetAppTagsCallback(tags);
            }
        });
    }

    public static void setDeviceTagsAsync(final DeviceTagsCallback callback, ArrayList<String> tags) {
        synchronized (deviceTags) {
            for (String tag : tags) {
                if (!deviceTags.contains(tag)) {
                    deviceTags.add(tag);
                }
                if (!appTags.contains(tag)) {
                    appTags.add(tag);
                }
            }
        }
        Log.i("Appoxee", "stand-in: device tags now " + getDeviceTags());
        post(new Runnable() {
            @Override
            public void run() {
                callback.SetDeviceTagsCallback(true);
            }
        });
    }

    public static void removeDeviceTagsAsync(final DeviceTagsCallback callback, ArrayList<String> tags) {
        synchronized (deviceTags) {
            deviceTags.removeAll(tags);
        }
        Log.i("Appoxee", "stand-in: device tags now " + getDeviceTags());
        post(new Runnable() {
            @Override
            public void run() {
                callback.RemoveDeviceTagsCallback(true);
            }
        });
    }

    /** Stand-in only: a copy of the device's current tags. */
    public static ArrayList<String> getDeviceTags() {
        synchronized (deviceTags) {
            return new ArrayList<String>(deviceTags);
        }
    }

    /** Stand-in only: forget all tags (between tests). */
    public static void reset() {
        synchronized (deviceTags) {
            deviceTags.clear();
            appTags.clear();
        }
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
