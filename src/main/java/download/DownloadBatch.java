/*
 * Pairs a File array with an int position, both set once by the constructor; getFiles returns the
 * stored array itself, not a copy.
 */
package download;

import java.io.File;

public class DownloadBatch {
    private File[] files;
    private int position;

    public DownloadBatch(File[] files, int position) {
        this.files = files;
        this.position = position;
    }

    public File[] getFiles() {
        return files;
    }

    public int getPosition() {
        return position;
    }
}
