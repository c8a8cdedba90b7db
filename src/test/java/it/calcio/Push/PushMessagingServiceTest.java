/*
 * Calls PushMessagingService directly, as the messaging host would. A new token is posted to
 * App/updateToken along with the device's fields. Each data message raises its own notification.
 * Tapping a notification opens SplashActivity with the message data as a JSON "push" extra, which
 * reaches Home unchanged as "testo".
 */
package it.calcio.Push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import it.calcio.Host;
import it.calcio.Splash.SplashActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/** The messaging service, called as the push host calls it. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagingServiceTest {

	private PushMessagingService service;

	@Before
	public void setUp() throws Exception {
		Host.reset();
		// Built and created through Robolectric, so the service's onCreate has run before any
		// callback.
		service = Robolectric.buildService(PushMessagingService.class).create().get();
	}

	@Test
	public void newTokenIsPostedToUpdateToken() throws Exception {
		Host.serve("App/updateToken", "{\"ok\":true}");
		service.onNewToken("tok-1");
		// The post is not done by the time onNewToken returns, so the test waits until the request
		// is recorded.
		Host.waitFor(() -> Host.requests().stream().anyMatch(r -> r.startsWith("POST /App/updateToken ")));
		// After reset the token post is the only request, so it is at index 0; its form body
		// follows the method and path.
		String body = Host.requests().get(0).substring("POST /App/updateToken ".length());
		// Compared as sets because the order of the form fields is not fixed; device-1 and 1.0
		// come from the test environment.
		assertEquals(new HashSet<>(Arrays.asList("uniqueIdentifier=device-1", "platform=Android", "version=1.0", "token=tok-1")),
				new HashSet<>(Arrays.asList(body.split("&"))));
	}

	@Test
	public void messageNotificationOpensSplashThatRoutesItToHome() throws Exception {
		Map<String, String> data = new HashMap<>();
		data.put("a", "7");
		data.put("m", "Nuovo articolo");
		service.onMessageReceived(new RemoteMessage(data));
		// The same data sent twice gives two notifications, ids 5 and 6, rather than one replacing
		// the other.
		service.onMessageReceived(new RemoteMessage(data));
		ShadowNotificationManager nm = shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE));
		assertEquals(2, nm.getAllNotifications().size());
		Notification first = nm.getNotification(5);
		assertNotNull(first);
		assertNotNull(nm.getNotification(6));
		assertEquals("Nuovo articolo", shadowOf(first).getContentText().toString());

		Intent tap = shadowOf(first.contentIntent).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
		String push = tap.getStringExtra("push");
		JSONObject json = new JSONObject(push);
		// The extra holds exactly the message's two data keys and nothing more.
		assertEquals(2, json.length());
		assertEquals("7", json.getString("a"));
		assertEquals("Nuovo articolo", json.getString("m"));
		// Launching with the tap intent passes the push string through Splash to Home byte for
		// byte.
		assertEquals(push, Host.home(tap).getIntent().getStringExtra("testo"));
	}
}
