/*
 * Describes a download target with a settable path, a tag and a name, which decides per EO entry
 * whether it accepts it and reports a length.
 */
package download;

import com.bykv.vk.openvk.IlO.IlO.IlO.EO.EO;

public interface DownloadTask {
    boolean accepts(EO entry);

    String getPath();

    void setPath(String path);

    void clear();

    String getTag();

    String getName();

    long getLength(EO entry);
}
