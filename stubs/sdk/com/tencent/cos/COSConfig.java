// Stand-in for the Tencent COS V4 SDK (com.tencent.cos): client settings. The end point is the
// base URL uploads are posted to (an http(s) URL, given by the server's upload config).
package com.tencent.cos;

public class COSConfig {
    private String endPoint;
    private int connectionTimeout = 15 * 1000;
    private int socketTimeout = 30 * 1000;
    private int maxConnectionsCount = 5;
    private int maxRetryCount = 0;

    public String getEndPoint() { return endPoint; }
    public void setEndPoint(String endPoint) { this.endPoint = endPoint; }
    public int getConnectionTimeout() { return connectionTimeout; }
    public void setConnectionTimeout(int connectionTimeout) { this.connectionTimeout = connectionTimeout; }
    public int getSocketTimeout() { return socketTimeout; }
    public void setSocketTimeout(int socketTimeout) { this.socketTimeout = socketTimeout; }
    public int getMaxConnectionsCount() { return maxConnectionsCount; }
    public void setMaxConnectionsCount(int maxConnectionsCount) { this.maxConnectionsCount = maxConnectionsCount; }
    public int getMaxRetryCount() { return maxRetryCount; }
    public void setMaxRetryCount(int maxRetryCount) { this.maxRetryCount = maxRetryCount; }
}
