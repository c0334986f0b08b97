/*
 * Stand-in for the attribution SDK's deep-link lookup (the SDK is not served): only the callback
 * type that AppsFlyerLib$1 implements, under the SDK's own names.
 */
package com.appsflyer;

import java.util.Map;

public class s {
    public interface b {
        void ॱ(Map<String, String> map);

        void ॱ(String errorMessage);
    }
}
