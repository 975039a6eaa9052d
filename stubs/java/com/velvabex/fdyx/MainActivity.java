/*
 * Stand-in for the game engine's main activity: the engine runs the game's JavaScript, which is
 * not here. It only hands the bridge a JS runner that prints each string as "JS: <code>".
 */
package com.velvabex.fdyx;

import android.app.Activity;
import android.os.Bundle;

import com.velvabex.gametools.JavaScriptProxy;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JavaScriptProxy.setJSCodeRunner(code -> System.out.println("JS: " + code));
    }
}
