/*
 * Wraps a MediaCodec.CryptoInfo so that sample encryption parameters can be written in one
 * configure call. On API 24 and above, a PatternHolder created once in the constructor also
 * applies the encrypt/skip block pattern to the same CryptoInfo. Below 24 the holder is null and
 * the pattern arguments are ignored.
 */
package unnamed;

import android.annotation.TargetApi;
import android.media.MediaCodec;

public final class CryptoInfoWrapper
{
    public final MediaCodec.CryptoInfo cryptoInfo;
    public final PatternHolder patternHolder;
    /**
     * These fields keep the same arrays handed to configure, shared with the CryptoInfo rather
     * than copied.
     */
    public byte[] iv;
    public int[] numBytesOfClearData;
    public int[] numBytesOfEncryptedData;
    
    public CryptoInfoWrapper() {
        this.cryptoInfo = new MediaCodec.CryptoInfo();
        PatternHolder patternHolder;
        // Pattern support exists only from API 24, so older devices get no holder.
        if (Util.SDK_INT >= 24) {
            patternHolder = new PatternHolder(this.cryptoInfo);
        }
        else {
            patternHolder = null;
        }
        this.patternHolder = patternHolder;
    }
    
    public MediaCodec.CryptoInfo getCryptoInfo() {
        return this.cryptoInfo;
    }
    
    public void configure(final int numSubSamples, final int[] numBytesOfClearData, final int[] numBytesOfEncryptedData, final byte[] key, final byte[] iv, final int mode, final int encryptBlocks, final int skipBlocks) {
        this.numBytesOfClearData = numBytesOfClearData;
        this.numBytesOfEncryptedData = numBytesOfEncryptedData;
        this.iv = iv;
        final MediaCodec.CryptoInfo cryptoInfo = this.cryptoInfo;
        cryptoInfo.numSubSamples = numSubSamples;
        cryptoInfo.numBytesOfClearData = numBytesOfClearData;
        cryptoInfo.numBytesOfEncryptedData = numBytesOfEncryptedData;
        cryptoInfo.key = key;
        cryptoInfo.iv = iv;
        cryptoInfo.mode = mode;
        // This is the same SDK check as in the constructor, which guarantees patternHolder is
        // non-null when it is used here.
        if (Util.SDK_INT >= 24) {
            PatternHolder.applyPattern(this.patternHolder, encryptBlocks, skipBlocks);
        }
    }
    
    @TargetApi(24)
    public static final class PatternHolder
    {
        public final MediaCodec.CryptoInfo cryptoInfo;
        public final MediaCodec.CryptoInfo.Pattern pattern;
        
        public PatternHolder(final MediaCodec.CryptoInfo cryptoInfo) {
            this.cryptoInfo = cryptoInfo;
            // A single Pattern object is allocated here. Each setPattern call mutates it and then
            // hands it to the CryptoInfo again.
            this.pattern = new MediaCodec.CryptoInfo.Pattern(0, 0);
        }
        
        public static void applyPattern(final PatternHolder holder, final int encryptBlocks, final int skipBlocks) {
            holder.setPattern(encryptBlocks, skipBlocks);
        }
        
        public final void setPattern(final int encryptBlocks, final int skipBlocks) {
            this.pattern.set(encryptBlocks, skipBlocks);
            this.cryptoInfo.setPattern(this.pattern);
        }
    }
}
