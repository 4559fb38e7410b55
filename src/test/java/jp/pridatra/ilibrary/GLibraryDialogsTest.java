/*
 * Checks the library's dialog and intent helpers. These are the GAlertDialog message, choice and
 * edit dialogs, the GReviewPleaseDialog launch counter and its survival across recreation, the
 * GOtherIntent starters, and the GSoundChoice ringtone round trip. Dialogs are driven through
 * ShadowAlertDialog and the shadow looper, because AlertDialog buttons reach their listeners
 * through posted handler messages. The @After hook drains background loaders, such as those the
 * image notice can start.
 */
package jp.pridatra.ilibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import jp.pridatra.ilibrary.dialog.GReviewPleaseDialog;
import jp.pridatra.ilibrary.utils.GAlertDialog;
import jp.pridatra.ilibrary.utils.GOtherIntent;
import jp.pridatra.ilibrary.utils.GPreferences;
import jp.pridatra.ilibrary.utils.GSoundChoice;

@RunWith(RobolectricTestRunner.class)
public class GLibraryDialogsTest {
    @org.junit.After
    public void letLoadersFinish() throws Exception {
        apps.fastcharger.batterysaver.Background.drainLoaders();
    }

    @Test
    public void alertDialogsShowTheirButtonsAndReportTheChoice() {
        Activity act = Robolectric.setupActivity(Activity.class);
        // One listener is shared by all three dialogs, so the list records every choice in order.
        final List<Integer> clicks = new ArrayList<Integer>();
        DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) { clicks.add(which); }
        };
        GAlertDialog g = new GAlertDialog(act);

        AlertDialog msg = (AlertDialog) g.messageBox(act, "Delete?", "T", GAlertDialog.G_ALERT_MSG_SEL_TYPE_DELETE_CANCEL, l);
        assertEquals("Delete", msg.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", msg.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The click is delivered by a handler message, so the looper must be idled before the
        // listener has run.
        msg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        g.choiceDialog(act, new String[] {"a", "b"}, "pick", l);
        // The list item index, here 1, arrives as the which argument of the same listener.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        EditText edit = new EditText(act);
        AlertDialog ed = (AlertDialog) g.editViewDialog(act, "name", GAlertDialog.G_ALERT_MSG_SEL_TYPE_YES_NO, edit, l);
        assertEquals("Yes", ed.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        ed.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The three expected entries are: positive from the message box, index 1 from the list,
        // and negative from the edit dialog.
        assertEquals(3, clicks.size());
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
        assertEquals(1, (int) clicks.get(1));
        assertEquals(DialogInterface.BUTTON_NEGATIVE, (int) clicks.get(2));
    }

    @Test
    public void reviewPromptShowsEveryThirdLaunchUntilNever() {
        FragmentActivity act = Robolectric.setupActivity(FragmentActivity.class);
        // This opens the same preferences file, preiLibrary, from which the review count and
        // choice are read below.
        GPreferences pre = new GPreferences(act, "preiLibrary", Context.MODE_PRIVATE);
        // The first two calls only count launches, and the prompt is expected on the third.
        for (int i = 0; i < 2; i++) {
            new GReviewPleaseDialog().reviewPlease(act, act.getSupportFragmentManager());
            // executePendingTransactions commits the dialog fragment at once, so its dialog exists
            // when the test checks for it.
            act.getSupportFragmentManager().executePendingTransactions();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        new GReviewPleaseDialog().reviewPlease(act, act.getSupportFragmentManager());
        act.getSupportFragmentManager().executePendingTransactions();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown.isShowing());
        // The neutral button is treated as "never", and afterwards the test expects a non-zero
        // pre_key_review_select.
        shown.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        int never = pre.getPreferencesInt("pre_key_review_select", 0);
        assertTrue(never != 0);

        ShadowAlertDialog.reset();
        // After "never", three more launches show nothing, yet the count reads 3. This shows the
        // counter restarted from zero when the prompt was shown or answered.
        for (int i = 0; i < 3; i++) {
            new GReviewPleaseDialog().reviewPlease(act, act.getSupportFragmentManager());
            act.getSupportFragmentManager().executePendingTransactions();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(3, pre.getPreferencesInt("pre_key_review_kidou_count", 0));

        // recreated while shown, the prompt and the image notice are built again
        pre.setPreferencesInt("pre_key_review_select", 0);
        pre.setPreferencesInt("pre_key_review_kidou_count", 2);
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        new GReviewPleaseDialog().reviewPlease(c.get(), c.get().getSupportFragmentManager());
        // Nothing listens on localhost:1, so the image cannot load, but the notice fragment is
        // still expected to be there.
        new jp.pridatra.ilibrary.dialog.GImageInfoDialog().dispInfoDialog(c.get(), "http://localhost:1/i.png", "promo", "http://localhost:1/",
                (jp.pridatra.ilibrary.dialog.GImageInfoDialog.GImageInfoDialoglListener) null);
        c.get().getSupportFragmentManager().executePendingTransactions();
        // reset comes before recreate, so the showing dialog found afterwards must have been built
        // by the restored fragment.
        ShadowAlertDialog.reset();
        c.recreate();
        c.get().getSupportFragmentManager().executePendingTransactions();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        android.support.v4.app.DialogFragment info = (android.support.v4.app.DialogFragment)
                c.get().getSupportFragmentManager().findFragmentByTag("coreandroid_info_dialog");
        // ivCancel in the restored notice must dismiss it and remove its fragment.
        info.getDialog().findViewById(apps.fastcharger.batterysaver.R.id.ivCancel).performClick();
        c.get().getSupportFragmentManager().executePendingTransactions();
        assertNull(c.get().getSupportFragmentManager().findFragmentByTag("coreandroid_info_dialog"));
    }

    @Test
    public void otherIntentsStartWhatTheyName() {
        Activity act = Robolectric.setupActivity(Activity.class);
        GOtherIntent.execIntentDial(act, "0312345678");
        assertEquals("tel:0312345678", shadowOf(act).getNextStartedActivity().getDataString());
        GOtherIntent.execIntentMail(act, "a@b.example", "s", "t");
        assertEquals("mailto:a@b.example", shadowOf(act).getNextStartedActivity().getDataString());
        GOtherIntent.execIntentMailForResult(act, "a@b.example", "s", "t", 5);
        // A result-bearing start must not carry FLAG_ACTIVITY_NEW_TASK, because Android then
        // returns the result at once as cancelled.
        assertEquals(0, shadowOf(act).getNextStartedActivityForResult().intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // The package info is built by hand, and its first activity entry names the component that
        // execIntentOtherApp is expected to start.
        android.content.pm.PackageInfo other = new android.content.pm.PackageInfo();
        other.packageName = "com.example";
        other.activities = new android.content.pm.ActivityInfo[] {new android.content.pm.ActivityInfo()};
        other.activities[0].name = "com.example.ui.MainActivity";
        GOtherIntent.execIntentOtherApp(act, other);
        assertEquals("com.example.ui.MainActivity", shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        // from the application, sharing starts in a task of its own
        GOtherIntent.execIntentShareApp(act.getApplicationContext(), "hi");
        // Robolectric keeps starts from the application and from activities in one list, so the
        // activity's shadow sees this one.
        assertEquals("hi", shadowOf(act).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void soundChoiceReturnsThePickedRingtone() {
        ActivityController<GSoundChoice> c = Robolectric.buildActivity(GSoundChoice.class).setup();
        GSoundChoice choice = c.get();
        // Setup shows a list, and item 0 is expected to open the system ringtone picker for a
        // result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent picker = shadowOf(choice).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());

        Uri picked = Uri.parse("content://media/internal/audio/media/7");
        Intent data = new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked);
        // This feeds the picked URI back as if the picker had returned RESULT_OK.
        shadowOf(choice).receiveResult(picker, Activity.RESULT_OK, data);

        assertTrue(choice.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        // The picked URI is passed on to the caller under rlib_intent_extra_sound_uri, and the
        // activity finishes with RESULT_OK.
        assertEquals(picked, shadowOf(choice).getResultIntent().getParcelableExtra("rlib_intent_extra_sound_uri"));
    }
}
