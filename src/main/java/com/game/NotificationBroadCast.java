/*
 * Turns a broadcast carrying a text message into a status-bar notification that shows that text in
 * a custom layout, with the app icon and name as the title. Vip99.createNotify schedules these
 * broadcasts through an alarm and puts the message under the same extra key read here. Tapping the
 * notification opens the Vip99 activity and dismisses the notification.
 */
package com.game;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.game.bai.mienphi.vip777.R;

public class NotificationBroadCast extends BroadcastReceiver {

	/**
	 * Static, so it is shared by every receiver instance; it is added to the timestamp so two
	 * notifications built in the same millisecond still get different ids.
	 */
	private static int mNotifyCount = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing intent, extras bundle or message value ends the call silently and posts
		// nothing.
		if (intent != null) {
			Bundle b = intent.getExtras();
			if (b != null) {
				String msg = b.getString("Vip99NotificationMeassage");
				if (msg != null) {
					createNotify(context, msg);
				}
			}
		}
	}

	@SuppressLint("NewApi")
	private void createNotify(Context context, String message) {
		Intent it = new Intent(context, Vip99.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, it, 0);

		Notification notification = new Notification();

		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = context.getResources().getString(R.string.app_name);
		notification.when = System.currentTimeMillis();

		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.lay_noti_custom);

		contentView.setImageViewResource(R.id.cus_iv, R.drawable.ic_launcher);

		contentView.setTextViewText(R.id.cus_title, context.getResources().getString(R.string.app_name));

		contentView.setTextViewText(R.id.cus_content, message);

		notification.contentView = contentView;
		// Expanded views only exist from Jelly Bean on, so older devices get just the collapsed
		// view; both views use the same layout.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			notification.bigContentView = contentView;
		}

		notification.contentIntent = contentIntent;

		// The cast applies to the timestamp before the addition, so the long is cut to its low 32
		// bits and then the counter is added; a cut value of 1000 with the counter at 0 gives id
		// 1000 and leaves the counter at 1.
		int id = (int) System.currentTimeMillis() + mNotifyCount++;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.defaults |= Notification.DEFAULT_SOUND;

		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(id, notification);
	}
}
