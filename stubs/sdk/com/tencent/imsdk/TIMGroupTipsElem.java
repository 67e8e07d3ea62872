// Stand-in for the Tencent IM SDK (imsdk, old TIM* API): its served package runs only on Android
// and the IM cloud can't be had, so ImCloud delivers messages in-process.
package com.tencent.imsdk;

/** Only the type of TIMGroupEventListener's argument: the in-process service sends no group tips. */
public class TIMGroupTipsElem extends TIMElem {
    private final int tipsType;

    TIMGroupTipsElem(int tipsType) {
        super(TIMElemType.GroupTips);
        this.tipsType = tipsType;
    }

    public int getTipsType() {
        return tipsType;
    }
}
