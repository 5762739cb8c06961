/*
 * Shows a transparent dialog with a radio group for the unlock-attempts setting. Picking an option
 * saves the chosen button's position, closes the dialog, and then calls the callback given to
 * showWithListener. The cancel image closes the dialog without saving and sets
 * MainActivity.adCounter to 0. The views come from the binding inflated in onCreate, so the
 * listeners are attached only when the dialog is first created.
 */
package com.seldato.hideeneyeintriderself.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.appkit.ui.helper.UiHelper;

import com.seldato.hideeneyeintriderself.R;
import com.seldato.hideeneyeintriderself.activities.MainActivity;
import com.seldato.hideeneyeintriderself.binding.AttemptsDialogBinding;
import com.seldato.hideeneyeintriderself.permissions.Settings2;

public class OptionDialog extends Dialog {


    private CompleteCallback listener;
    private AttemptsDialogBinding binding;
    /**
     * Built when the dialog is constructed, before the binding exists; it only forwards to
     * onChoiceChecked.
     */
    private final RadioGroup.OnCheckedChangeListener checkedListener = (radioGroup, checkedId) -> onChoiceChecked(radioGroup, checkedId);


    public OptionDialog(Context context) {
        super(context, R.style.Theme_Transparent);

    }


    private void setUpListeners() {
        binding.cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel does not call the listener, so callers waiting on onComplete get no
                // signal for this path.
                MainActivity.adCounter = 0;
                dismiss();
            }
        });
        binding.radioGroup.setOnCheckedChangeListener(checkedListener);

    }

    private void onChoiceChecked(RadioGroup group, int checkedId) {
        // Stores the child index, not the view id: picking the third radio button saves 2.
        int selected = group.indexOfChild(group.findViewById(checkedId));
        Settings2.setUnlockAttempts(getContext(),selected);
        // The dialog is dismissed before the callback runs.
        dismiss();
        if (listener != null) {
            listener.onComplete();
        }
    }


    public void showWithListener(CompleteCallback listener) {
        // Each call replaces the previous listener, and it must be set before show so a choice can
        // reach it.
        this.listener = listener;
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiHelper.screen().apply(getWindow());
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        binding = AttemptsDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setUpListeners();
    }

    public interface CompleteCallback {
        void onComplete();
    }
}
