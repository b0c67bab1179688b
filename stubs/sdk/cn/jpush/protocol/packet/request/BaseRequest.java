// Stand-in for the push SDK that the app embeds (not served under these names): a packet for the push server.
package cn.jpush.protocol.packet.request;

public class BaseRequest {
    public final int type;
    public final String body;

    public BaseRequest(int type, String body) {
        this.type = type;
        this.body = body;
    }
}
