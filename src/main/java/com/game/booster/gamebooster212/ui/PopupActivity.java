/*
 * Activity shown as a full-width strip at the top of the screen, pushed down by the dimenView
 * dimension, offering two options. Tapping the select option sets the shared BooleanNotifier
 * instance to true, and tapping the sort option sets it to false. Either tap then finishes the
 * activity, so BooleanNotifier is the only channel through which the choice leaves this screen.
 */
package com.game.booster.gamebooster212.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import br.speedgame.booster.R;

import com.game.booster.gamebooster212.model.BooleanNotifier;

public class PopupActivity extends Activity implements View.OnClickListener {
    private RelativeLayout sortLayout, selectLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup);
        // Runs after setContentView and before the views are bound. It changes only this
        // activity's window size and position.
        setupWindow();
        bindViews();
    }

    private void bindViews() {
        selectLayout = findViewById(R.id.rlSelect);
        sortLayout = findViewById(R.id.rlSortMain);
        selectLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
    }

    private void setupWindow() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP;
        params.x = 0;
        // Because gravity is TOP, y is a downward offset in pixels from the top edge, taken from
        // the dimenView resource.
        params.y = getResources().getDimensionPixelSize(R.dimen.dimenView);
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlSelect: {
                // The value is set before finish, so whatever reads BooleanNotifier after this
                // activity closes sees the new value.
                BooleanNotifier.getInstance().setEnabled(true);
                finish();
                break;
            }
            case R.id.rlSortMain: {
                BooleanNotifier.getInstance().setEnabled(false);
                finish();
                break;
            }
        }
    }
}
