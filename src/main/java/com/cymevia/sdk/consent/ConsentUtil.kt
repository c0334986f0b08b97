/*
 * Decides whether an ad vendor may be used under GDPR, reading IAB TCF values from the default
 * shared preferences and a forced flag kept through PreferenceUtils. hasConsent asks gdprApplies
 * first, which is true when either the IAB flag or the forced flag equals 1; otherwise consent is
 * assumed. When GDPR applies, the stored TC string is decoded and checked for the vendor. The
 * object holds no state of its own, so every call reads preferences afresh.
 */
package com.cymevia.sdk.consent

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.cymevia.general.utils.KPLogger
import com.iabtcf.decoder.TCString
import com.cymevia.sdk.utils.PreferenceUtils

object ConsentUtil {

    private const val KP_GDPR_APPLIES = "kpGdprApplies"

    private val TAG = "ConsentUtil"

    const val IABTCF_gdprApplies = "IABTCF_gdprApplies"

    private fun sharedPreferences(context: Context): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    /**
     * Returns an empty string when the key is absent, so a request can tell "unset" apart from a
     * stored value such as "1".
     */
    fun getIABGdprForServerRequest(context: Context): String {
        return if (sharedPreferences(context).contains(IABTCF_gdprApplies)) {
            getIABGdprApplies(context).toString()
        } else ""
    }

    fun getIABGdprApplies(context: Context): Int {
        // A missing key reads as 0, which gdprApplies treats as not applying.
        return sharedPreferences(context).getInt(IABTCF_gdprApplies, 0)
    }

    fun getIABConsentString(context: Context): String? {
        return sharedPreferences(context).getString("IABTCF_TCString", "")
    }

    // The vendor counts as consented only together with purpose 1 consent or purpose one treatment.
    private fun hasGdprConsentForVendor(
        gdprConsent: String?,
        vendorId: Int
    ): Boolean {
        var gdprStatus = false
        if (gdprConsent != null) {
            // Any failure while decoding is caught, logged, and leaves the result false.
            try {
                val tcString = TCString.decode(gdprConsent)
                KPLogger.d(TAG, "TCString version:: " + tcString.version)
                if (tcString.vendorConsent.contains(vendorId)) {
                    if (tcString.purposesConsent.contains(1) || tcString.purposeOneTreatment) {
                        gdprStatus = true
                    }
                }
            } catch (t: Throwable) {
                KPLogger.e(TAG, t.message ?: "Failed to parse consent string")
            }
        }
        return gdprStatus
    }

    fun getForceGdprApplies(context: Context): Int {
        return PreferenceUtils.getInt(context, KP_GDPR_APPLIES, 0)
    }

    @JvmStatic
    fun setForceGdprApplies(
        context: Context,
        value: Int
    ) {
        PreferenceUtils.setInt(context, KP_GDPR_APPLIES, value)
    }

    val tAG: String
        get() = TAG

    fun hasConsent(
        context: Context,
        vendorId: Int
    ): Boolean {
        // Example: IAB flag 0 and forced flag 0 give true without decoding; either one at 1 makes
        // the TC string decide.
        return if (gdprApplies(context)) hasGdprConsentForVendor(
            getIABConsentString(context),
            vendorId
        ) else true
    }

    fun gdprApplies(context: Context): Boolean {
        // Only the exact value 1 counts; 0, 2 or any other value does not.
        return getIABGdprApplies(context) == 1 || getForceGdprApplies(context) == 1
    }
}
