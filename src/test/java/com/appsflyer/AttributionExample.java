/*
 * Prints, for four runs of one AppsFlyerLib$1 callback, whether a conversion listener was set,
 * whether a map or an error string was handed over, what was saved under deeplinkAttribution and
 * what the listener recorded.
 */
package com.appsflyer;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The SDK's part of a deep-link lookup: mvn -q test -Dtest=AttributionExample */
@RunWith(RobolectricTestRunner.class)
public class AttributionExample {

    @Test
    public void run() {
        Context app = RuntimeEnvironment.getApplication();
        List<Object> heard = new ArrayList<>();
        // A mutable HashMap, since DeeplinkCallbackTest shows the callback changing its data map;
        // the WeakReference holds the context it saves with.
        AppsFlyerLib$1 callback = new AppsFlyerLib$1(null, new HashMap<>(Map.of("media_source", "email")), new WeakReference<>(app));
        for (int step = 0; step < 4; step++) {
            // Steps 0 and 3 run without a listener, steps 1 and 2 with one; only step 1 passes a
            // map, the others the error "timeout".
            boolean listening = step == 1 || step == 2;
            DeeplinkCallbackTest.listen(listening ? heard : null);
            if (step == 1) {
                callback.ॱ(Map.of("media_source", "push", "campaign", "winter"));
            } else {
                callback.ॱ("timeout");
            }
            // heard is shared across steps, so each line shows everything heard so far.
            System.out.println((listening ? "" : "no ") + "listener, " + (step == 1 ? "success" : "failure")
                    + " -> saved " + DeeplinkCallbackTest.saved(app) + ", listener heard " + heard);
        }
    }
}
