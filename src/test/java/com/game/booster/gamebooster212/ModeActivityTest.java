/*
 * Robolectric tests for the modes screen and its editor. The list starts with the three seeded
 * modes. Add and update both open AddAndUpdateModeActivity for a result, and the test replays the
 * editor's result code and intent into the modes screen, as the system would. A long press asks
 * before deleting, the editor refuses an empty name, and on save the editor returns every choice
 * as a string extra.
 */
package com.game.booster.gamebooster212;

import static com.game.booster.gamebooster212.TestApps.idle;
import static com.game.booster.gamebooster212.TestApps.row;
import static com.game.booster.gamebooster212.TestApps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.speedgame.booster.R;

import com.game.booster.gamebooster212.database.ModeDatabase;
import com.game.booster.gamebooster212.model.ModeItem;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModeActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private ModeActivity open() {
        ModeActivity activity = Robolectric.buildActivity(ModeActivity.class).setup().get();
        idle();
        return activity;
    }

    private RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerMode);
    }

    /** Runs the editor that the modes screen started, as the user saves it with the given name. */
    private void edit(ModeActivity modes, String name) {
        // Takes the pending for-result intent off the queue, so each call must pair with exactly
        // one add or update click.
        ShadowActivity.IntentForResult forResult = shadowOf(modes).getNextStartedActivityForResult();
        AddAndUpdateModeActivity editor = Robolectric.buildActivity(AddAndUpdateModeActivity.class, forResult.intent).setup().get();
        ((EditText) editor.findViewById(R.id.edtName)).setText(name);
        editor.findViewById(R.id.rlSave).performClick();
        // Delivers the editor's own result code and intent back to the modes screen under the
        // original request.
        shadowOf(modes).receiveResult(forResult.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle();
    }

    /** Holds a finger on the view past the long-press timeout, then lifts it. */
    private static void longPress(View view) {
        // Presses at (1,1) at time 0 and waits one second of looper time, which is past the
        // long-press timeout, before lifting at 1000 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    @Test
    public void modesAreListedAddedUpdatedAndDeleted() {
        ModeActivity activity = open();
        assertEquals(Arrays.asList("Long Play", "Power Play", "Offline Play"), texts(list(activity), R.id.txtNameMode));

        activity.findViewById(R.id.rlAddMode).performClick();
        edit(activity, "Racing");
        assertEquals(Arrays.asList("Long Play", "Power Play", "Offline Play", "Racing"), texts(list(activity), R.id.txtNameMode));
        // A mode added in the editor appears as the fourth row, titled "Custom mode".
        assertEquals("Custom mode", texts(list(activity), R.id.txtTitleItemMode).get(3));

        row(list(activity), 0).itemView.performClick();
        // Peek leaves the intent on the queue for edit to take. It carries "update" and the
        // current name.
        Intent update = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals("update", update.getStringExtra("send_view"));
        assertEquals("Long Play", update.getStringExtra("name_mode"));
        edit(activity, "Marathon");
        assertEquals(Arrays.asList("Marathon", "Power Play", "Offline Play", "Racing"), texts(list(activity), R.id.txtNameMode));
        ModeItem updated = new ModeDatabase(context).getAll().get(0);
        // Updating keeps row id 1 and the stored brightness of "50%", and changes only what the
        // editor saved.
        assertEquals(1, updated.id);
        assertEquals("50%", updated.brightness);

        longPress(row(list(activity), 3).itemView);
        // A long press must not also count as a tap, so no editor is started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOkDeleteMode).performClick();
        idle();
        assertEquals(Arrays.asList("Marathon", "Power Play", "Offline Play"), texts(list(activity), R.id.txtNameMode));
        // Confirming deletes the row from both the list and ModeDatabase, bringing the count back
        // to 3.
        assertEquals(3, new ModeDatabase(context).count());

        activity.findViewById(R.id.rlAddMode).performClick();
        Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
        AddAndUpdateModeActivity editor = Robolectric.buildActivity(AddAndUpdateModeActivity.class, add).setup().get();
        // Leaving the editor through back cancels it, so no mode is added.
        editor.findViewById(R.id.imgBackAdd).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());

        activity.findViewById(R.id.imgBackMode).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editorRefusesAnEmptyNameAndReturnsEveryChoiceOnSave() {
        ModeActivity modes = open();
        modes.findViewById(R.id.rlAddMode).performClick();
        Intent intent = shadowOf(modes).getNextStartedActivityForResult().intent;
        AddAndUpdateModeActivity editor = Robolectric.buildActivity(AddAndUpdateModeActivity.class, intent).setup().get();
        idle();
        editor.findViewById(R.id.rlSave).performClick();
        assertEquals("Please enter a mode name", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        ((EditText) editor.findViewById(R.id.edtName)).setText("Racing");
        // Picks the icon at position 4. It comes back as the string "4" under the "positon" extra.
        row((RecyclerView) editor.findViewById(R.id.recycImage), 4).itemView.performClick();
        editor.findViewById(R.id.stMobiData).performClick();
        editor.findViewById(R.id.stBluetooth).performClick();
        editor.findViewById(R.id.stRotation).performClick();
        editor.findViewById(R.id.stAuto).performClick();
        assertEquals("100%", chooseBrightness(editor, R.id.txt100percent));
        assertEquals("50%", chooseBrightness(editor, R.id.txt50percent));
        // Cancel closes the brightness dialog and keeps the previous choice, so the label stays
        // "50%".
        assertEquals("50%", chooseBrightness(editor, R.id.txtCancelBrighy));
        assertEquals("Auto", chooseBrightness(editor, R.id.txtAuto));
        TextView sound = editor.findViewById(R.id.txtOnandOff);
        // Sound starts at "Off", and each tap moves it through On, Vibrate and Off, then back to
        // On.
        assertEquals("Off", sound.getText().toString());
        for (String expected : new String[]{"On", "Vibrate", "Off", "On"}) {
            editor.findViewById(R.id.rlSound).performClick();
            assertEquals(expected, sound.getText().toString());
        }

        editor.findViewById(R.id.rlSave).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals("add", result.getStringExtra("send_view"));
        assertEquals("Racing", result.getStringExtra("name_mode"));
        // All choices return as strings, and each switch tapped once comes back as its "_on"
        // value.
        assertEquals("4", result.getStringExtra("positon"));
        assertEquals("mobidata_on", result.getStringExtra("mobidata"));
        assertEquals("bluetooth_on", result.getStringExtra("bluetooth"));
        assertEquals("rotation_on", result.getStringExtra("rotation"));
        assertEquals("backup_on", result.getStringExtra("auto_back_up"));
        assertEquals("Auto", result.getStringExtra("brighy"));
        assertEquals("On", result.getStringExtra("sound"));
    }

    /**
     * Opens the brightness row, taps one option in the dialog that shows, and returns the label
     * the editor then displays.
     */
    private String chooseBrightness(AddAndUpdateModeActivity editor, int optionId) {
        editor.findViewById(R.id.rlBrigymess).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(optionId).performClick();
        idle();
        return ((TextView) editor.findViewById(R.id.txtPercentBrigymess)).getText().toString();
    }
}
