/*
 * Builds an alert dialog around a custom layout whose OK text forwards the tap to a Listener and
 * then dismisses. The host must call setListener before OK can be tapped, because the click calls
 * the listener directly.
 */
package com.game.booster.gamebooster212.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import br.speedgame.booster.R;

/**
 * Asks for notification policy access. OK calls onOpenSettings and then closes.
 */
public class NotificationAccessDialog extends DialogFragment {
    private TextView okButton;

    /**
     * Package-private and set only through setListener. It is still null if the host never calls
     * it.
     */
    Listener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Inflated with a null parent because the AlertDialog takes the view through setView.
        // getActivity must be non-null here, which holds while the fragment is attached.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_notification_access, null);

        okButton = view.findViewById(R.id.txt_OkDialogNotification_access);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, so whatever it starts is started while the
                // dialog is still on screen.
                listener.onOpenSettings();
                NotificationAccessDialog.this.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        return builder.create();
    }

    public interface Listener {
        void onOpenSettings();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
