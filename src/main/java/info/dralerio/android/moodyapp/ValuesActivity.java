/*
 * Shows four collapsible text sections and a collapsible information section, each opened or
 * closed by its header button. The text of the four editable sections is loaded from the default
 * SharedPreferences at start and written back after every edit, under the keys "relations",
 * "work", "free" and "health", so it survives restarts without a save step. A bottom bar marks
 * this screen as the values tab and replaces the activity with the calendar or development screen
 * when those tabs are chosen.
 */
package info.dralerio.android.moodyapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;

public class ValuesActivity extends AppCompatActivity {
    private Button btnRelations;
    private Button btnWork;
    private Button btnFree;
    private Button btnHealth;
    private Button btnInfo;
    private EditText etRelations;
    private EditText etWork;
    private EditText etFree;
    private EditText etHealth;
    private TextView tvInfo;
    /**
     * Arrow icons shown on the right of each header button: up while its section is open and down
     * while it is closed.
     */
    Drawable drawableUp;
    Drawable drawableDown;
    /**
     * Left-side header icons, one per section. Each toggle passes them again because
     * `setCompoundDrawablesWithIntrinsicBounds` replaces all four compound drawables at once.
     */
    Drawable drelations;
    Drawable dwork_edu;
    Drawable dfree_time;
    Drawable dpg_health;
    Drawable dinformation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_values);
        // Declared final so the anonymous TextWatchers below can capture it.
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        btnRelations = findViewById(R.id.btnRelations);
        btnWork = findViewById(R.id.btnWork);
        btnFree = findViewById(R.id.btnFreeTime);
        btnHealth = findViewById(R.id.btnHealth);
        btnInfo = findViewById(R.id.btnInfo);
        etRelations = findViewById(R.id.etRelations);
        etWork = findViewById(R.id.etWork);
        etFree = findViewById(R.id.etFreeTime);
        etHealth = findViewById(R.id.etHealth);
        drawableUp = getResources().getDrawable(R.drawable.ic_keyboard_arrow_up_black_24px);
        drawableDown = getResources().getDrawable(R.drawable.ic_keyboard_arrow_down_black_24px);
        drelations = getResources().getDrawable(R.drawable.ic_baseline_group_24px);
        dwork_edu = getResources().getDrawable(R.drawable.ic_baseline_business_center_24px);
        dfree_time = getResources().getDrawable(R.drawable.ic_baseline_home_24px);
        dpg_health = getResources().getDrawable(R.drawable.ic_baseline_trending_up_24px);
        dinformation = getResources().getDrawable(R.drawable.ic_baseline_info_24px);
        // A missing key yields an empty field. The text is loaded before any TextWatcher is
        // attached, so filling the fields does not write the same values straight back.
        etRelations.setText(sharedPref.getString("relations", ""), TextView.BufferType.EDITABLE);
        etWork.setText(sharedPref.getString("work", ""), TextView.BufferType.EDITABLE);
        etFree.setText(sharedPref.getString("free", ""), TextView.BufferType.EDITABLE);
        etHealth.setText(sharedPref.getString("health", ""), TextView.BufferType.EDITABLE);
        btnRelations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The section's visibility is the toggle state. A visible section is hidden and
                // given the down arrow; any other state, gone or invisible, is shown and given the
                // up arrow.
                View rlRelations = findViewById(R.id.rlRelations);

                if (rlRelations.getVisibility() == View.VISIBLE) {
                    btnRelations.setCompoundDrawablesWithIntrinsicBounds(drelations, null, drawableDown, null);

                    rlRelations.setVisibility(View.GONE);

                    // Hides the soft keyboard when collapsing, so a keyboard opened for the
                    // now-hidden field does not stay up.
                    closeKeyboard(rlRelations);

                } else {
                    rlRelations.setVisibility(View.VISIBLE);



                    btnRelations.setCompoundDrawablesWithIntrinsicBounds(drelations, null, drawableUp, null);
                }
            }
        });

        etRelations.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable editable) {
                // Runs after each keystroke, and `apply` writes asynchronously, so the stored
                // value follows the field's latest text, including an empty string after clearing.
                sharedPref.edit().putString("relations", editable.toString()).apply();
            }
        });

        // Same toggle pattern as the relations header, using the work icon and the work section.
        btnWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View rlWork = findViewById(R.id.rlWork);

                if (rlWork.getVisibility() == View.VISIBLE) {
                    btnWork.setCompoundDrawablesWithIntrinsicBounds(dwork_edu, null, drawableDown, null);
                    rlWork.setVisibility(View.GONE);

                    closeKeyboard(rlWork);

                } else {
                    rlWork.setVisibility(View.VISIBLE);
                    btnWork.setCompoundDrawablesWithIntrinsicBounds(dwork_edu, null, drawableUp, null);
                }

            }
        });

        etWork.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable editable) {
                // Same per-keystroke save as relations, under the "work" key.
                sharedPref.edit().putString("work", editable.toString()).apply();
            }
        });

        // Same toggle pattern, using the free-time icon and section.
        btnFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View rlFree = findViewById(R.id.rlFreeTime);

                if (rlFree.getVisibility() == View.VISIBLE) {
                    btnFree.setCompoundDrawablesWithIntrinsicBounds(dfree_time, null, drawableDown, null);
                    rlFree.setVisibility(View.GONE);

                    closeKeyboard(rlFree);

                } else {
                    rlFree.setVisibility(View.VISIBLE);
                    btnFree.setCompoundDrawablesWithIntrinsicBounds(dfree_time, null, drawableUp, null);
                }
            }
        });

        etFree.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable editable) {
                // Saves under the key "free", the key `onCreate` reads back for this field.
                sharedPref.edit().putString("free", editable.toString()).apply();
            }
        });

        // Same toggle pattern, using the health icon and section.
        btnHealth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View rlHealth = findViewById(R.id.rlHealth);

                if (rlHealth.getVisibility() == View.VISIBLE) {
                    btnHealth.setCompoundDrawablesWithIntrinsicBounds(dpg_health, null, drawableDown, null);
                    rlHealth.setVisibility(View.GONE);

                    closeKeyboard(rlHealth);

                } else {
                    rlHealth.setVisibility(View.VISIBLE);
                    btnHealth.setCompoundDrawablesWithIntrinsicBounds(dpg_health, null, drawableUp, null);
                }
            }
        });

        etHealth.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable editable) {
                sharedPref.edit().putString("health", editable.toString()).apply();
            }
        });

        // The information section holds no editable field, so collapsing it skips the keyboard
        // call.
        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View rlInfo = findViewById(R.id.rlInfo);

                if (rlInfo.getVisibility() == View.VISIBLE) {
                    btnInfo.setCompoundDrawablesWithIntrinsicBounds(dinformation, null, drawableDown, null);
                    rlInfo.setVisibility(View.GONE);
                } else {
                    rlInfo.setVisibility(View.VISIBLE);
                    btnInfo.setCompoundDrawablesWithIntrinsicBounds(dinformation, null, drawableUp, null);
                }

            }
        });

        BottomBar bottomBar = findViewById(R.id.bottomBar);
        // Position 2 highlights the values tab without leaving this screen, because the listener
        // is registered only afterwards.
        bottomBar.selectTabAtPosition(2);
        bottomBar.setDefaultTab(R.id.tab_values);
        // The false argument keeps BottomBar from calling the listener for the tab that is already
        // selected. Choosing the values tab again does nothing, since only the calendar and
        // development ids are handled.
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                if (tabId == R.id.tab_calendar) {
                    Intent intent = new Intent(getApplicationContext(), CalendarActivity.class);
                    // Finishing after starting the target activity removes this screen from the
                    // back stack, so pressing back does not return here.
                    startActivity(intent);
                    finish();
                }
                if (tabId == R.id.tab_development) {
                    Intent intent = new Intent(getApplicationContext(), DevelopmentActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, false);
    }

    /**
     * Hides the soft keyboard attached to the window of the given view. Only the view's window
     * token is used, with no flags, so any view in this activity works.
     */
    public void closeKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
