/*
 * Checks two AdUtils helpers under Robolectric: fixed-size string chunking, and country detection
 * from the shadowed TelephonyManager.
 */
package com.seldato.hideeneyeintriderself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {

    @Test
    public void splitIntoChunks() {
        // Chunks are cut left to right and the last one keeps the remainder: seven letters at size
        // 3 give 3, 3 and 1. Empty input gives no chunks, and size 0 must throw
        // ArithmeticException.
        assertEquals(List.of("abc", "def", "g"), AdUtils.splitIntoChunks("abcdefg", 3));
        assertTrue(AdUtils.splitIntoChunks("", 2).isEmpty());
        assertThrows(ArithmeticException.class, () -> AdUtils.splitIntoChunks("abc", 0));
    }

    @Test
    public void countryCodeFromSimElseNonCdmaNetwork() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        phone.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        // The SIM country wins over the network country and is lower-cased: SIM US with network fr
        // gives us.
        phone.setSimCountryIso("US");
        phone.setNetworkCountryIso("fr");
        assertEquals("us", AdUtils.getCountryCode(app));

        // With an empty SIM value the network country is used, also lower-cased.
        phone.setSimCountryIso("");
        phone.setNetworkCountryIso("FR");
        assertEquals("fr", AdUtils.getCountryCode(app));

        // On a CDMA phone the network country is not consulted, so with no SIM value the result is
        // null.
        phone.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        assertNull(AdUtils.getCountryCode(app));

        phone.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        // A GSM phone with both values empty also gives null rather than an empty string.
        phone.setNetworkCountryIso("");
        assertNull(AdUtils.getCountryCode(app));
    }
}
