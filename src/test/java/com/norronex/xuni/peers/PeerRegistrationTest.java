/*
 * Loads each listed peer class with static initialization and checks that the runtime registry
 * holds one entry for it, whose method list equals the class's own __md_methods field. Runtime
 * keeps registrations in a map keyed by managed type name, and getRegistered returns a copy of it.
 * The loop therefore scans the values by Java class, while the final checks look entries up by
 * managed name.
 */
package com.norronex.xuni.peers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import mono.android.Runtime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every Xamarin peer class loads and registers with the runtime under its managed type. */
@RunWith(RobolectricTestRunner.class)
public class PeerRegistrationTest {

    /**
     * Each of these classes must register under a distinct managed type, because the registry is a
     * map and a repeated key would replace the earlier entry, failing the size check below.
     */
    private static final String[] PEERS = {
            "fenrorix.DataLabelListener", "fenrorix.RenderChartMarkerImpl",
            "fentevik.XuniAutoCompleteTextView",
            "garrato.GridCellOnKeyListener", "garrato.WrappedCellFactory", "garrato.WrappedFlexGridDetailProvider",
            "garrato.WrappedFlexGridDetailProvider_HasRowDetailsFunction", "garrato.WrappedMergeManager",
            "jaldenia.FlexChartRenderer",
            "melrino.ChartAxis", "melrino.ChartDataPoint", "melrino.ChartLineMarker", "melrino.ChartSeries",
            "melrino.FlexChart",
            "quaririo.XuniComboBox",
            "seldaria.FlatButtonRenderer", "seldaria.GetDeviceData", "seldaria.MainActivity", "seldaria.SendToPrinter",
            "selvorio.WrappedCollectionView",
            "zalrorio.DetailCellCreatedEventArgs", "zalrorio.FlexGrid", "zalrorio.FlexGridDetailProvider",
            "zalrorio.GridDataMap", "zalrorio.GridGroupRow", "zalrorio.GridRow",
    };

    @Test
    public void everyPeerRegistersOnLoad() throws Exception {
        for (String name : PEERS) {
            // Passing true runs the class's static initializer, so any registration it makes is
            // done before the registry is read.
            Class<?> peer = Class.forName(name, true, getClass().getClassLoader());
            String methods = (String) peer.getField("__md_methods").get(null);
            Runtime.Registration registration = null;
            for (Runtime.Registration r : Runtime.getRegistered().values()) {
                if (r.javaClass == peer) {
                    registration = r;
                }
            }
            assertNotNull(name + " not registered", registration);
            assertEquals(methods, registration.methods);
        }
        Map<String, Runtime.Registration> registered = Runtime.getRegistered();
        // The 26 loaded classes must give exactly 26 entries, so any extra registration, including
        // one class registering under two names, makes this fail.
        assertEquals(PEERS.length, registered.size());
        assertEquals(Class.forName("melrino.FlexChart"),
                registered.get("Com.NorroNex.Xuni.FlexChart.FlexChart, Xuni.Android.FlexChart").javaClass);
        assertTrue(registered.containsKey("TMEXamarin.Droid.MainActivity, SFAXamarin.Android"));
    }
}
