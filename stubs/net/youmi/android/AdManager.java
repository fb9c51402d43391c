package net.youmi.android;

/*
 * Stand-in for the ad SDK's AdManager: a plain stand-in with the one call the app makes.
 * It shows no ads and calls no ad service.
 */
public class AdManager {

	public static void init(String appId, String appSecret, int requestInterval, boolean testMode,
			String version) {
	}
}
