/*
 * Immutable holder of three audio attribute ints (content type, flags, usage) that lazily converts
 * itself to a platform AudioAttributes on API 21 and above. The nested builder supplies default
 * values, and DEFAULT is built from them. Equality and hashing use only the three ints and never
 * the cached platform object.
 */
package unnamed;

import android.annotation.TargetApi;
import android.media.AudioAttributes;

public final class AudioAttributesCompat
{
    public static final AudioAttributesCompat DEFAULT;
    /**
     * Stays null until the first getAudioAttributes call builds it, and is reused after that.
     */
    public AudioAttributes audioAttributes;
    public final int contentType;
    public final int flags;
    public final int usage;
    
    static {
        DEFAULT = new AudioAttributesCompatBuilder().build();
    }
    
    public AudioAttributesCompat(final int contentType, final int flags, final int usage) {
        this.contentType = contentType;
        this.flags = flags;
        this.usage = usage;
    }
    
    @TargetApi(21)
    public AudioAttributes getAudioAttributes() {
        // The platform object is built once from the three ints, and every later call returns that
        // same instance.
        if (this.audioAttributes == null) {
            this.audioAttributes = (AudioAttributes)new AudioAttributes.Builder().setContentType(this.contentType).setFlags(this.flags).setUsage(this.usage).build();
        }
        return this.audioAttributes;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o != null && AudioAttributesCompat.class == o.getClass()) {
            final AudioAttributesCompat audioAttributesCompat = (AudioAttributesCompat)o;
            if (this.contentType != audioAttributesCompat.contentType || this.flags != audioAttributesCompat.flags || this.usage != audioAttributesCompat.usage) {
                return false;
            }
            return true;
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        // Uses a 31-multiplier hash. For DEFAULT (0, 0, 1) it gives ((17*31+0)*31+0)*31+1 =
        // 506448.
        return ((17 * 31 + this.contentType) * 31 + this.flags) * 31 + this.usage;
    }
    
    public static final class AudioAttributesCompatBuilder
    {
        public int contentType;
        public int flags;
        public int usage;
        
        /**
         * Defaults are content type 0, flags 0 and usage 1, which is what DEFAULT gets.
         */
        public AudioAttributesCompatBuilder() {
            this.contentType = 0;
            this.flags = 0;
            this.usage = 1;
        }
        
        public AudioAttributesCompat build() {
            return new AudioAttributesCompat(this.contentType, this.flags, this.usage);
        }
    }
}
