// Stand-in for the Unity engine's player activity, which the engine fills with the game; here it
// is a plain Activity that receives the extras LoadActivity hands on.
package com.Rentenor.Blast.Thief.Quest;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
