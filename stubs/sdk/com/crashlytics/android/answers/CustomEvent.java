// Stand-in for the crash-reporting framework's custom event (com.crashlytics.android.answers.CustomEvent).
package com.crashlytics.android.answers;

public class CustomEvent {

    private final String name;

    public CustomEvent(String name) {
        this.name = name;
    }

    String name() {
        return name;
    }
}
