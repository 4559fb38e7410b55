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
import jp.pridatra.ilibrary.utils.GPreferences;
import jp.pridatra.ilibrary.utils.GSoundChoice;

@RunWith(RobolectricTestRunner.class)
public class GLibraryDialogsTest {

    @Test
    public void alertDialogsShowTheirButtonsAndReportTheChoice() {
        Activity act = Robolectric.setupActivity(Activity.class);
        final List<Integer> clicks = new ArrayList<Integer>();
        DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) { clicks.add(which); }
        };
        GAlertDialog g = new GAlertDialog(act);

        AlertDialog msg = (AlertDialog) g.messageBox(act, "Delete?", "T", GAlertDialog.G_ALERT_MSG_SEL_TYPE_DELETE_CANCEL, l);
        assertEquals("Delete", msg.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", msg.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        msg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        g.choiceDialog(act, new String[] {"a", "b"}, "pick", l);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        EditText edit = new EditText(act);
        AlertDialog ed = (AlertDialog) g.editViewDialog(act, "name", GAlertDialog.G_ALERT_MSG_SEL_TYPE_YES_NO, edit, l);
        assertEquals("Yes", ed.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        ed.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(3, clicks.size());
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
        assertEquals(1, (int) clicks.get(1));
        assertEquals(DialogInterface.BUTTON_NEGATIVE, (int) clicks.get(2));
    }

    @Test
    public void reviewPromptShowsEveryThirdLaunchUntilNever() {
        FragmentActivity act = Robolectric.setupActivity(FragmentActivity.class);
        GPreferences pre = new GPreferences(act, "preiLibrary", Context.MODE_PRIVATE);
        for (int i = 0; i < 2; i++) {
            new GReviewPleaseDialog().reviewPlease(act, act.getSupportFragmentManager());
            act.getSupportFragmentManager().executePendingTransactions();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        new GReviewPleaseDialog().reviewPlease(act, act.getSupportFragmentManager());
        act.getSupportFragmentManager().executePendingTransactions();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown.isShowing());
        shown.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        int never = pre.getPreferencesInt("pre_key_review_select", 0);
        assertTrue(never != 0);

        ShadowAlertDialog.reset();
        for (int i = 0; i < 3; i++) {
            new GReviewPleaseDialog().reviewPlease(act, act.getSupportFragmentManager());
            act.getSupportFragmentManager().executePendingTransactions();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(3, pre.getPreferencesInt("pre_key_review_kidou_count", 0));
    }

    @Test
    public void soundChoiceReturnsThePickedRingtone() {
        ActivityController<GSoundChoice> c = Robolectric.buildActivity(GSoundChoice.class).setup();
        GSoundChoice choice = c.get();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent picker = shadowOf(choice).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());

        Uri picked = Uri.parse("content://media/internal/audio/media/7");
        Intent data = new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked);
        shadowOf(choice).receiveResult(picker, Activity.RESULT_OK, data);

        assertTrue(choice.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        assertEquals(picked, shadowOf(choice).getResultIntent().getParcelableExtra("rlib_intent_extra_sound_uri"));
    }
}
