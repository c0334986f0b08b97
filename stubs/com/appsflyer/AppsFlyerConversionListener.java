/*
 * Stand-in for the attribution SDK's listener (the SDK is not served): the app's side of the
 * deep-link callback.
 */
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
