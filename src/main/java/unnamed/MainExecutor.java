/*
 * Lazily creates one shared scheduled executor that runs its tasks through a Handler on the main
 * looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ScheduledExecutorService;

/**
 * 主线程上的计划执行器
 */
public final class MainExecutor {
  public static volatile ScheduledExecutorService instance;

  /**
   * 检索或创建默认的主线程计划执行器。
   */
  public static ScheduledExecutorService getInstance() {
    // Uses double-checked locking. The volatile read skips the lock once the executor exists, and
    // the recheck under the lock stops concurrent first callers from creating two executors.
    ScheduledExecutorService instance = MainExecutor.instance;
    if (instance != null) {
      return instance;
    }
    synchronized (MainExecutor.class) {
      if (MainExecutor.instance == null) {
        MainExecutor.instance = new HandlerScheduledExecutor(new Handler(Looper.getMainLooper()));
      }
    }
    return MainExecutor.instance;
  }
}
