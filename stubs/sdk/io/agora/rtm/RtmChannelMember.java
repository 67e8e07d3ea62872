// Stand-in for Agora RTM 1.x (io.agora.rtm), which is not served: RtmCloud delivers messages
// in-process.
package io.agora.rtm;

public class RtmChannelMember {
    private final String userId;

    RtmChannelMember(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
