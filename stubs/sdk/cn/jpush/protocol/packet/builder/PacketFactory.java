// Stand-in for the push SDK that the app embeds (not served under these names): makes a packet of the given content and type.
package cn.jpush.protocol.packet.builder;

import cn.jpush.protocol.packet.request.BaseRequest;

public class PacketFactory {
    private final String content;
    private final int type;

    private PacketFactory(String content, int type) {
        this.content = content;
        this.type = type;
    }

    public static PacketFactory create(String content, int type) {
        return new PacketFactory(content, type);
    }

    public BaseRequest build(String sdkVersion) {
        return new BaseRequest(type, content);
    }
}
