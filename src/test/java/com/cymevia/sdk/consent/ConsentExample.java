package com.cymevia.sdk.consent;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Stores nothing, then a TC string with consent for vendor 7, then a malformed one, as a consent
 * tool would, and prints the answers. Run with: mvn -q test -Dtest=ConsentExample
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentExample {

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        Context app = RuntimeEnvironment.getApplication();
        ConsentUtil consent = ConsentUtil.INSTANCE;
        for (String tcString : new String[]{null, ConsentUtilTest.tcString(true, false), "malformed"}) {
            if (tcString != null) {
                ConsentUtilTest.store(app, 1, tcString);
            }
            System.out.println("TC string '" + consent.getIABConsentString(app) + "': gdprApplies=" + consent.gdprApplies(app)
                    + " serverRequest='" + consent.getIABGdprForServerRequest(app) + "' hasConsent vendor 7="
                    + consent.hasConsent(app, 7) + ", vendor 8=" + consent.hasConsent(app, 8));
        }
    }
}
