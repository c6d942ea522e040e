/*
 * Checks AgreementActivity on Robolectric. On a first start it shows the agreement text with two
 * links and agree and refuse buttons. Agreeing stores a flag in the AgreementActivity shared
 * preferences, and with that flag set a later start goes straight to AppActivity. agreed() reads
 * the flag and gives false when it was never written.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.TextView;

import com.veldalia.hmdzy2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

    private static boolean agreed() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("AgreementActivity", Context.MODE_PRIVATE)
                .getBoolean("is_show_agreement_activity", false);
    }

    @Test
    public void firstStartShowsAgreementAndAgreeStartsGame() {
        AgreementActivity activity = Robolectric.setupActivity(AgreementActivity.class);
        TextView text = activity.findViewById(R.id.textView3);
        Spanned shown = (Spanned) text.getText();
        // There must be exactly two clickable spans, the user agreement first and the privacy
        // policy second, and every coloured span in the text must use R.color.green.
        ClickableSpan[] links = shown.getSpans(0, shown.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals("《用户协议》", shown.subSequence(shown.getSpanStart(links[0]), shown.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", shown.subSequence(shown.getSpanStart(links[1]), shown.getSpanEnd(links[1])).toString());
        int green = activity.getResources().getColor(R.color.green);
        for (ForegroundColorSpan colour : shown.getSpans(0, shown.length(), ForegroundColorSpan.class)) {
            assertEquals(green, colour.getForegroundColor());
        }

        // Each link starts an ACTION_VIEW intent, and its name query parameter tells which
        // document is opened.
        links[0].onClick(text);
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, agreement.getAction());
        assertEquals("user-agreement", agreement.getData().getQueryParameter("name"));
        links[1].onClick(text);
        assertEquals("privacy-policy", shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("name"));

        Button agree = activity.findViewById(R.id.agreeButton);
        assertEquals("同意", agree.getText().toString());
        // One tap stores the flag, starts AppActivity and finishes the agreement screen.
        agree.performClick();
        assertTrue(agreed());
        assertEquals(AppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The flag is still stored in the same application, so this start never inflates the
        // agreement layout, because textView3 is absent. It starts AppActivity and finishes at
        // once.
        AgreementActivity later = Robolectric.setupActivity(AgreementActivity.class);
        assertNull(later.findViewById(R.id.textView3));
        assertEquals(AppActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    /**
     * Refusing only finishes: the flag stays false, so the agreement shows again on the next
     * start, and no activity is started.
     */
    @Test
    public void refuseFinishesAndStoresNothing() {
        AgreementActivity activity = Robolectric.setupActivity(AgreementActivity.class);
        Button refuse = activity.findViewById(R.id.refuseButton);
        assertEquals("拒绝", refuse.getText().toString());
        refuse.performClick();
        assertTrue(activity.isFinishing());
        assertFalse(agreed());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
