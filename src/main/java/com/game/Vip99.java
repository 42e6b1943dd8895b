/*
 * A Cocos2d-x activity that stores itself in a static field so that its static methods can reach
 * the running activity for platform actions. These actions are opening web and store links,
 * sharing text, checking whether a package is installed, placing calls, composing SMS, copying to
 * the clipboard and scheduling delayed notifications. On creation it reads a device identifier
 * from private preferences, and if none is stored it works one out and saves it. createNotify sets
 * an alarm that later fires NotificationBroadCast with the message. Every static method
 * dereferences mActivity, so onCreate must have run before any of them is called.
 */
package com.game;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.Toast;

import com.game.bai.mienphi.vip777.R;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Vip99 extends Cocos2dxActivity {

	/**
	 * Assigned in onCreate; before then any static method here throws a NullPointerException.
	 */
	public static Vip99 mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		try {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// Any exception in this block is swallowed, so the screen flag, the lookup and the
			// save can stop partway, leaving mIdenDevice as it was at that point.
			SharedPreferences prefs = getSharedPreferences(Vip99.class.getSimpleName(), MODE_PRIVATE);
			mIdenDevice = prefs.getString(DEVICE_ID, "");
			// Runs the same test as isNullDeviceId; the computed value is written back so later
			// launches read it instead of computing it again.
			if (mIdenDevice == null || "".equals(mIdenDevice) || "unknow".equalsIgnoreCase(mIdenDevice)) {
				loadIdenDevice();
				SharedPreferences.Editor ed = prefs.edit();
				ed.putString(DEVICE_ID, mIdenDevice);
				ed.commit();
			}

		} catch (Exception ex) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The extra is removed before the link is opened, so a later resume with the same intent
		// does not open it a second time.
		Bundle bu = getIntent().getBundleExtra("bundle");
		if (bu != null) {
			getIntent().removeExtra("bundle");
			String link = bu.getString("link");
			if (link != null && !link.equals("")) {
				openLinkWeb(link);
			}
		}
	}

	private static final String DEVICE_ID = "device_identification";
	private String mIdenDevice = "";

	/**
	 * Treats "unknow" in any letter case as missing, just like null and empty.
	 */
	private boolean isNullDeviceId() {
		return mIdenDevice == null || "".equals(mIdenDevice) || "unknow".equalsIgnoreCase(mIdenDevice);
	}

	// Tries the telephony device id, then the Wi-Fi MAC address, then the hardware serial.
	private void loadIdenDevice() {
		// If the telephony lookup throws, the catch block tries the Wi-Fi MAC unless a usable id
		// is already set; an exception inside that catch escapes this method and is swallowed by
		// onCreate.
		try {
			final TelephonyManager telephonyManager = ((TelephonyManager) mActivity
					.getSystemService(Context.TELEPHONY_SERVICE));
			mIdenDevice = telephonyManager.getDeviceId();
			if (!isNullDeviceId()) {
				return;
			}
			final WifiManager m_wm = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
			mIdenDevice = m_wm.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			if (!isNullDeviceId()) {
				return;
			}
			final WifiManager m_wm = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
			mIdenDevice = m_wm.getConnectionInfo().getMacAddress();
		}
		// The hardware serial is the last fallback, used only when both earlier sources left the
		// id missing.
		try {
			if (isNullDeviceId()) {
				mIdenDevice = getDeviceSerial();
			}
		} catch (Exception e) {
		}
	}

	@SuppressLint("NewApi")
	private String getDeviceSerial() {
		return Build.SERIAL;// hardware serial number
	}

	/**
	 * Returns the value worked out in onCreate, which may still be null or empty if every source
	 * failed.
	 */
	public static String getIdentificationDevice() {
		return mActivity.mIdenDevice;
	}

	/**
	 * The clipboard copy is posted to the UI thread, so it runs asynchronously. If starting the
	 * market: intent throws, for example because no app handles it, the https store page for the
	 * same package is opened instead.
	 */
	public static void addPkWithCm(String pk, String cm) {
		try {
			mActivity.cpText(cm);
			Uri uri = Uri.parse("market://details?id=" + pk);
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			mActivity.startActivity(goToMarket);
		} catch (Exception e) {
			Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + pk);
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			mActivity.startActivity(goToMarket);
		}

	}

	private static int mNotifyCount = 0;

	/**
	 * time is a delay in milliseconds from now; RTC_WAKEUP wakes the device when the alarm fires.
	 */
	public static void createNotify(String msg, long time) {
		Intent intent = new Intent(mActivity, NotificationBroadCast.class);
		intent.putExtra("Vip99NotificationMeassage", msg);
		// Gives each call its own request code, so a new alarm does not replace a pending one that
		// is still waiting.
		int id = (int) System.currentTimeMillis() + mNotifyCount++;
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mActivity.getApplicationContext(), id, intent, 0);
		AlarmManager alarmManager = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, pendingIntent);
	}

	public static void sendToOther(String text) {
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				mActivity.getResources().getString(R.string.app_name));
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
		mActivity.startActivity(Intent.createChooser(sharingIntent, ""));
	}

	public static void openLinkWeb(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		mActivity.startActivity(i);
	}

	/**
	 * Returns true when the package manager resolves pk and false when it throws
	 * NameNotFoundException.
	 */
	public static boolean ktUngDungCaiDat(String pk) {
		PackageManager pm = mActivity.getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(pk, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	public static void callLiveAdmin(final String pNumber) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// ACTION_CALL places the call directly instead of only opening the dialer.
				Intent intent = new Intent("android.intent.action.CALL");
				intent.setData(Uri.parse("tel:" + pNumber));
				mActivity.startActivity(intent);
			}
		});

	}

	@SuppressLint("NewApi")
	private void cpText(final String comment) {
		runOnUiThread(new Runnable() {

			@SuppressLint("NewApi")
			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				// Before Honeycomb only the older text clipboard exists; newer versions store a
				// ClipData labelled "Comment".
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(
							Context.CLIPBOARD_SERVICE);
					clipboard.setText(comment);
				} else {
					android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(
							Context.CLIPBOARD_SERVICE);
					android.content.ClipData clip = android.content.ClipData.newPlainText("Comment", comment);
					clipboard.setPrimaryClip(clip);
				}
			}
		});

	}

	@SuppressLint("NewApi")
	private static void sendIntentSmsKitKat(String content, int number) {
		// From KitKat on, the intent is aimed at the default SMS app when there is one; otherwise
		// the system chooses the handler.
		String strPackage = android.provider.Telephony.Sms.getDefaultSmsPackage(mActivity);
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode("" + number)));
		intent.putExtra("sms_body", content);
		if (strPackage != null) {
			intent.setPackage(strPackage);
		}
		mActivity.startActivity(intent);
	}

	public static void sendIntentMsg(final String content, final int number) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Two nested tries: the inner catch tries a fallback messaging intent, and the
				// outer catch shows a long toast if that fallback also fails to start.
				try {
					try {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
							sendIntentSmsKitKat(content, number);
						} else {
							Intent sendIntent = new Intent(Intent.ACTION_VIEW);
							sendIntent.setData(Uri.parse("smsto:" + number));
							sendIntent.putExtra("sms_body", content);
							mActivity.startActivity(sendIntent);
						}
					} catch (Exception e) {
						// The fallback uses a tel: URI with the mms-sms MIME type and passes the
						// body under the same sms_body extra.
						Uri smsUri = Uri.parse("tel:" + number);
						Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
						intent.putExtra("sms_body", content);
						intent.setDataAndType(smsUri, "vnd.android-dir/mms-sms");
						mActivity.startActivity(intent);
					}
				} catch (Exception ex) {
					Toast.makeText(mActivity,
							"M\u00c3\u00a1y c\u00e1\u00bb\u00a7a b\u00e1\u00ba\u00a1n kh\u00c3\u00b4ng h\u00e1\u00bb\u2014 tr\u00e1\u00bb\u00a3 ch\u00e1\u00bb\u00a9c n\u00c4\u0192ng n\u00c3\u00a0y.",
							Toast.LENGTH_LONG).show();
				}
			}
		});

	}
}
