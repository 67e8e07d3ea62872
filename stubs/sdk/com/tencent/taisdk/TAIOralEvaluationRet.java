// Stand-in for the Tencent TAI oral evaluation SDK (com.tencent.taisdk): the evaluation's result.
package com.tencent.taisdk;

public class TAIOralEvaluationRet {
    public String audioUrl;
    public double suggestedScore;
}
