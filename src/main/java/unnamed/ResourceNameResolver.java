/*
 * Names cache files by encoding the whole URL and appending its extension, if one is found.
 */
package unnamed;

import android.text.TextUtils;

public class ResourceNameResolver implements CacheNameGenerator {

    @Override
    public String generate(String url) {
        String ext = getExtension(url);
        String fileName = UrlNameEncoder.encode(url);
        if (!TextUtils.isEmpty(ext)) {
            fileName = fileName + "." + ext;
        }
        return fileName;
    }

    /**
     * @param url 文件路径、文件名
     * @return 文件扩展名
     */
    public final String getExtension(String url) {
        String extension = "";

        int i = url.lastIndexOf('.');
        int p = url.lastIndexOf('/');
        // Only a dot after the last slash counts, with at most 4 characters after it: "a/b.jpeg"
        // gives "jpeg", while "a/b.jpegx" gives no extension.
        if (i != -1 && i > p) {
            if (i + 2 + 4 > url.length()) {
                extension = url.substring(i + 1, url.length());
            }
        }
        return extension;
    }

}
