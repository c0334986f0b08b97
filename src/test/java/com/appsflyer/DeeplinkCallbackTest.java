/*
 * Robolectric tests for the deep-link callback AppsFlyerLib$1 against the AppsFlyerLib stub. They
 * expect a map result to be merged into the callback's data and handed to the listener, and saved
 * as JSON only while the context is still reachable; an error should save the data and be reported
 * only when a listener is set.
 */
package com.appsflyer;

import static org.junit.Assert.*;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeeplinkCallbackTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Map<String, String> data = new HashMap<>(Map.of("media_source", "email"));
    private final List<Object> heard = new ArrayList<>();
    private final AppsFlyerLib$1 callback = new AppsFlyerLib$1(null, data, new WeakReference<>(app));

    static void listen(List<Object> heard) {
        // Sets the stub's listener field, which its access$3900 calls; null removes it, so nothing
        // is heard.
        AppsFlyerLib.ˏॱ = heard == null ? null : new AppsFlyerConversionListener() {
            public void onAppOpenAttribution(Map<String, String> map) {
                // A copy, because the callback keeps changing the same data map after handing it
                // over; without it the first entry in heard would show later values.
                heard.add(Map.copyOf(map));
            }

            public void onAttributionFailure(String error) {
                heard.add(error);
            }
        };
    }

    static String saved(Context context) {
        // Reads the stub's PREFS file; null when nothing was saved.
        return context.getSharedPreferences(AppsFlyerLib.PREFS, 0).getString("deeplinkAttribution", null);
    }

    @Test
    public void successMergesSavesWhileTheContextLivesAndHandsOn() {
        listen(heard);
        // Its WeakReference is already empty: the map is expected to be merged and heard as
        // {media_source=email, campaign=winter}, but not saved.
        new AppsFlyerLib$1(null, data, new WeakReference<>(null)).ॱ(Map.of("campaign", "winter"));
        assertNull(saved(app));
        // The second map overrides media_source, giving {media_source=push, campaign=winter},
        // which is both saved as JSON and heard.
        callback.ॱ(Map.of("media_source", "push"));
        assertEquals(Map.of("media_source", "push", "campaign", "winter"), data);
        assertEquals(new JSONObject(data).toString(), saved(app));
        assertEquals(List.of(Map.of("media_source", "email", "campaign", "winter"), data), heard);
    }

    @Test
    public void failureIsSavedAndReportedOnlyWithAListener() {
        listen(null);
        // Without a listener the error leaves nothing saved.
        callback.ॱ("timeout");
        assertNull(saved(app));
        listen(heard);
        callback.ॱ("timeout");
        // With one, the unchanged data {media_source=email} is saved and only the error string is
        // heard.
        assertEquals("{\"media_source\":\"email\"}", saved(app));
        assertEquals(List.of("timeout"), heard);
    }
}
