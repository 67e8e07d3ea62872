// Stand-in for the Tencent IM SDK (imsdk, old TIM* API): its served package runs only on Android
// and the IM cloud can't be had, so ImCloud delivers messages in-process.
package com.tencent.imsdk;

public interface TIMGroupEventListener {
    void onGroupTipsEvent(TIMGroupTipsElem elem);
}
