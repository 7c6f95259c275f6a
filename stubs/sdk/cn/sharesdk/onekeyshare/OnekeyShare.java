// Stand-in for the cn.sharesdk share SDK: keeps each share and reports it complete on the main thread.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    public static final List<HashMap<String, Object>> shared = Collections.synchronizedList(new ArrayList<HashMap<String, Object>>());

    public static void showShare(Context context, boolean silent, String title, String url, String text, String imageUrl,
                                 final PlatformActionListener listener) {
        final HashMap<String, Object> share = new HashMap<>();
        share.put("title", title);
        share.put("url", url);
        share.put("text", text);
        share.put("imageUrl", imageUrl);
        shared.add(share);
        // Every share completes at once, with no platform picker, unlike ShareSDK's one-key share.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(new Platform(), Platform.ACTION_SHARE, new HashMap<>(share));
            }
        });
    }
}
