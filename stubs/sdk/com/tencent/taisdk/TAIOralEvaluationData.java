// Stand-in for the Tencent TAI oral evaluation SDK (com.tencent.taisdk): a chunk of recorded audio.
package com.tencent.taisdk;

public class TAIOralEvaluationData {
    public boolean bEnd;
    public byte[] audio;
    public int length;
}
