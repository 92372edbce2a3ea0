// Stand-in for the platform SDK's plug-in registry, which is not rebuilt here.
package com.obvifen.commonsdk;

public class QdPluginsManager {
    private static final QdPluginsManager sInstance = new QdPluginsManager();

    /** Whether the customer-service plug-in is there; false unless a test sets it. */
    public boolean webusPlugin = false;

    public static QdPluginsManager getInstance() {
        return sInstance;
    }

    public boolean hasWebusPlugin() {
        return webusPlugin;
    }
}
