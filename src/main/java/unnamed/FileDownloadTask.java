/*
 * Downloads a URL into a local file over HttpURLConnection and resumes a partial download with an
 * HTTP Range request when it can. DownloadProgressStore, keyed by the URL string, keeps the total
 * and downloaded lengths between runs. download opens the first connection, skips the work when
 * stored progress shows the file complete, and otherwise calls openResumableFile. That call may
 * replace the shared connection field with a ranged one, so download must read the body only after
 * it returns. configureConnection must run before each connect, because request settings can't be
 * changed once connected.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

public class FileDownloadTask extends AbstractDownloadTask
{

    public HttpURLConnection connection;

    public FileDownloadTask()
    {
    }

    // Reopens the connection with a byte range when a partial download can be resumed.
    public final RandomAccessFile openResumableFile(File file, URL url, String s)
        throws IOException
    {
        // Resuming is tried only when the first response advertises byte ranges; any other value
        // restarts the file from zero.
        String acceptRanges = connection.getHeaderField("Accept-Ranges");
        if (!TextUtils.isEmpty(acceptRanges) && acceptRanges.startsWith("bytes"))
        {
            long downloaded = DownloadProgressStore.getDownloadedLength(s);
            long fileLength = file.length();
            long total = DownloadProgressStore.getTotalLength(s);
            // Without a numeric Content-Length header the download restarts from zero.
            long contentLength;
            try
            {
                contentLength = Long.parseLong(connection.getHeaderField("Content-Length"));
            }
            catch (NumberFormatException e)
            {
                file.delete();
                return new RandomAccessFile(file, "rw");
            }
            // The fresh length is stored before the comparison below, so the next run compares
            // against this response.
            DownloadProgressStore.saveTotalLength(s, contentLength);
            // Resumes only when the stored total matches this response's length and the stored
            // downloaded count matches the bytes on disk. A mismatch means the remote file or the
            // local copy changed, so it starts over.
            if (total == contentLength && downloaded == fileLength && downloaded <= contentLength)
            {
                connection.disconnect();
                connection = (HttpURLConnection)url.openConnection();
                // For a 4000-byte partial file of a 10000-byte resource the header is
                // "bytes=4000-10000".
                connection.setRequestProperty("RANGE", "bytes=" + fileLength + "-" + contentLength);
                configureConnection();
                connection.connect();
                int i = connection.getResponseCode();
                if (i < 200 || i >= 300)
                {
                    throw new ErrorCodeException(i, connection.getResponseMessage());
                }
                if (i != HttpURLConnection.HTTP_PARTIAL)
                {
                    // The server sent the full body, so the download restarts from zero.
                    file.delete();
                    return new RandomAccessFile(file, "rw");
                }
                RandomAccessFile randomaccessfile = new RandomAccessFile(file, "rw");
                // Positions writes after the bytes already on disk, so the ranged body is appended
                // rather than overwriting them.
                randomaccessfile.seek(fileLength);
                return randomaccessfile;
            }
            file.delete();
            return new RandomAccessFile(file, "rw");
        }
        file.delete();
        return new RandomAccessFile(file, "rw");
    }

    @Override
    public void download(String s, File file)
        throws IOException
    {
        URL url = new URL(s);
        connection = (HttpURLConnection)url.openConnection();
        configureConnection();
        connection.connect();
        int responseCode = connection.getResponseCode();
        if (responseCode < 200 || responseCode >= 300)
        {
            connection.disconnect();
            throw new ErrorCodeException(responseCode, connection.getResponseMessage());
        }
        // getContentLength yields -1 when the length is unknown, which makes isDownloadComplete
        // false and skips the total update below.
        long contentLength = connection.getContentLength();
        if (isDownloadComplete(file, s, contentLength))
        {
            connection.disconnect();
        } else
        {
            RandomAccessFile randomaccessfile = openResumableFile(file, url, s);
            long downloaded = 0L;
            if (contentLength > 0L)
            {
                DownloadProgressStore.saveTotalLength(s, contentLength);
            }
            if (file.exists())
            {
                // The count starts from the bytes already on disk: 0 after a restart, or the
                // resume offset after a ranged reconnect, so progress counts the whole file.
                downloaded = (int)file.length();
            }
            // Reads from whichever connection openResumableFile left in the field, possibly the
            // ranged one.
            InputStream inputstream = connection.getInputStream();
            byte abyte0[] = new byte[8192];
            long lastProgressTime = System.currentTimeMillis();
            try
            {
                while (true)
                {
                    int read = inputstream.read(abyte0);
                    if (read == -1)
                    {
                        break;
                    }
                    randomaccessfile.write(abyte0, 0, read);
                    downloaded += (long)read;
                    // Report progress at most once per second
                    if (System.currentTimeMillis() - lastProgressTime > 1000L)
                    {
                        onProgress(downloaded, contentLength);
                        lastProgressTime = System.currentTimeMillis();
                    }
                }
            }
            finally
            {
                // Progress is saved even when a read or write throws, so the next call can resume
                // from what reached the disk.
                DownloadProgressStore.saveDownloadedLength(s, downloaded);
            }
            connection.disconnect();
            randomaccessfile.close();
        }
        connection = null;
    }

    /**
     * True only when the stored downloaded count equals the file size, the stored total and the
     * current content length, and is non-zero. With all four at 5000 it returns true; with a
     * content length of -1 it returns false.
     */
    public final boolean isDownloadComplete(File file, String s, long l)
    {
        long l1 = DownloadProgressStore.getDownloadedLength(s);
        long l3 = file.length();
        long l4 = DownloadProgressStore.getTotalLength(s);
        return l1 == l3 && l4 == l1 && l1 != 0L && l1 == l;
    }

    public final void configureConnection()
        throws ProtocolException
    {
        connection.setRequestProperty("Content-Type", "text/html; charset=UTF-8");
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(10000);
    }
}
