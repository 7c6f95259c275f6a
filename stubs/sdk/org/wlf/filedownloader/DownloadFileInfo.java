// Stand-in for the org.wlf.filedownloader download library: a download's status and target file.
package org.wlf.filedownloader;

public class DownloadFileInfo {
    private final int status;
    private final String filePath;

    DownloadFileInfo(int status, String filePath) {
        this.status = status;
        this.filePath = filePath;
    }

    public int getStatus() {
        return status;
    }

    public String getFilePath() {
        return filePath;
    }
}
