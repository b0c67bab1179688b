package com.project.purse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.mylibrary.view.util.PreferencesUtils;
import com.project.purse.util.UrlConstants_html;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    /** Runs the main looper until the condition holds, so that answers from the backend thread arrive. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void firstStartShowsProtocolAndAgreeingGoesOnToVersionCheck() throws Exception {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.mText_dailog_message);
        assertTrue(message.getText().toString().contains("服务协议"));
        Spanned text = (Spanned) message.getText();
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        assertEquals(UrlConstants_html.getUrl_static_agreement(), links[0].getURL());
        assertEquals(UrlConstants_html.getUrl_static_privacy(), links[1].getURL());

        dialog.findViewById(R.id.mText_dailog_cancel).performClick();
        assertEquals("1", activity.getSharedPreferences("self", Context.MODE_PRIVATE).getString("ProtocolShow", ""));
        await(() -> Backend.hits.contains("appVersion"));
    }

    @Test
    public void refusingProtocolClearsPreferencesAndExits() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals("F20160001", PreferencesUtils.getString(activity, PreferencesUtils.AGENTID));
        ShadowDialog.getLatestDialog().findViewById(R.id.mText_dailog_determine).performClick();
        assertEquals("", PreferencesUtils.getString(activity, PreferencesUtils.AGENTID));
        assertTrue(activity.isFinishing());
    }
}
