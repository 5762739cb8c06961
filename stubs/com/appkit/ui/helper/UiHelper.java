// Stand-in for the app kit's UI helpers (window styling and stock dialogs).
package com.appkit.ui.helper;

import android.view.Window;
import android.view.WindowManager;

import com.appkit.ui.dialog.ConfirmDialog;

public class UiHelper {

    public static Screen screen() {
        return new Screen();
    }

    public static Dialogs dialogs() {
        return new Dialogs();
    }

    public static class Screen {
        /** Makes the window full screen. */
        public void apply(Window window) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static class Dialogs {
        public ConfirmDialog.Factory confirm() {
            return new ConfirmDialog.Factory();
        }
    }
}
