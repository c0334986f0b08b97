/*
 * Stand-in for the attribution SDK's deep-link lookup (not served): the callback type only.
 */
package com.appsflyer;

import java.util.Map;

public class s {
    public interface b {
        void ॱ(Map<String, String> map);

        void ॱ(String errorMessage);
    }
}
