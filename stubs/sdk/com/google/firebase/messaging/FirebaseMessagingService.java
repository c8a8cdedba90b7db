// Stand-in for the push messaging SDK's service base class
// (com.google.firebase.messaging.FirebaseMessagingService). Nothing delivers tokens or messages
// here; tests call onNewToken / onMessageReceived on a subclass directly.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}
