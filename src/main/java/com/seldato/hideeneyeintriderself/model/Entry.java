/*
 * Holds one lock time and one unlock time, stored by UsageDatabase.
 */
package com.seldato.hideeneyeintriderself.model;

public class Entry {
    public long lockedTime;
    public long unlockedTime;
}
