// Stand-in for the VPN client's shared state (a host program, not rebuilt here): no VPN runs, so
// there is nothing to release.
package org.outline;

import android.content.Context;
import android.os.Handler;

public class OutlineState {
    public static double limit;
    public static Handler handler;

    public static void release(Context context) {
    }
}
