/*
 * Stand-in for the Unity engine's player activity (Unity is not rebuilt): makes itself the
 * current activity for the game's scripts; no game is drawn.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
