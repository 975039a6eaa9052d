/*
 * Opens the privacy dialog and checks that its text carries clickable spans for the user agreement
 * and the privacy policy. Clicking each one starts a VIEW intent at its own page.
 */
package com.velvabex.gametools.extra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.velvabex.gametools.R;
import com.velvabex.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyLinksTest {
    @Test
    public void eachLinkOpensTheBrowserAtItsPage() throws Exception {
        Activity activity = Host.start().get();
        // The result callback does nothing here; only the dialog text is checked.
        new PrivacyPolicy().show(activity, ok -> { });
        Host.settle();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);

        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        links[0].onClick(content);
        // getNextStartedActivity removes the intent it returns, so the next call yields the one
        // started by the second click.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://docs.example/EXTRAFILE/yhxy.html", opened.getDataString());
        links[1].onClick(content);
        assertEquals("https://docs.example/EXTRAFILE/privacy.html", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
