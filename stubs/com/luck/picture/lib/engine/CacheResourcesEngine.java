// Stand-in for PictureSelector 2.5/2.6's CacheResourcesEngine (com.luck.picture.lib.engine), which no
// registry serves: maps a network picture's URL to its cached local file. The picker here only lists
// local MediaStore pictures, so it never has a URL to ask about.
package com.luck.picture.lib.engine;

import android.content.Context;

public interface CacheResourcesEngine {
    String onCachePath(Context context, String url);
}
