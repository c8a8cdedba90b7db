// Stand-in for the crash-reporting framework's entry point (io.fabric.sdk.android.Fabric).
// Nothing is reported: with() only remembers which kits were handed to it.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {

    private static final List<Kit> kits = Collections.synchronizedList(new ArrayList<Kit>());

    private final Context context;

    private Fabric(Context context) {
        this.context = context;
    }

    public static Fabric with(Context context, Kit... newKits) {
        if (newKits != null)
            kits.addAll(Arrays.asList(newKits));
        return new Fabric(context);
    }
}
