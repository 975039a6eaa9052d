/*
 * Checks JS showModal: the message and button labels land on the dialog's views, the user's choice
 * comes back to the named JS callback, and an empty cancel label hides the cancel button.
 */
package com.velvabex.gametools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velvabex.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModalTest {
    /**
     * Shows a modal with callback "cb" and runs the main looper so the dialog exists before it is
     * fetched.
     */
    private static Dialog modal(String cancel) {
        JavaScriptProxy.showModal("T", "M", cancel, "Yes", "cb");
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachLabelIsOnItsButtonAndTheChoiceReachesTheCallback() throws Exception {
        Host.start();
        List<String> js = Game.capture();
        // gameIsReady is called first so callbacks go straight to the list, and clear drops
        // anything sent before it.
        JavaScriptProxy.gameIsReady();
        js.clear();

        Dialog dialog = modal("No");
        assertEquals("No", ((TextView) dialog.findViewById(R.id.disagree)).getText().toString());
        assertEquals("Yes", ((TextView) dialog.findViewById(R.id.agree)).getText().toString());
        assertEquals("M", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        click(dialog, R.id.agree);
        click(modal("No"), R.id.disagree);
        // The callback gets two booleans: true,false from the confirm button and false,true from
        // the cancel button.
        assertEquals(List.of("AppProxy.PROXY.callCallback(\"cb\",true,false)",
                "AppProxy.PROXY.callCallback(\"cb\",false,true)"), js);

        // An empty cancel label removes the cancel button from the layout.
        assertEquals(View.GONE, modal("").findViewById(R.id.disagree).getVisibility());
    }
}
