/*
 * Callback that receives a color as hue, saturation and value.
 */
package unnamed;

public interface HsvChangeListener {
    void onHsvChanged(float hue, float saturation, float value);
}
