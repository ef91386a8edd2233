// Stand-in for the MagicWindow MLink vendor SDK (not the real one).
package com.zxinsight.mlink;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

public interface MLinkCallback {
    void execute(Map paramMap, Uri uri, Context context);
}
