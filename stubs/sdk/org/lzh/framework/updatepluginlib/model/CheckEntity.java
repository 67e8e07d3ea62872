// Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib): CheckEntity, the address and form
// parameters of the update check request.
package org.lzh.framework.updatepluginlib.model;

import java.util.HashMap;
import java.util.Map;

public class CheckEntity {
    private String url;
    private final Map<String, String> params = new HashMap<>();

    public CheckEntity setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
