/*
 * Tests ConsentUtil against the IAB TCF keys it reads from the default SharedPreferences: real TCF
 * v2 strings are built with the IAB encoder, stored with a gdprApplies value, and vendor consent
 * and the server-request value are checked.
 */
package com.cymevia.sdk.consent;

import static org.junit.Assert.*;

import android.content.Context;
import android.preference.PreferenceManager;

import com.iabtcf.encoder.TCStringEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;

@RunWith(RobolectricTestRunner.class)
public class ConsentUtilTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ConsentUtil consent = ConsentUtil.INSTANCE;

    /** A TCF v2 string: vendor 7, purpose 2, purpose 1 as asked. */
    static String tcString(boolean purposeOne, boolean purposeOneTreatment) {
        // Vendor 7 and purpose 2 consents are always included; purpose one treatment is set as
        // asked.
        TCStringEncoder.Builder builder = TCStringEncoder.newBuilder().version(2).created(Instant.now())
                .lastUpdated(Instant.now()).consentLanguage("EN").addVendorConsent(7).addPurposesConsent(2)
                .purposeOneTreatment(purposeOneTreatment);
        // Purpose 1 consent is added only when asked, so a string can test the treatment fallback.
        return (purposeOne ? builder.addPurposesConsent(1) : builder).encode();
    }

    static void store(Context context, int gdprApplies, String tcString) {
        // commit() writes synchronously, so ConsentUtil reads the new values right after.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("IABTCF_gdprApplies", gdprApplies).putString("IABTCF_TCString", tcString).commit();
    }

    @Test
    public void vendorConsentIsReadFromTheStoredTcString() {
        store(app, 1, tcString(true, false));
        // Vendor 7 is in the string and vendor 8 is not.
        assertTrue(consent.hasConsent(app, 7));
        assertFalse(consent.hasConsent(app, 8));
    }

    @Test
    public void vendorNeedsPurposeOneConsentOrTreatmentAndAReadableString() {
        store(app, 1, tcString(false, false));
        // Without purpose 1 consent vendor 7 is refused unless purpose one treatment is set; a
        // string that cannot be decoded refuses it too.
        assertFalse(consent.hasConsent(app, 7));
        store(app, 1, tcString(false, true));
        assertTrue(consent.hasConsent(app, 7));
        store(app, 1, "malformed");
        assertFalse(consent.hasConsent(app, 7));
    }

    @Test
    public void onlyTheValueOneOrTheForcedFlagMakesGdprApply() {
        // With nothing stored the server value is empty and consent is expected to be assumed.
        assertEquals("", consent.getIABGdprForServerRequest(app));
        assertTrue(consent.hasConsent(app, 8));
        store(app, 2, "malformed");
        // gdprApplies 2 is passed through as "2" but does not make GDPR apply, so even a malformed
        // string leaves consent granted.
        assertEquals("2", consent.getIABGdprForServerRequest(app));
        assertTrue(consent.hasConsent(app, 8));
        // The forced flag makes GDPR apply despite the stored 2, and the malformed string then
        // refuses vendor 8.
        ConsentUtil.setForceGdprApplies(app, 1);
        assertTrue(consent.gdprApplies(app));
        assertFalse(consent.hasConsent(app, 8));
    }
}
