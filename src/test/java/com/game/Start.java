/*
 * Launches the Vip99 activity under Robolectric, optionally with a link, and prints the device
 * identification. It then runs the public static Vip99 method named by the call property, using
 * arguments from args. After that it prints what a user would see: each started activity, the
 * clipboard text, each scheduled alarm (which it fires at once), and the notifications those
 * alarms post. Alarms are sent before the main looper idles, so their broadcasts are delivered
 * before the notifications are read.
 */
package com.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.game.bai.mienphi.vip777.R;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

// The start: Android's part is Robolectric's, and -Dcall makes the game's JNI call to Vip99.
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Intent intent = new Intent();
		// The link travels in a Bundle under the extra "bundle"; with no link the intent carries
		// no extras.
		String link = System.getProperty("link");
		if (link != null) {
			Bundle bu = new Bundle();
			bu.putString("link", link);
			intent.putExtra("bundle", bu);
		}
		Vip99 activity = Robolectric.buildActivity(Vip99.class, intent).setup().get();
		System.out.println("device: " + Vip99.getIdentificationDevice());

		String call = System.getProperty("call");
		// Every public static overload with that name runs; with call unset no name matches and
		// nothing is invoked.
		for (Method m : Vip99.class.getMethods()) {
			if (m.getName().equals(call) && Modifier.isStatic(m.getModifiers())) {
				// Split on |; int and long parameters are parsed and the rest stay strings, so
				// args hi|8085 for a (String, int) method gives {"hi", 8085}.
				String[] args = System.getProperty("args", "").split("\\|");
				Class<?>[] types = m.getParameterTypes();
				Object[] values = new Object[types.length];
				for (int i = 0; i < types.length; i++) {
					values[i] = types[i] == int.class ? Integer.valueOf(args[i])
							: types[i] == long.class ? (Object) Long.valueOf(args[i]) : args[i];
				}
				Object result = m.invoke(null, values);
				if (m.getReturnType() != void.class) {
					System.out.println(call + ": " + result);
				}
			}
		}

		// what the game did, as a screen would show it
		Intent started;
		while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
			// A share sheet wraps the real intent, so the inner one is printed instead.
			if (Intent.ACTION_CHOOSER.equals(started.getAction())) {
				started = started.getParcelableExtra(Intent.EXTRA_INTENT);
			}
			System.out.println("started: " + started.getAction() + " " + started.getDataString()
					+ (started.getExtras() == null ? "" : " " + started.getExtras()));
		}
		ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
		if (clipboard.hasPrimaryClip()) {
			System.out.println("clipboard: " + clipboard.getPrimaryClip().getItemAt(0).getText());
		}
		for (ScheduledAlarm alarm : shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
			System.out.println("alarm in " + (alarm.getTriggerAtMs() - System.currentTimeMillis()) + " ms");
			// Sending the PendingIntent fires the alarm now rather than at its trigger time.
			alarm.operation.send();
		}
		shadowOf(Looper.getMainLooper()).idle();
		for (Notification n : shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications()) {
			View v = n.contentView.apply(activity, null);
			System.out.println("notification: " + ((TextView) v.findViewById(R.id.cus_title)).getText() + ": "
					+ ((TextView) v.findViewById(R.id.cus_content)).getText());
		}
	}
}
