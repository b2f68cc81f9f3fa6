// Stand-in for the zxt download manager (com.zxt.download2): downloads each task's url on its own thread, resuming with a Range request.
package com.zxt.download2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads each started task on its own new thread and reports to the task's listeners on the
 * main looper, copying the list when it posts. Every start, pause and delete bumps the task's
 * generation; the thread checks it after each read, before writing, and end() refuses a stale
 * generation, so an old thread stops at its next read and posts nothing more. A retry that kept
 * 4096 bytes asks for Range bytes=4096-: a 206 appends at that offset, while a 200 restarts at
 * zero. Progress is posted only when the whole percent changes, with speed in bytes per
 * millisecond.
 */
public class DownloadTaskManager {
    private interface Call {
        void on(DownloadListener l);
    }

    private static DownloadTaskManager sInstance;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final List<DownloadTask> mTasks = new ArrayList<>();
    private final Map<DownloadTask, List<DownloadListener>> mListeners = new HashMap<>();

    public static synchronized DownloadTaskManager getInstance(Context context) {
        if (sInstance == null) sInstance = new DownloadTaskManager();
        return sInstance;
    }

    public synchronized void registerListener(DownloadTask task, DownloadListener listener) {
        List<DownloadListener> list = mListeners.get(task);
        if (list == null) mListeners.put(task, list = new ArrayList<>());
        if (listener != null && !list.contains(listener)) list.add(listener);
    }

    public synchronized void startDownload(final DownloadTask task) {
        if (!mTasks.contains(task)) mTasks.add(task);
        final int gen = ++task.generation;
        if (task.getDownloadState() == DownloadState.FINISHED) task.finishedSize = 0;
        task.setDownloadState(DownloadState.DOWNLOADING);
        new Thread(() -> download(task, gen), "download " + task.getUrl()).start();
    }

    public synchronized void pauseDownload(DownloadTask task) {
        if (task == null || !mTasks.contains(task) || task.getDownloadState() != DownloadState.DOWNLOADING) return;
        task.generation++;
        task.setDownloadState(DownloadState.PAUSE);
        post(task, -1, DownloadListener::onDownloadPause);
    }

    /** Forgets a running or paused task, reports onDownloadStop to its listeners and drops them. */
    public synchronized void deleteDownloadTask(DownloadTask task) {
        if (task == null || !mTasks.remove(task)) return;
        task.generation++;
        task.finishedSize = 0;
        task.setDownloadState(DownloadState.PAUSE);
        post(task, -1, DownloadListener::onDownloadStop);
        mListeners.remove(task);
    }

    public synchronized boolean existRunningTask(DownloadTask task) {
        return mTasks.contains(task) && task.getDownloadState() == DownloadState.DOWNLOADING;
    }

    /** Tasks started and neither finished, failed nor deleted. */
    public synchronized List<DownloadTask> getDownloadingTask() {
        return new ArrayList<>(mTasks);
    }

    /** Runs the call on the main thread for the listeners the task has now, unless gen is no longer current (-1: always). */
    private synchronized void post(final DownloadTask task, final int gen, final Call call) {
        List<DownloadListener> list = mListeners.get(task);
        if (list == null || (gen != -1 && task.generation != gen)) return;
        final List<DownloadListener> copy = new ArrayList<>(list);
        mMain.post(() -> {
            for (DownloadListener l : copy) call.on(l);
        });
    }

    private synchronized boolean end(DownloadTask task, int gen, DownloadState state) {
        if (task.generation != gen) return false;
        task.setDownloadState(state);
        mTasks.remove(task);
        return true;
    }

    private void download(DownloadTask task, int gen) {
        HttpURLConnection c = null;
        try {
            File file = task.getFile();
            file.getParentFile().mkdirs();
            if (!file.exists()) task.finishedSize = 0;
            c = (HttpURLConnection) new URL(task.getUrl()).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            if (task.finishedSize > 0) c.setRequestProperty("Range", "bytes=" + task.finishedSize + "-");
            int code = c.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) throw new IOException("HTTP " + code);
            if (code == HttpURLConnection.HTTP_OK) task.finishedSize = 0;
            long length = c.getContentLengthLong();
            task.totalSize = length < 0 ? -1 : (int) (task.finishedSize + length);
            post(task, gen, DownloadListener::onDownloadStart);
            long start = SystemClock.uptimeMillis();
            int startSize = task.finishedSize, lastPercent = -1;
            try (InputStream in = c.getInputStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(task.finishedSize);
                out.seek(task.finishedSize);
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    if (task.generation != gen) return;
                    out.write(buf, 0, n);
                    task.finishedSize += n;
                    final int done = task.finishedSize, total = task.totalSize;
                    int percent = total > 0 ? (int) (done * 100L / total) : -1;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final int speed = (int) ((done - startSize) / Math.max(1, SystemClock.uptimeMillis() - start));
                        post(task, gen, l -> l.onDownloadProgress(done, total, speed));
                    }
                }
            }
            if (task.totalSize < 0) task.totalSize = task.finishedSize;
            final String path = file.getAbsolutePath();
            if (end(task, gen, DownloadState.FINISHED)) post(task, -1, l -> l.onDownloadFinish(path));
        } catch (Exception e) {
            if (end(task, gen, DownloadState.FAILED)) post(task, -1, DownloadListener::onDownloadFail);
        } finally {
            if (c != null) c.disconnect();
        }
    }
}
