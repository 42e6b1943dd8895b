/*
 * Checks one behaviour per test of what the Vip99 activity and its static methods do through
 * Android. The behaviours are the stored device identification, opening a bundled link, web and
 * store links, clipboard copies, alarm-driven reminder notifications, sharing, package lookup,
 * calls and SMS. Each test launches the activity before calling into it. It then inspects
 * Robolectric's record of started intents, clipboard, alarms and notifications.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.game.bai.mienphi.vip777.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class Vip99Test {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The activity keeps the identification in this file under device_identification, as the first
	 * two tests read back.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("Vip99", Context.MODE_PRIVATE);

	/**
	 * The link goes in a Bundle under the extra "bundle", the same shape Start uses; setup()
	 * drives the activity through create, start and resume.
	 */
	private ActivityController<Vip99> launch(String link) {
		Intent intent = new Intent();
		if (link != null) {
			Bundle bu = new Bundle();
			bu.putString("link", link);
			intent.putExtra("bundle", bu);
		}
		return Robolectric.buildActivity(Vip99.class, intent).setup();
	}

	/**
	 * Pops the next intent the app started, or null when none is left, so each call consumes one.
	 */
	private Intent started() {
		return shadowOf(app).getNextStartedActivity();
	}

	/**
	 * Asserts the action and data URI of the next started intent and returns it for further
	 * checks.
	 */
	private Intent started(String action, String data) {
		Intent i = started();
		assertEquals(action, i.getAction());
		assertEquals(data, i.getDataString());
		return i;
	}

	@Test
	public void launchIdentifiesTheDeviceAndStoresIt() {
		launch(null);
		String id = Vip99.getIdentificationDevice();
		assertFalse(id.isEmpty());
		assertEquals(id, prefs.getString("device_identification", ""));
	}

	@Test
	public void launchReadsAStoredIdentificationUnlessUnknown() {
		// A stored value other than "unknow" is reused as is, while "unknow" counts as no
		// identification and a new one is derived.
		prefs.edit().putString("device_identification", "stored").commit();
		launch(null);
		assertEquals("stored", Vip99.getIdentificationDevice());
		prefs.edit().putString("device_identification", "unknow").commit();
		launch(null);
		assertFalse("unknow".equals(Vip99.getIdentificationDevice()));
	}

	@Test
	public void resumeOpensTheLinkOfItsBundle() {
		ActivityController<Vip99> c = launch("https://example.com/news");
		started(Intent.ACTION_VIEW, "https://example.com/news");
		// Pausing and resuming must not reopen the link, and an empty link opens nothing.
		c.pause().resume();
		assertNull(started());
		launch("");
		assertNull(started());
	}

	@Test
	public void openLinkWebViewsTheUrl() {
		launch(null);
		Vip99.openLinkWeb("https://example.com");
		started(Intent.ACTION_VIEW, "https://example.com");
	}

	@Test
	public void addPkWithCmCopiesTheCommentAndOpensTheStore() {
		launch(null);
		Vip99.addPkWithCm("com.example.app", "CODE123");
		ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
		assertEquals("CODE123", clipboard.getPrimaryClip().getItemAt(0).getText());
		started(Intent.ACTION_VIEW, "market://details?id=com.example.app");
	}

	@Test
	public void createNotifyPostsTheReminderWhenTheAlarmGoesOff() throws Exception {
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		// With no message the receiver must post nothing; this is checked before any alarm exists.
		app.sendBroadcast(new Intent(app, NotificationBroadCast.class)
				.putExtra("Vip99NotificationMeassage", (String) null));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

		launch(null);
		long now = System.currentTimeMillis();
		// Two reminders with the same 60000 ms delay must both stay scheduled, not one replacing
		// the other.
		Vip99.createNotify("Come back", 60000);
		Vip99.createNotify("Play again", 60000);
		List<ScheduledAlarm> alarms = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
		assertEquals(2, alarms.size());
		for (ScheduledAlarm alarm : alarms) {
			long ahead = alarm.getTriggerAtMs() - now;
			// Trigger times fall 60000 ms past now, allowing up to one second for the calls
			// themselves.
			assertTrue(ahead >= 60000 && ahead < 61000);
			// Firing each alarm and then idling the main looper delivers the broadcasts that post
			// the notifications.
			alarm.operation.send();
		}
		shadowOf(Looper.getMainLooper()).idle();
		Set<String> shown = new HashSet<>();
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			View v = n.contentView.apply(app, null);
			assertEquals("Vip99", ((TextView) v.findViewById(R.id.cus_title)).getText().toString());
			shown.add(((TextView) v.findViewById(R.id.cus_content)).getText().toString());
		}
		// Compared as a set so the test does not depend on the order notifications are listed in;
		// each title is the app name.
		assertEquals(new HashSet<>(Arrays.asList("Come back", "Play again")), shown);
	}

	@Test
	public void sendToOtherOffersTheTextWithTheAppName() {
		launch(null);
		Vip99.sendToOther("hello");
		// The text is offered through a chooser, so the ACTION_SEND intent is read from its
		// EXTRA_INTENT.
		Intent i = started(Intent.ACTION_CHOOSER, null).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, i.getAction());
		assertEquals("text/plain", i.getType());
		assertEquals("hello", i.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Vip99", i.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void ktUngDungCaiDatTellsInstalledPackages() {
		launch(null);
		// The app's own package counts as installed under Robolectric, while an unknown one does
		// not.
		assertTrue(Vip99.ktUngDungCaiDat("com.game.bai.mienphi.vip777"));
		assertFalse(Vip99.ktUngDungCaiDat("com.example.none"));
	}

	@Test
	public void callLiveAdminCallsTheNumber() {
		launch(null);
		Vip99.callLiveAdmin("19001234");
		started(Intent.ACTION_CALL, "tel:19001234");
	}

	@Test
	public void sendIntentMsgWritesTheSmsToTheNumber() {
		launch(null);
		// The number is passed as an int and becomes the smsto: address, and the text rides in
		// sms_body.
		Vip99.sendIntentMsg("hi", 8085);
		assertEquals("hi", started(Intent.ACTION_SENDTO, "smsto:8085").getStringExtra("sms_body"));
	}
}
