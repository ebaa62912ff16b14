// Replacement for PRDownloader (not served): bytes received so far and the file's size.
package com.downloader;

public class Progress {
  public final long currentBytes;
  public final long totalBytes;

  public Progress(long currentBytes, long totalBytes) {
    this.currentBytes = currentBytes;
    this.totalBytes = totalBytes;
  }
}
