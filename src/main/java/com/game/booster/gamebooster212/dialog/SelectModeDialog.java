/*
 * Lets the user pick one saved mode from a list and hands the choice back to a listener.
 * onCreateDialog loads every ModeItem from ModeDatabase and shows them in a RecyclerView through
 * ModeSelectAdapter, together with IconResources.iconIds, registering itself as the adapter's
 * selection listener. A selection only records selectedMode. Nothing is reported until the apply
 * view is tapped, which passes the recorded mode to ModeSelectListener and dismisses. onResume
 * stretches the window to full width.
 */
package com.game.booster.gamebooster212.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import br.speedgame.booster.R;

import com.game.booster.gamebooster212.adapter.ModeSelectAdapter;
import com.game.booster.gamebooster212.database.ModeDatabase;
import com.game.booster.gamebooster212.model.IconResources;
import com.game.booster.gamebooster212.model.ModeItem;

import java.util.ArrayList;
import java.util.List;

public class SelectModeDialog extends DialogFragment implements View.OnClickListener, ModeSelectAdapter.OnItemSelectListener {
    private RecyclerView recyclerView;

    private TextView applyButton;

    private List<ModeItem> modes = new ArrayList<>();

    ModeDatabase modeDatabase;

    private ModeSelectAdapter adapter;

    /**
     * Null until the adapter reports a selection; this is what apply sends on.
     */
    private ModeItem selectedMode;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_select_mode, null);
        recyclerView = view.findViewById(R.id.rcv_DialogSelectMode);
        applyButton = view.findViewById(R.id.txt_ApplyDialogSelectMode);
        applyButton.setOnClickListener(this);

        modeDatabase = new ModeDatabase(getContext());
        // The list is read once, when the dialog is created, so modes added to the database while
        // it is open do not appear.
        modes = modeDatabase.getAll();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ModeSelectAdapter(getContext(), modes,  IconResources.iconIds);
        recyclerView.setAdapter(adapter);

        adapter.setListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_ApplyDialogSelectMode) {
            // Tapping apply with nothing selected does nothing and leaves the dialog open. With a
            // selection, setListener must already have been called, or this call throws a
            // NullPointerException.
            if (selectedMode != null) {
                listener.onModeSelected(selectedMode);
                dismiss();
            }
        }
    }

    public interface ModeSelectListener {
        void onModeSelected(ModeItem mode);
    }

    private ModeSelectListener listener;

    @Override
    public void onItemSelected(ModeItem mode) {
        // Each selection overwrites the previous one, so apply reports the most recently chosen
        // item.
        selectedMode = mode;
    }

    public void setListener(ModeSelectListener listener) {
        this.listener = listener;
    }
}
