/*
 * Provides one shared Boolean observer instance for the home screen's logout subscription.
 */
package unnamed;

import androidx.lifecycle.Observer;

// 监听用户退出
public final class LogoutObserver implements Observer<Boolean> {
    public static final LogoutObserver INSTANCE = new LogoutObserver();

    @Override
    public final void onChanged(Boolean t) {
    }
}
