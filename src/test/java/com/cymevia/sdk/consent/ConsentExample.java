/*
 * Prints, for each stored state in turn, what ConsentUtil gives for gdprApplies, the value for
 * server requests and consent for vendors 7 and 8; both strings are stored with gdprApplies 1.
 */
package com.cymevia.sdk.consent;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Nothing stored, a TC string with vendor 7, a malformed one: mvn -q test -Dtest=ConsentExample */
@RunWith(RobolectricTestRunner.class)
public class ConsentExample {

    @Test
    public void run() {
        // Sends Android log output to stdout so ConsentUtil's own log lines appear among the
        // printed ones.
        ShadowLog.stream = System.out;
        Context app = RuntimeEnvironment.getApplication();
        ConsentUtil consent = ConsentUtil.INSTANCE;
        for (String tcString : new String[]{null, ConsentUtilTest.tcString(true, false), "malformed"}) {
            if (tcString != null) {
                // Each store overwrites the previous string in the default preferences; null
                // stores nothing, so the first line shows an empty store.
                ConsentUtilTest.store(app, 1, tcString);
            }
            System.out.println("TC string " + tcString + ": gdprApplies=" + consent.gdprApplies(app) + " serverRequest='"
                    + consent.getIABGdprForServerRequest(app) + "' vendor 7: " + consent.hasConsent(app, 7) + ", 8: " + consent.hasConsent(app, 8));
        }
    }
}
