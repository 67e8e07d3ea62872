// Stand-in for Agora RTM 1.x (io.agora.rtm), which is not served: RtmCloud delivers messages
// in-process.
package io.agora.rtm;

/** Only a type in listener signatures: the in-process service sends none. */
public class RtmChannelAttribute {
    private RtmChannelAttribute() {
    }
}
