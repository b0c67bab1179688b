// Stand-in for the push SDK that the app embeds (not served under these names): the packet with the client attributes.
package cn.jpush.protocol.packet.request;

public class ClientAttrRequest extends BaseRequest {
    public ClientAttrRequest(long timeStamp, String sdkVersion, String json) {
        super(0, json);
    }
}
