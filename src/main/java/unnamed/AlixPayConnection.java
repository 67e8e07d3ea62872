/*
 * Connects Android service binding to a PayServiceHolder. When the bound service connects, the
 * binder is wrapped as an IAlixPay, stored on the holder, and one thread waiting on the holder's
 * lock is woken. On disconnect the stored service is cleared.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;

public class AlixPayConnection
  implements ServiceConnection
{
  public final PayServiceHolder owner;

  public AlixPayConnection(PayServiceHolder owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onServiceConnected(ComponentName name, IBinder binder)
  {
    synchronized (PayServiceHolder.getLock(this.owner))
    {
      PayServiceHolder.setService(this.owner, IAlixPay.Stub.asInterface(binder));
      // notify must run inside the synchronized block on the same lock object, and it wakes only a
      // single waiting thread.
      PayServiceHolder.getLock(this.owner).notify();
      return;
    }
  }
  
  @Override
  public void onServiceDisconnected(ComponentName name)
  {
    PayServiceHolder.setService(this.owner, (IAlixPay)null);
  }
}
