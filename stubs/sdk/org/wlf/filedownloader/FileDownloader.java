// Stand-in for the org.wlf.filedownloader download library: downloads over HTTP on worker threads, reports on the main thread.
package org.wlf.filedownloader;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener.FileDownloadStatusFailReason;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FileDownloader {
    private static final int WAITING = 1, PREPARING = 2, PREPARED = 3, DOWNLOADING = 4, COMPLETED = 5, FAILED = 7, RETRYING = 8;
    private static final CopyOnWriteArrayList<OnFileDownloadStatusListener> listeners = new CopyOnWriteArrayList<>();
    private static FileDownloadConfiguration configuration;
    private static ExecutorService executor;
    private static OkHttpClient client;

    private interface Report {
        void to(OnFileDownloadStatusListener listener);
    }

    public static synchronized void init(FileDownloadConfiguration config) {
        release();
        configuration = config;
        executor = Executors.newFixedThreadPool(config.downloadTaskSize);
        client = new OkHttpClient.Builder().connectTimeout(config.connectTimeout, TimeUnit.MILLISECONDS).build();
    }

    public static synchronized void release() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public static void registerDownloadStatusListener(OnFileDownloadStatusListener listener) {
        listeners.addIfAbsent(listener);
    }

    public static void unregisterDownloadStatusListener(OnFileDownloadStatusListener listener) {
        listeners.remove(listener);
    }

    public static synchronized void start(final String url) {
        final HttpUrl httpUrl = HttpUrl.parse(url);
        String name = httpUrl == null ? "" : httpUrl.pathSegments().get(httpUrl.pathSize() - 1);
        final File file = new File(configuration.downloadDir, name.isEmpty() ? "download" : name);
        report(l -> l.onFileDownloadStatusWaiting(new DownloadFileInfo(WAITING, file.getAbsolutePath())));
        final int retries = configuration.retryDownloadTimes;
        final OkHttpClient http = client;
        executor.execute(() -> {
            if (httpUrl == null) {
                fail(url, file, new FileDownloadStatusFailReason(url, FileDownloadStatusFailReason.TYPE_URL_ILLEGAL, "illegal url", null));
                return;
            }
            for (int attempt = 0; ; attempt++) {
                try {
                    download(http, httpUrl, file);
                    return;
                } catch (FileDownloadStatusFailReason reason) {
                    fail(url, file, reason);
                    return;
                } catch (IOException e) {
                    if (attempt >= retries) {
                        String type = e instanceof SocketTimeoutException ? FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT
                                : e instanceof UnknownHostException || e instanceof ConnectException || e instanceof NoRouteToHostException
                                ? FileDownloadStatusFailReason.TYPE_NETWORK_DENIED : FileDownloadStatusFailReason.TYPE_UNKNOWN;
                        fail(url, file, new FileDownloadStatusFailReason(url, type, e.getMessage(), e));
                        return;
                    }
                    final int retry = attempt + 1;
                    report(l -> l.onFileDownloadStatusRetrying(new DownloadFileInfo(RETRYING, file.getAbsolutePath()), retry));
                }
            }
        });
    }

    private static void download(OkHttpClient http, HttpUrl url, File file) throws IOException, FileDownloadStatusFailReason {
        final String path = file.getAbsolutePath();
        report(l -> l.onFileDownloadStatusPreparing(new DownloadFileInfo(PREPARING, path)));
        try (Response response = http.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new FileDownloadStatusFailReason(url.toString(), FileDownloadStatusFailReason.TYPE_UNKNOWN, "HTTP " + response.code(), null);
            }
            ResponseBody body = response.body();
            long total = body.contentLength();
            file.getParentFile().mkdirs();
            if (total > file.getParentFile().getUsableSpace()) {
                throw new FileDownloadStatusFailReason(url.toString(), FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL, "needs " + total + " bytes", null);
            }
            report(l -> l.onFileDownloadStatusPrepared(new DownloadFileInfo(PREPARED, path)));
            byte[] buffer = new byte[8192];
            long done = 0, lastDone = 0, lastTime = SystemClock.elapsedRealtime();
            File temp = new File(path + ".temp");
            // Every attempt rewrites the temp file from its first byte; the library can resume a
            // broken download where it stopped.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastTime >= 1000) {
                        final float kbPerSec = (done - lastDone) * 1000f / 1024 / (now - lastTime);
                        final long remaining = total < 0 || kbPerSec == 0 ? -1 : (long) ((total - done) / 1024 / kbPerSec);
                        report(l -> l.onFileDownloadStatusDownloading(new DownloadFileInfo(DOWNLOADING, path), kbPerSec, remaining));
                        lastDone = done;
                        lastTime = now;
                    }
                }
            } catch (IOException e) {
                temp.delete();
                throw e;
            }
            if (!temp.renameTo(file)) {
                throw new IOException("cannot move " + temp + " to " + file);
            }
        }
        report(l -> l.onFileDownloadStatusCompleted(new DownloadFileInfo(COMPLETED, path)));
    }

    private static void fail(String url, File file, FileDownloadStatusFailReason reason) {
        report(l -> l.onFileDownloadStatusFailed(url, new DownloadFileInfo(FAILED, file.getAbsolutePath()), reason));
    }

    private static void report(final Report report) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (OnFileDownloadStatusListener listener : listeners) {
                report.to(listener);
            }
        });
    }
}
