// Stand-in for the push SDK that the app embeds (not served under these names): the packets to the push server, which is not here; the last heartbeat is kept.
package cn.jpush.android.service;

public class PushProtocol {
    public static long lastConnection, lastSerial;

    public static int HbJPush(long connectionId, Long uid, int sid, long serialNumber, short imLoginFlag) {
        lastConnection = connectionId;
        lastSerial = serialNumber;
        return 0;
    }
}
