// Replacement for PRDownloader (not served): one download, written to a temporary file that is
// renamed to the target name only when complete, so a failed or cancelled download leaves no file.
package com.downloader;

import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadRequest {
  private final Handler main = new Handler(Looper.getMainLooper());
  private final String url;
  private final File file;
  private OnCancelListener onCancelListener;
  private OnProgressListener onProgressListener;
  private volatile boolean cancelled;
  private volatile Call call;

  DownloadRequest(String url, String dirPath, String fileName) {
    this.url = url;
    this.file = new File(dirPath, fileName);
  }

  public DownloadRequest setOnCancelListener(OnCancelListener listener) {
    onCancelListener = listener;
    return this;
  }

  public DownloadRequest setOnProgressListener(OnProgressListener listener) {
    onProgressListener = listener;
    return this;
  }

  public int start(OnDownloadListener listener) {
    synchronized (PRDownloader.RUNNING) {
      PRDownloader.RUNNING.add(this);
    }
    // Each download here gets a new thread of its own, whereas PRDownloader runs its downloads on
    // a shared thread pool.
    new Thread(() -> run(listener), "PRDownloader").start();
    return file.getPath().hashCode();
  }

  void cancel() {
    cancelled = true;
    Call current = call;
    if (current != null) current.cancel();
  }

  private void run(OnDownloadListener listener) {
    File part = new File(file.getPath() + ".part");
    try {
      call = PRDownloader.CLIENT.newCall(new Request.Builder().url(url).build());
      try (Response response = call.execute()) {
        if (!response.isSuccessful()) throw new java.io.IOException("HTTP " + response.code());
        long total = response.body().contentLength();
        File dir = file.getParentFile();
        if (dir != null) dir.mkdirs();
        try (InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(part)) {
          byte[] buffer = new byte[8192];
          long done = 0;
          int read;
          while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            done += read;
            Progress progress = new Progress(done, total);
            if (onProgressListener != null) main.post(() -> onProgressListener.onProgress(progress));
          }
        }
      }
      if (!part.renameTo(file)) throw new java.io.IOException("Cannot write " + file);
      finish(() -> listener.onDownloadComplete());
    } catch (Exception e) {
      part.delete();
      if (cancelled) {
        finish(() -> {
          if (onCancelListener != null) onCancelListener.onCancel();
        });
      } else {
        finish(() -> listener.onError(new Error(String.valueOf(e.getMessage()))));
      }
    }
  }

  private void finish(Runnable callback) {
    synchronized (PRDownloader.RUNNING) {
      PRDownloader.RUNNING.remove(this);
    }
    main.post(callback);
  }
}
