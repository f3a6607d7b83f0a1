package com.uzmap.pkg;

import android.app.Activity;

/** Stand-in for the APICloud engine's main activity. */
public class EntranceActivity extends Activity {
}
