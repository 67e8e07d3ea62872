/*
 * Gets traffic for a host onto the cellular network. On API 21 and later it uses a network request
 * with a callback and a timer; below that, a background task asks for a host route over the
 * high-priority mobile network. One shared instance keeps the connectivity manager, callback,
 * timer and executor between calls, so each requestNetwork replaces the previous timer or
 * executor, and release clears all of them. The static helpers let code outside this class, such
 * as the task and timer that receive this instance, reach the timer field and the private routing
 * method.
 */
package com.unicom.xiaowo.login.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.NetworkRequest;
import android.os.Build;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkBinder {
    public ConnectivityManager.NetworkCallback routeCallback = null;
    public ConnectivityManager connectivityManager = null;
    public volatile TimeoutTimer timeoutTimer = null;
    public ExecutorService executor = null;
    public static volatile NetworkBinder instance;


    /**
     * Double-checked locking: the volatile field makes an instance built inside the lock visible
     * to threads that find it non-null outside the lock.
     */
    public static NetworkBinder getInstance() {
        if (instance == null) {
            synchronized (NetworkBinder.class) {
                if (instance == null) {
                    instance = new NetworkBinder();
                }
            }
        }
        return instance;
    }

    // Static accessors to the binder's state
    public static TimeoutTimer getTimeoutTimer(NetworkBinder binder) {
        return binder.timeoutTimer;
    }

    public static boolean callTryRouteToHost(NetworkBinder binder, Context context, String url) {
        return binder.tryRouteToHost(context, url);
    }

    /**
     * Drops the reference without cancelling the timer, and always returns null.
     */
    public static TimeoutTimer clearTimeoutTimer(NetworkBinder binder) {
        binder.timeoutTimer = null;
        return null;
    }

    /**
     * Returns true when the high-priority mobile network is already up or coming up, or when the
     * route request succeeds; every failure, including a thrown exception, yields false.
     */
    private boolean tryRouteToHost(Context context, final String url) {
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            // If no such network info exists, the getState call throws and the outer catch returns
            // false.
            NetworkInfo net = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI);
            State state = net.getState();
            // 判断GPRS是否在线 MOBILE为GPRS，WIFI为wifi
            if (state.compareTo(State.CONNECTED) == 0 || state.compareTo(State.CONNECTING) == 0) {
                return true;
            }
            //开启移动网络，只有连接上了GPRS网络才能绑定网络到路由。
            int resultInt = connectivityManager.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableHIPRI");
            // -1 is treated as failure and 0 as already connected; any other value goes on to set
            // up the route.
            if (resultInt == -1) {
                return false;
            } else if (resultInt == 0) {
                return true; // 已经处于连接状态
            }
            // When the host does not resolve to an address, the raw url string is passed on as the
            // address.
            String ip = HostResolver.resolveHost(url);
            if (TextUtils.isEmpty(ip))
                ip = url;
            //通过路由将网络请求绑定到特定的网络上
            int hostAddress = HostResolver.toRouteAddress(ip);
            // A result of -1 from the conversion means no usable address, so no route is
            // requested.
            if (-1 != hostAddress) {
                // Polls at most three times, one second apart, so the wait is about three seconds
                // at most. The route is requested whether or not the network reached CONNECTED,
                // and an interrupt just ends the wait early.
                int count = 0;
                try {
                    while (count < 3) {
                        net = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI);
                        if (net.getState().compareTo(State.CONNECTED) != 0) {
                            Thread.sleep(1000);
                            count++;
                        } else {
                            break;
                        }
                    }
                } catch (InterruptedException e) {
                }
                return connectivityManager.requestRouteToHost(ConnectivityManager.TYPE_MOBILE_HIPRI, hostAddress);
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public final void requestNetwork(Context context, final String url, final ResultCallback2 callback) {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            try {
                connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
                builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                NetworkRequest request = builder.build();
                routeCallback = new RouteCallback(this, callback);
                // Cancels the earlier timer so that only one timer is tied to the current
                // callback.
                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                    timeoutTimer = null;
                }
                // The timer is started first, so it is already running when the request is
                // registered.
                timeoutTimer = new TimeoutTimer(this, callback);
                timeoutTimer.start();
                connectivityManager.requestNetwork(request, routeCallback);
            } catch (Exception e) {
                // Failures while setting up the request are reported as a false result with no
                // data.
                if (callback != null) {
                    callback.onResult(false, null);
                }
            }

        } else {
            // Any earlier task's executor is stopped with shutdownNow and replaced, so only the
            // latest request runs.
            ExecutorService executorService = executor;
            if (executorService != null) {
                executorService.shutdownNow();
            }
            executor = Executors.newSingleThreadExecutor();
            executor.submit(new ConnectTask(this, context, url, callback));
        }
    }

    /**
     * Each resource is cleared only if it is set, so a second call does nothing more; any
     * exception is swallowed.
     */
    public final void release() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                if (connectivityManager != null) {
                    if (routeCallback != null) {
                        connectivityManager.unregisterNetworkCallback(routeCallback);
                        routeCallback = null;
                    }
                    connectivityManager = null;
                }
            } else {
                if (connectivityManager != null) {
                    connectivityManager = null;
                }
            }
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }
            if (executor != null) {
                executor.shutdownNow();
                executor = null;
            }
        } catch (Exception exception) {
        }
    }


}
