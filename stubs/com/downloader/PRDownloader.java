// Replacement for PRDownloader (not served): downloads a URL into a file over OkHttp on a
// background thread and reports progress, completion, errors and cancels on the main thread.
package com.downloader;

import java.util.ArrayList;
import java.util.List;
import okhttp3.OkHttpClient;

public class PRDownloader {
  static final OkHttpClient CLIENT = new OkHttpClient();
  static final List<DownloadRequest> RUNNING = new ArrayList<>();

  public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
    return new DownloadRequestBuilder(url, dirPath, fileName);
  }

  /**
   * Unlike PRDownloader, this stub has no cancel by id or by tag.
   */
  public static void cancelAll() {
    List<DownloadRequest> requests;
    synchronized (RUNNING) {
      requests = new ArrayList<>(RUNNING);
    }
    for (DownloadRequest request : requests) request.cancel();
  }
}
