package com.ixredex;

import android.content.Context;
import android.content.Intent;

/**
 * Constants shared with Google Cloud Messaging registration and in-app message display.
 */
public final class CommonUtilities {
	
	/**
	 * Base URL of the server
	 */
	static final String SERVER_URL = "http://gcm.example/gcmscalpelnserver/GCMNotification?shareRegId=100";

	/**
	 * Google API project ID registered to use GCM.
	 */
	static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Tag used on log messages.
	 */
	static final String TAG = "scalpel";

	/**
	 * Intent used to display a message in the screen.
	 */
	static final String DISPLAY_MESSAGE_ACTION =
			"cwt.cirrius.scalpel.DISPLAY_MESSAGE";

	/**
	 * Intent's extra that contains the message to be displayed.
	 */
	static final String EXTRA_MESSAGE = "message";

	/**
	 * Notifies UI to display a message.
	 *
	 * @param context application's context.
	 * @param message message to be displayed.
	 */
	static void displayMessage(Context context, String message) {
		// Receivers must register for DISPLAY_MESSAGE_ACTION, and they read the text from
		// EXTRA_MESSAGE.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}

}
