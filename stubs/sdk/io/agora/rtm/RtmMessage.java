// Stand-in for Agora RTM 1.x (io.agora.rtm), which is not served: RtmCloud delivers messages
// in-process.
package io.agora.rtm;

public class RtmMessage {
    private final String text;

    /**
     * The text is set only here, and this stub has no setText, unlike Agora RTM's RtmMessage.
     */
    RtmMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
