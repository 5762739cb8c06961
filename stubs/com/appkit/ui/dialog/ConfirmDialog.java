// Stand-in for the app kit's confirm dialog: a plain yes/no AlertDialog that hands the pressed
// button (BUTTON_POSITIVE / BUTTON_NEGATIVE) to the listener.
package com.appkit.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class ConfirmDialog {

    public static class Factory {
        public Builder builder() {
            return new Builder();
        }

        public static class Builder {
            private DialogInterface.OnClickListener listener;

            public Builder setOnClickListener(DialogInterface.OnClickListener listener) {
                this.listener = listener;
                return this;
            }

            public void show(Activity activity) {
                new AlertDialog.Builder(activity)
                        .setMessage("Are you sure?")
                        .setPositiveButton("Yes", listener)
                        .setNegativeButton("No", listener)
                        .show();
            }
        }
    }
}
