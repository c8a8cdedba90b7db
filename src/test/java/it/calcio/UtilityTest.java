/*
 * Checks two helpers in utility against the app's versionName. checkVersion gives 4 when the
 * minimum version is above the app's, 3 when only the latest is, and 0 otherwise.
 * getPostDataString encodes the form body sent by the REST tasks.
 */
package it.calcio;

import static org.junit.Assert.assertEquals;

import it.calcio.model.objCheckVersion;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of utility that the start and every REST task rest on. The app's versionName is "1.0". */
@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

	@Test
	public void checkVersionAnswersMandatoryOptionalOrNone() {
		assertEquals(4, check("1.2", "1.5"));
		assertEquals(3, check("1.0", "1.5"));
		assertEquals(0, check("1.0", "1.0"));
		// Dotted versions compare part by part, whatever the number of parts.
		assertEquals(3, check("1.0", "1.0.1"));
		assertEquals(4, check("1.0.1", "1.0.1"));
		assertEquals(0, check("1.0.0", "1"));
	}

	@Test
	public void postDataStringIsUrlEncodedAndJoinedWithAmpersand() throws Exception {
		// Form encoding turns a space into "+".
		assertEquals("a=x+y", utility.getPostDataString(map("a", "x y")));
		assertEquals(new HashSet<>(Arrays.asList("a=1", "b=2")),
				new HashSet<>(Arrays.asList(utility.getPostDataString(map("a", "1", "b", "2")).split("&"))));
		// Reserved characters in keys and values are percent-encoded, and è becomes its two UTF-8
		// bytes, %C3%A8.
		assertEquals("q%26=a%3Db%2Fc%C3%A8", utility.getPostDataString(map("q&", "a=b/cè")));
	}

	private static int check(String minimum, String latest) {
		// CheckVersion is an inner class, so it is built through an objCheckVersion instance.
		objCheckVersion.CheckVersion cv = new objCheckVersion().new CheckVersion(minimum, latest, "https://www.example.org/store");
		return utility.checkVersion(cv, Host.app());
	}

	/**
	 * Takes alternating keys and values; an odd count throws on the last key.
	 */
	private static HashMap<String, String> map(String... kv) {
		HashMap<String, String> m = new HashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return m;
	}
}
