/*
 * Callback that fills in a shared attribution map. On success it merges the incoming entries into
 * the map, saves the map as JSON under "deeplinkAttribution", then passes it to
 * AppsFlyerLib.access$3900. On error, and only when AppsFlyerLib.ˏॱ is non-null, it saves the map
 * as it stands and passes the message to that field's onAttributionFailure.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$1 implements s.b
{
    private AppsFlyerLib appsFlyerLib;
    private Map attributionData;
    /**
     * Held weakly so this callback does not keep the context alive; once the context is collected,
     * the save is skipped.
     */
    private WeakReference contextReference;
    
    AppsFlyerLib$1(final AppsFlyerLib appsFlyerLib, final Map attributionData, final WeakReference contextReference) {
        this.appsFlyerLib = appsFlyerLib;
        this.attributionData = attributionData;
        this.contextReference = contextReference;
    }
    
    @Override
    public final void ॱ(final Map<String, String> map) {
        // Incoming keys overwrite any existing entries with the same key before the map is saved.
        for (final String key : map.keySet()) {
            this.attributionData.put(key, map.get(key));
        }
        this.saveDeeplinkAttribution(this.attributionData);
        AppsFlyerLib.access$3900(this.attributionData);
    }
    
    @Override
    public final void ॱ(final String errorMessage) {
        if (AppsFlyerLib.ˏॱ != null) {
            this.saveDeeplinkAttribution(this.attributionData);
            AppsFlyerLib.ˏॱ.onAttributionFailure(errorMessage);
        }
    }
    
    private void saveDeeplinkAttribution(final Map<String, String> map) {
        if (this.contextReference.get() != null) {
            AppsFlyerLib.access$2300((Context)this.contextReference.get(), "deeplinkAttribution", new JSONObject(map).toString());
        }
    }
}
