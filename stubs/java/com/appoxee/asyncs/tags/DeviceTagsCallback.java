// Stand-in for the Appoxee push SDK (not the real SDK): receives the answers of the
// TagsInvocationClass calls, on the main thread.
package com.appoxee.asyncs.tags;

import java.util.ArrayList;

public interface DeviceTagsCallback {
    void GetDeviceTagsCallback(ArrayList<String> tags);

    void SetDeviceTagsCallback(boolean success);

    void RemoveDeviceTagsCallback(boolean success);

    void GetAppTagsCallback(ArrayList<String> tags);

    void ClearTagsCacheCallback(boolean success);
}
