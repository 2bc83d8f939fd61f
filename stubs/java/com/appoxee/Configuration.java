// Stand-in for the Appoxee push SDK (not the real SDK): the app's push settings (keys, inbox
// switch, activity to open). It only keeps the values.
package com.appoxee;

public class Configuration {

    private String appSdkKey;
    private String appSecretKey;
    private boolean inboxEnabled;
    private String defaultActivityClass;

    public void SetAppSDKKey(String key) {
        appSdkKey = key;
    }

    public void SetAppSecretKey(String key) {
        appSecretKey = key;
    }

    public void SetAppoxeeInboxEnable(boolean enabled) {
        inboxEnabled = enabled;
    }

    public void SetAppDefaultActivityClass(String className) {
        defaultActivityClass = className;
    }

    public String getAppSDKKey() {
        return appSdkKey;
    }

    public String getAppSecretKey() {
        return appSecretKey;
    }

    public boolean isAppoxeeInboxEnable() {
        return inboxEnabled;
    }

    public String getAppDefaultActivityClass() {
        return defaultActivityClass;
    }
}
