// Stand-in for the Appoxee push SDK (not the real SDK): receives the answers of the
// AliasInvocationClass calls, on the main thread.
package com.appoxee.asyncs.alias;

public interface DeviceAliasCallback {
    void SetAliasCallback(Boolean success);

    void GetAliasCallback(String alias);

    void RemoveAliasCallback(Boolean success);

    void ClearAliasCacheCallback(Boolean success);
}
