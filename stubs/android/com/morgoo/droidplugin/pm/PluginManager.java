// Stand-in for DroidPlugin (com.morgoo.droidplugin.pm): a plug-in host that is always connected and has no plug-ins installed.
package com.morgoo.droidplugin.pm;

import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return true;
    }

    /**
     * Ignored, so it is never called back; DroidPlugin calls it when its plug-in service connects.
     */
    public void addServiceConnection(ServiceConnection connection) {
    }

    public List<PackageInfo> getInstalledPackages(int flags) throws RemoteException {
        return new ArrayList<>();
    }

    public PackageInfo getPackageInfo(String packageName, int flags) throws RemoteException {
        return null;
    }

    public void deletePackage(String packageName, int flags) throws RemoteException {
    }
}
