/*
 * Drives ConnectionHelper's three checks through Robolectric's shadow ConnectivityManager, setting
 * the active network info in turn to a connected Wi-Fi network, a connected mobile network and
 * null. Each state asserts all three methods together, so isOnline holds for either connected type
 * while the Wi-Fi and mobile checks answer true only for their own type.
 */
package com.evteno.learndaysandmonthsfree.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConnectionHelperTest {

    @Test
    public void reportsTheActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Arguments are detailed state, network type, subtype 0, availability true and state; only
        // the type differs from the mobile case below.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(ConnectionHelper.isOnline(context));
        assertTrue(ConnectionHelper.isConnectedWifi(context));
        assertFalse(ConnectionHelper.isConnectedMobile(context));

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(ConnectionHelper.isOnline(context));
        assertFalse(ConnectionHelper.isConnectedWifi(context));
        assertTrue(ConnectionHelper.isConnectedMobile(context));

        // Null means no active network; every check must then return false rather than throw.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(ConnectionHelper.isOnline(context));
        assertFalse(ConnectionHelper.isConnectedWifi(context));
        assertFalse(ConnectionHelper.isConnectedMobile(context));
    }
}
