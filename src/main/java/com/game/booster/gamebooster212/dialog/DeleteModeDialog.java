/*
 * Shows a confirmation dialog built from a custom layout and reports a confirmed delete to a
 * listener. onCreateDialog inflates the view and wraps it in an AlertDialog. Cancel only
 * dismisses, while OK calls the listener's onConfirm and then dismisses. onResume widens the
 * dialog window to full screen width each time the fragment resumes.
 */
package com.game.booster.gamebooster212.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import br.speedgame.booster.R;

public class DeleteModeDialog extends DialogFragment {
    private TextView okButton, cancelButton;

    /**
     * Set through setListener; it must be set before OK is tapped, because the click calls
     * onConfirm on it without a null check.
     */
    DeleteConfirmListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_delete_mode, null);

        okButton = view.findViewById(R.id.txtOkDeleteMode);
        cancelButton = view.findViewById(R.id.txtCancelDeleteMode);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteModeDialog.this.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onConfirm runs before dismiss, so the listener acts while the dialog is still
                // showing.
                listener.onConfirm();
                DeleteModeDialog.this.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Only the width is changed; the height keeps whatever the window already had.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    public interface DeleteConfirmListener{
        void onConfirm();
    }
    public void setListener(DeleteConfirmListener listener){
        this.listener = listener;
    }


}
