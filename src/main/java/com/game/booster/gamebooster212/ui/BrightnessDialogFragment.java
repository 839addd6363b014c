/*
 * Brightness picker that inflates four text options into an AlertDialog. It reports the user's
 * choice as a string through a StringCallback supplied with setListener. The 50% and 100% options
 * report those literals, the auto option reports a localized string resource, and cancel closes
 * without reporting anything. onResume stretches the dialog window to full width and pins it to
 * the screen bottom each time the fragment resumes.
 */
package com.game.booster.gamebooster212.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import br.speedgame.booster.R;

public class BrightnessDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Must be set before any option is tapped, because onClick calls it without a null check.
     */
    com.game.booster.gamebooster212.callback.StringCallback listener;

    TextView option50, option100, optionAuto, optionCancel;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Inflated with a null parent because builder.setView supplies the container. bindViews
        // runs here, so every option has its click listener before the dialog is shown.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_bottom_brighyness, null);
        bindViews(view);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.BackgroundDialog);
        builder.setView(view);
        return builder.create();
    }

    private void bindViews(View view) {
        option50 = view.findViewById(R.id.txt50percent);
        option100 = view.findViewById(R.id.txt100percent);
        optionAuto = view.findViewById(R.id.txtAuto);
        optionCancel = view.findViewById(R.id.txtCancelBrighy);
        option50.setOnClickListener(this);
        option100.setOnClickListener(this);
        optionAuto.setOnClickListener(this);
        optionCancel.setOnClickListener(this);
    }

    public void setListener(com.game.booster.gamebooster212.callback.StringCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Each branch reports at most one result and then dismisses. Ids not listed fall through
        // with no effect.
        switch (view.getId()) {
            case R.id.txt50percent:
                listener.onResult("50%");
                dismissDialog();
                break;
            case R.id.txt100percent:
                listener.onResult("100%");
                dismissDialog();
                break;
            case R.id.txtAuto:
                // This result depends on the locale, so a listener comparing it must use the same
                // string resource rather than a literal.
                listener.onResult(getContext().getResources().getString(R.string.title_auto_brigh));
                dismissDialog();
                break;
            case R.id.txtCancelBrighy:
                dismissDialog();
                break;

        }
    }

    private void dismissDialog() {
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();

        // getDialog is available because onCreateDialog has already run by the time onResume is
        // called.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams params = window.getAttributes();
        // Only the width is forced to fill the screen. The height keeps whatever the window
        // already had.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }
}
