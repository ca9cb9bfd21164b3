// Stand-in for Unity's player (the engine is not to be had here): only the field the project reads.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {

    public static Activity currentActivity;
}
