/* Stand-in for Agora RTC's BeautyOptions (see io.agora.rtc.RtcEngine). */
package io.agora.rtc.video;

public class BeautyOptions {
    public static final int LIGHTENING_CONTRAST_NORMAL = 1;
    public int lighteningContrastLevel;
    public float lighteningLevel;
    public float smoothnessLevel;
    public float rednessLevel;

    public BeautyOptions(int contrast, float lightening, float smoothness, float redness) {
        lighteningContrastLevel = contrast;
        lighteningLevel = lightening;
        smoothnessLevel = smoothness;
        rednessLevel = redness;
    }
}
