// Stand-in for the VPN client's state flag (a host program, not rebuilt here).
package org.outline;

public class c_2 {
    public static boolean h;
}
