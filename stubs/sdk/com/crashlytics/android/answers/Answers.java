// Stand-in for the crash-reporting framework's event log (com.crashlytics.android.answers.Answers).
// Nothing is sent: event names are kept in memory and printed to System.out.
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Answers {

    private static final Answers instance = new Answers();

    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private Answers() {
    }

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        events.add(event.name());
        System.out.println("custom event: " + event.name());
    }
}
