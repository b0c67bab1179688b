// Stand-in for the Baidu location SDK's client (not served; it reads the device's position):
// start and stop only switch it on and off, and no position is reported on this host.
package com.baidu.location;

import android.content.Context;

public class LocationClient {
    private boolean started;

    public LocationClient(Context context) { }

    public void start() { started = true; }

    public boolean isStarted() { return started; }
}
