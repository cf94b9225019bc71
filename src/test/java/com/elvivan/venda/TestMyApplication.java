package com.elvivan.venda;

import java.io.File;

/**
 * Robolectric uses this class in place of MyApplication. Robolectric leaves the device's
 * nativeLibraryDir null, and Fresco's SoLoader needs it: this fills that value and calls on.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "venda-native-libs");
        dir.mkdirs();
        getApplicationInfo().nativeLibraryDir = dir.getAbsolutePath();
        super.onCreate();
    }
}
