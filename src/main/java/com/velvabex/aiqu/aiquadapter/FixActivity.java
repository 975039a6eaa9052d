/*
 * Activity subclass whose onClick(View) handler has an empty body.
 */
package com.velvabex.aiqu.aiquadapter;

import android.app.Activity;
import android.view.View;

public class FixActivity extends Activity {
    public void onClick(View v) {}
}
