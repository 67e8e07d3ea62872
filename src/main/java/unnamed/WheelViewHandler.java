/*
 * Routes handler messages to the wheel view on the handler's thread: code 1000 redraws it, 2000
 * calls a with the FLING value, 3000 calls f, and other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.contrarywind.view.WheelView;

public final class WheelViewHandler extends Handler {
    public final WheelView wheelView;
    
    public WheelViewHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        int i = msg.what;
        switch (i) {
            case 1000:
                wheelView.invalidate();
                break;
            case 2000:
                wheelView.a(WheelView.b.FLING);
                break;
            case 3000:
                wheelView.f();
            default:
        }
    }
}
