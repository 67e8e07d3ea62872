// Stand-in for SVGAPlayer (com.opensource.svgaplayer): SVGAParser. parse() checks that the source
// can be read and completes (on the main thread) with an entity naming it.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Parses an animation from the assets folder. */
    public void parse(String assetsName, ParseCompletion callback) {
        boolean found;
        try {
            // The asset is only opened, on the caller's thread; SVGAParser decodes it on a
            // background thread.
            context.getAssets().open(assetsName).close();
            found = true;
        } catch (IOException e) {
            found = false;
        }
        finish(found ? new SVGAVideoEntity("assets/" + assetsName) : null, callback);
    }

    /** Parses an animation from a stream (left open, as the caller owns it). */
    public void parse(InputStream inputStream, String cacheKey, ParseCompletion callback) {
        // Any non-null stream succeeds here without being read; SVGAParser decodes it and calls
        // onError on data it can't parse.
        finish(inputStream != null ? new SVGAVideoEntity(cacheKey) : null, callback);
    }

    private void finish(final SVGAVideoEntity entity, final ParseCompletion callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (entity != null) {
                    callback.onComplete(entity);
                } else {
                    callback.onError();
                }
            }
        });
    }
}
