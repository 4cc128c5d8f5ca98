/*
 * Robolectric checks of ValuesActivity's four note fields and its five collapsible sections. The
 * first test types into each field and expects the text in the default SharedPreferences, under
 * the key at the same index in KEYS, and in the fields of a newly opened activity. The second
 * clicks each section's button twice. It expects the section to hide and reappear, the arrow
 * drawable to swap and the soft keyboard to close.
 */
package info.dralerio.android.moodyapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValuesActivityTest {

    /**
     * KEYS[i] is the preference key for the field NOTES[i], so the two arrays must keep the same
     * order.
     */
    private static final String[] KEYS = {"relations", "work", "free", "health"};
    private static final int[] NOTES = {R.id.etRelations, R.id.etWork, R.id.etFreeTime, R.id.etHealth};

    private ValuesActivity open() {
        return Robolectric.buildActivity(ValuesActivity.class).setup().get();
    }

    @Test
    public void notesAreKeptAsTypedAndBackOnReopen() {
        ValuesActivity first = open();
        for (int i = 0; i < NOTES.length; i++) {
            ((EditText) first.findViewById(NOTES[i])).setText("note " + KEYS[i]);
        }
        ((EditText) first.findViewById(R.id.etWork)).setText("");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(first);
        // The first activity is never paused or destroyed, so the notes must be saved as they are
        // typed, not when the screen closes.
        ValuesActivity again = open();
        for (int i = 0; i < NOTES.length; i++) {
            String expected = i == 1 ? "" : "note " + KEYS[i];
            assertEquals(expected, prefs.getString(KEYS[i], null));
            assertEquals(expected, ((EditText) again.findViewById(NOTES[i])).getText().toString());
        }
    }

    @Test
    public void eachSectionCollapsesAndExpandsWithItsArrow() {
        ValuesActivity activity = open();
        int[] buttons = {R.id.btnRelations, R.id.btnWork, R.id.btnFreeTime, R.id.btnHealth, R.id.btnInfo};
        int[] sections = {R.id.rlRelations, R.id.rlWork, R.id.rlFreeTime, R.id.rlHealth, R.id.rlInfo};
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (int i = 0; i < buttons.length; i++) {
            Button button = activity.findViewById(buttons[i]);
            View section = activity.findViewById(sections[i]);
            // The Info section has no note field, so the keyboard is only shown for the first four
            // sections.
            if (i < NOTES.length) {
                imm.showSoftInput(activity.findViewById(NOTES[i]), 0);
            }

            button.performClick();
            assertEquals(View.GONE, section.getVisibility());
            assertSame(activity.drawableDown, button.getCompoundDrawables()[2]);
            // Showing the keyboard before the click lets this check prove that collapsing a
            // section hides it.
            assertFalse(shadowOf(imm).isSoftInputVisible());

            button.performClick();
            assertEquals(View.VISIBLE, section.getVisibility());
            assertSame(activity.drawableUp, button.getCompoundDrawables()[2]);
        }
    }
}
