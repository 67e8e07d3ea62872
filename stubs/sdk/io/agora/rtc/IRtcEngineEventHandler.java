/* Stand-in for Agora RTC's IRtcEngineEventHandler (see RtcEngine): the events the room listens to. */
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {}

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {}

    public void onUserOffline(int uid, int reason) {}

    public void onError(int err) {}
}
