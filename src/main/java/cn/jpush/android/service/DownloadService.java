/*
 * Runs download tasks on an IntentService worker thread and shows their progress and outcome as
 * status-bar notifications. onHandleIntent reads a serialized task from the intent, stops early
 * when external storage is not in the expected state, adds the task to the static pendingTasks
 * queue, decides whether the download is silent, and hands the task and a callback object to a b
 * instance. The static showDownloadResult and onDownloadFinished take the service as an argument
 * to post a result or act on the finished file. dispatchQueue is public and static and re-submits
 * queued tasks through ServiceInterface. Every key and text comes from the STRINGS table, which
 * the static initializer fills before any instance exists.
 */
package cn.jpush.android.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.jpush.android.data.c;
import cn.jpush.android.util.z;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DownloadService extends IntentService {
	
	/**
	 * Static, so one Bundle is shared by every instance of the service; onCreate creates it only
	 * the first time and onHandleIntent passes the same object to each b it builds.
	 */
	private static Bundle extras;

	/**
	 * Filled only in the final state of the static initializer; every lookup by index in this
	 * class depends on that table having been built.
	 */
	static final String[] STRINGS;

	/**
	 * Static queue shared across service instances and callers: onHandleIntent adds tasks,
	 * dispatchQueue drains and refills it, and hasPendingTasks reads its size. A concurrent queue
	 * lets these run on different threads without extra locking.
	 */
	public static ConcurrentLinkedQueue<c> pendingTasks;

	NotificationManager notificationManager;

	c currentTask;

	private g messageHandler;

	/**
	 * Created lazily by updateProgressNotification on SDK levels below 11 and then reused, so
	 * later calls only change its views and text.
	 */
	Notification legacyNotification;
	/**
	 * Built once per service instance on SDK 11 and above and reused for every later progress
	 * update, including updates for later tasks handled by the same instance.
	 */
	private Notification.Builder notificationBuilder;

	private RemoteViews remoteViews;

	// resource ids of the optional custom progress layout
	private Integer titleTextId = 0;
	/**
	 * Each id stays 0 until onCreate finds the custom layout; any of them can become null if the
	 * lookup map lacks that key.
	 */
	private Integer progressBarId = 0;
	private Integer iconViewId = 0;
	private Integer progressTextId = 0;
	/**
	 * A value of 0 makes onCreate run the layout lookup; a positive value switches progress
	 * notifications to the RemoteViews layout.
	 */
	private Integer layoutId = 0;

	Handler handler = new f(this);

	// decodes the string table
	static {
		String[] decoded = new String[22];
		String encoded = "";
		// state picks which slot the next decoded value goes to: the default case fills slot 0,
		// case n fills slot n+1, and case 20 fills the last slot, publishes the table and creates
		// pendingTasks before leaving the loop.
		int state = -1;
		int index = 0;
		outer: while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int pending;
			if (length == 1) {
				pending = 1;
			} else {
				pending = 0;
			}
			while (true) {
				if (pending != 0) {
					int keyIndex = pos;
					while (true) {
						char ch = chars[pos];
						int keySlot = keyIndex % 5;
						// Each character is XORed with one of five key values chosen by its
						// position modulo 5, so the key cycles every five characters.
						chars[pos] = (char) (ch ^ (keySlot != 0 ? keySlot != 1 ? keySlot != 2 ? keySlot != 3 ? 39 : 101 : 3 : 95 : 55));
						keyIndex++;
						if (length != 0) {
							break;
						}
						pos = length;
					}
					pos = keyIndex;
					pending = 0;
					continue;
				}
				// Once every character has been processed, the decoded chars are interned and
				// stored in the current slot.
				if (length <= pos) {
					String value = new String(chars).intern();
					switch (state) {
						case 0:
							decoded[index] = value;
							encoded = "";
							state = 1;
							index = 2;
							break;
						case 1:
							decoded[index] = value;
							encoded = "";
							state = 2;
							index = 3;
							break;
						case 2:
							decoded[index] = value;
							encoded = "";
							state = 3;
							index = 4;
							break;
						case 3:
							decoded[index] = value;
							encoded = "";
							state = 4;
							index = 5;
							break;
						case 4:
							decoded[index] = value;
							encoded = "";
							state = 5;
							index = 6;
							break;
						case 5:
							decoded[index] = value;
							encoded = "";
							state = 6;
							index = 7;
							break;
						case 6:
							decoded[index] = value;
							encoded = "";
							state = 7;
							index = 8;
							break;
						case 7:
							decoded[index] = value;
							encoded = "";
							state = 8;
							index = 9;
							break;
						case 8:
							decoded[index] = value;
							encoded = "";
							state = 9;
							index = 10;
							break;
						case 9:
							decoded[index] = value;
							encoded = "";
							state = 10;
							index = 11;
							break;
						case 10:
							decoded[index] = value;
							encoded = "";
							state = 11;
							index = 12;
							break;
						case 11:
							decoded[index] = value;
							encoded = "";
							state = 12;
							index = 13;
							break;
						case 12:
							decoded[index] = value;
							encoded = "";
							state = 13;
							index = 14;
							break;
						case 13:
							decoded[index] = value;
							index = 15;
							encoded = "";
							state = 14;
							break;
						case 14:
							decoded[index] = value;
							index = 16;
							state = 15;
							encoded = "";
							break;
						case 15:
							decoded[index] = value;
							index = 17;
							state = 16;
							encoded = "";
							break;
						case 16:
							decoded[index] = value;
							index = 18;
							state = 17;
							encoded = "";
							break;
						case 17:
							decoded[index] = value;
							index = 19;
							state = 18;
							encoded = "";
							break;
						case 18:
							decoded[index] = value;
							index = 20;
							state = 19;
							encoded = "";
							break;
						case 19:
							decoded[index] = value;
							index = 21;
							state = 20;
							encoded = "";
							break;
						case 20:
							decoded[index] = value;
							STRINGS = decoded;
							pendingTasks = new ConcurrentLinkedQueue<c>();
							break outer;
						default:
							decoded[index] = value;
							encoded = "";
							state = 0;
							index = 1;
							break;
					}
					break;
				}
				pending = 1;
			}
		}
	}

	public DownloadService() {
		// The name handed to IntentService comes from the table, which the static initializer has
		// already filled by the time any constructor runs.
		super(STRINGS[13]);
	}

	/**
	 * Posts or refreshes the ongoing progress notification under notifyId. There are two paths:
	 * Notification.Builder on SDK 11 and above, and a plain Notification with field assignments
	 * below that. Each path uses the custom RemoteViews layout when onCreate found one, and
	 * otherwise sets the standard title and text.
	 */
	final void updateProgressNotification(c _task, int notifyId, long _haveRead, long _total) {

		if (Build.VERSION.SDK_INT >= 11 ) {
			
			final boolean isNewLayout = layoutId != null && layoutId > 0;
			if (notificationBuilder == null) {
				notificationBuilder = new Notification.Builder(this.getApplicationContext()).setSmallIcon(android.R.drawable.stat_sys_download)
						.setWhen(System.currentTimeMillis()).setDefaults(Notification.DEFAULT_LIGHTS).setOngoing(true);
				final Intent i = new Intent();
				final PendingIntent thisIntent = PendingIntent.getActivity(this.getApplicationContext(), notifyId, i,
						PendingIntent.FLAG_UPDATE_CURRENT);
				notificationBuilder.setContentIntent(thisIntent);
			}

			String from = _task.s;
			String content = STRINGS[8];
			// The percentage is computed before _total is checked. Example: 512 of 2048 gives 25.
			// With 0 of 0 the float division yields NaN, and the cast turns it into 0. The number
			// is only added to the content text when _total is positive.
			int progress = (int) (((float) _haveRead) / _total * 100);
			if (_total > 0) {
				content += progress + "";
			}
			if (isNewLayout) {
				// The RemoteViews and its icon are set up once; later calls only update the title,
				// the percentage text and the bar, which has a maximum of 100.
				if (remoteViews == null) {
					remoteViews = new RemoteViews(getPackageName(), layoutId);
					remoteViews.setImageViewResource(iconViewId, cn.jpush.android.e.b);
				}
				remoteViews.setTextViewText(titleTextId, from);
				
				remoteViews.setTextViewText(progressTextId, progress + "");
				remoteViews.setProgressBar(progressBarId, 100, progress, false);
			
				notificationBuilder.setContent(remoteViews);
			} else {
				final Intent i = new Intent();
				final PendingIntent thisIntent = PendingIntent.getActivity(this.getApplicationContext(), notifyId, i,
						PendingIntent.FLAG_UPDATE_CURRENT);			
				notificationBuilder.setContentTitle(from).setContentText(content)
					.setContentIntent(thisIntent);
			}

			final Notification not = notificationBuilder.getNotification();
			notificationManager.notify(notifyId, not);
		} else {
			if (legacyNotification == null) {
				legacyNotification = new Notification();
				legacyNotification.icon = android.R.drawable.stat_sys_download;
				legacyNotification.when = System.currentTimeMillis();
				legacyNotification.flags = Notification.FLAG_ONGOING_EVENT;
				legacyNotification.defaults = Notification.DEFAULT_LIGHTS;

				final Intent i = new Intent();
				final PendingIntent thisIntent = PendingIntent.getActivity(this.getApplicationContext(), notifyId, i,
						PendingIntent.FLAG_UPDATE_CURRENT);
				legacyNotification.contentIntent = thisIntent;
			}
			final boolean isNewLayout = layoutId != null && layoutId > 0;
			String from = _task.s;

			String content = STRINGS[8];
			int progress = (int) (((float) _haveRead) / _total * 100);
			if (_total > 0) {
				content += progress + "";
			}
			if (isNewLayout) {
				if (remoteViews == null) {
					remoteViews = new RemoteViews(getPackageName(), layoutId);
					remoteViews.setImageViewResource(iconViewId, cn.jpush.android.e.b);
				}
				remoteViews.setTextViewText(titleTextId, from);
				remoteViews.setTextViewText(progressTextId, progress + "");
				remoteViews.setProgressBar(progressBarId, 100, progress, false);
				
				legacyNotification.contentView = remoteViews;
			} else {
				final Intent i = new Intent();
				final PendingIntent thisIntent = PendingIntent.getActivity(this.getApplicationContext(), notifyId, i,
						PendingIntent.FLAG_UPDATE_CURRENT);
				cn.jpush.android.api.m.a(legacyNotification, this, from, content, thisIntent);
			}
	
			// Always true at this point because the object was created above; it only guards the
			// notify call.
			if (legacyNotification != null) {
				notificationManager.notify(notifyId, legacyNotification);
			}
		}
	}
	
	/**
	 * Builds the notification for a finished task. When task.a() holds and the call is not silent,
	 * a tap is routed to PushReceiver with the task attached, and the task's t field is set to one
	 * of two table entries depending on task.c(). Otherwise the intent comes from a_2.a. Nothing
	 * is posted if m.a returns null.
	 */
	final void showNotification(c _task, boolean _isSilent) {
		// Prepare intent which is triggered if the
		// notification is selected
		final boolean soundFlag = _task.c();
		Intent intent = null;
		boolean canPlay = false;
		if (_task.a() && !_isSilent) {
			intent = new Intent();
			intent.putExtra(STRINGS[17], _task);
			intent.setClass(this.getApplicationContext(), PushReceiver.class);
			intent.setAction(STRINGS[15]);

			String soundName = null;
			if (_task.c()) {
				soundName = STRINGS[14];
			} else {
				soundName = STRINGS[16];
			}
			_task.t = soundName;
			canPlay = true;
		} else {
			intent = cn.jpush.android.util.a_2.a(this.getApplicationContext(), _task, false);
		}


		// The second argument is 0 here, while onHandleIntent passes 1 for the progress
		// notification.
		final int notifyId = cn.jpush.android.api.m.a(_task, 0); // get notification id
		
		final Notification notification = cn.jpush.android.api.m.a(this.getApplicationContext(), notifyId, intent,
				_task, soundFlag, canPlay);

		// Update notification info
		if (notification != null) {
			notificationManager.notify(notifyId, notification);
		} else {
			z.e();
		}

	}

	/**
	 * A result of 0, or a task for which e() holds, posts nothing. Results 2 and 3 get their own
	 * texts and flags set to 4, result 1 gets flags set to 2, and any other code returns without
	 * posting.
	 */
	static void showDownloadResult(DownloadService service, int notifyId, c task, int result) {
		if (result == 0) {
			return;
		}
		if (!task.e()) {
			int flags = 4;
			String text;
			if (2 == result) {
				text = STRINGS[20];
			} else if (3 == result) {
				text = STRINGS[18];
			} else {
				if (1 != result) {
					return;
				}
				text = STRINGS[19];
				flags = 2;
			}
			String title = task.s;
			Intent intent = new Intent();
			// results that allow a retry restart the download when the notification is tapped
			if (b.a(result)) {
				intent.setClass(service.getApplicationContext(), DownloadService.class);
				task.z_2 = -1;
				intent.putExtra(STRINGS[17], task);
			}
			// 134217728 is the value of PendingIntent.FLAG_UPDATE_CURRENT. When b.a(result) is
			// false, the intent has no target component.
			PendingIntent serviceIntent = PendingIntent.getService(service, notifyId, intent, 134217728);
			Notification notification;
			if (Build.VERSION.SDK_INT >= 11) {
				notification = new Notification.Builder(service.getApplicationContext()).setContentTitle(title).setContentText(text)
						.setContentIntent(serviceIntent).setWhen(System.currentTimeMillis())
						.setSmallIcon(android.R.drawable.stat_sys_download_done).getNotification();
				notification.flags = flags;
			} else {
				notification = new Notification();
				notification.icon = android.R.drawable.stat_sys_download_done;
				notification.when = System.currentTimeMillis();
				notification.flags = flags;
				cn.jpush.android.api.m.a(notification, service.getApplicationContext(), title, text, serviceIntent);
			}
			if (notification != null) {
				service.notificationManager.notify(notifyId, notification);
			}
		}
	}

	/**
	 * Handles a finished download. For tasks where e() holds, the call is delegated to a_2.b. For
	 * tasks where a() holds, the file path is read from the i subtype and the archive is parsed
	 * for its package name. For tasks where b() holds, the path comes from the s subtype. Any
	 * other task, or an empty path, only reaches the log call at the end.
	 */
	static void onDownloadFinished(DownloadService service, c task) {
		if (task.e()) {
			cn.jpush.android.util.a_2.b(service.getApplicationContext(), task);
			return;
		}
		boolean isApk = task.a();
		String packageName = "";
		String filePath;
		if (isApk) {
			filePath = ((cn.jpush.android.data.i) task).P;
		} else if (task.b()) {
			filePath = ((cn.jpush.android.data.s) task).I;
		} else {
			filePath = "";
		}
		if (task.a() && !TextUtils.isEmpty(filePath)) {
			cn.jpush.android.data.i apkTask = (cn.jpush.android.data.i) task;
			String detail = apkTask.I ? apkTask.E : STRINGS[11];
			PackageInfo info = null;
			try {
				// A parse failure is caught, leaving info null and packageName empty, so the
				// fallback below decides which name is used.
				info = service.getPackageManager().getPackageArchiveInfo(filePath, 16384);
			} catch (Exception ex) {
				z.h();
			}
			if (info != null) {
				packageName = info.packageName;
			}
			// fall back to the task's own package name when the archive could not be parsed
			cn.jpush.android.data.b.a(service, task, TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(apkTask.a) ? apkTask.a : packageName, detail);
			// When helpers.d.a returns false, the N and O flags choose between a visible
			// notification and calling a_2.e with the file path. Either, both or neither can
			// apply, and the method returns. When it returns true, the notification is posted
			// silently instead.
			if (!cn.jpush.android.helpers.d.a(apkTask.G, apkTask.H, service.getApplicationContext())) {
				if (apkTask.N) {
					service.showNotification(task, false);
				}
				if (apkTask.O) {
					cn.jpush.android.util.a_2.e(service.getApplicationContext(), filePath);
				}
				if (!apkTask.N && !apkTask.O) {
					z.b();
				}
				return;
			}
			service.showNotification(task, true);
		} else {
			if (task.b() && !TextUtils.isEmpty(filePath)) {
				service.showNotification(task, false);
				return;
			}
			new StringBuilder(STRINGS[12]).append(filePath);
			z.b();
		}
	}
	
	/**
	 * Every task is polled out once. Tasks whose w flag is set are passed to ServiceInterface.a
	 * and stay removed. The others are kept in a local list and offered back only after the loop,
	 * because offering them back inside the loop would let poll return them again and the loop
	 * would never end.
	 */
	public static void dispatchQueue(Context context) {
		int size = DownloadService.pendingTasks.size();
		new StringBuilder(STRINGS[10]).append(size);
		z.b();
		final ArrayList<c> resumeTaskList = new ArrayList<c>();
		c docTask;
		while ((docTask = DownloadService.pendingTasks.poll()) != null) {
			if (!docTask.w) {
				z.a();
				resumeTaskList.add(docTask);
				continue;
			}
			new StringBuilder(STRINGS[9]).append(docTask.c);
			z.b();
			ServiceInterface.a(context, docTask);
		}

		for (c resumeTask2 : resumeTaskList) {
			DownloadService.pendingTasks.offer(resumeTask2);
		}
	}		


	/**
	 * ConcurrentLinkedQueue.size walks the whole queue, and its answer can already be out of date
	 * when other threads change the queue.
	 */
	public static boolean hasPendingTasks() {
		return DownloadService.pendingTasks.size() > 0;
	}

	@Override
	public void onCreate() {
		z.b();
		super.onCreate();
		messageHandler = new g(this, this.getApplicationContext());
		// The ids are looked up only while layoutId is still 0. If any exception is thrown, it is
		// caught and the fields keep their defaults, so progress falls back to the standard title
		// and text.
		notificationManager = (NotificationManager) this.getSystemService(STRINGS[3]);
		
		if(extras == null)
			extras = new Bundle();
		try {
			if (layoutId == 0 ) {
				final HashMap<String, Integer> layoutIdMap = cn.jpush.android.api.m.a(STRINGS[2],
						new String[] { STRINGS[7] });
				if (layoutIdMap.size() > 0) {
					layoutId = layoutIdMap.get(STRINGS[7]);
				}
				final HashMap<String, Integer> ids = cn.jpush.android.api.m.a(STRINGS[5], new String[] { STRINGS[6], STRINGS[0], STRINGS[4], STRINGS[1] });
				if (ids.size() > 0) {
				
					titleTextId = ids.get( STRINGS[6]);
					progressBarId = ids.get( STRINGS[0]);
					iconViewId = ids.get( STRINGS[4]);
					progressTextId = ids.get( STRINGS[1]);
				}
			}
		} catch (Exception e) {
			z.h();
		} 
	}

	@Override
	public void onDestroy() {
		z.b();
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		z.b();
		// IntentService calls this on its single worker thread, one intent at a time, so
		// currentTask holds the task of the intent being processed.
		currentTask = (c) intent.getSerializableExtra(STRINGS[17]);
		if (currentTask == null) {
			z.d();
			return;
		}

		final boolean sdExist = Environment.getExternalStorageState().equals(STRINGS[21]);
		if (!sdExist) {
			z.d();
			// When external storage is not in the state matched by the table entry, the task is
			// not queued and message 0 is sent to messageHandler.
			messageHandler.sendEmptyMessage(0);
			return;
		}

		if (currentTask.x) {
			z.b();
			return;
		}

		if (currentTask.v) {
			cn.jpush.android.helpers.g.a(currentTask.c, 1012, this);
		}
		
		// contains compares with equals, so a task that is submitted again while it is still
		// queued is not added twice.
		if (!DownloadService.pendingTasks.contains(currentTask)) DownloadService.pendingTasks.offer(currentTask);
		
		final int notifyId = cn.jpush.android.api.m.a(currentTask, 1); // get notification id
		c task = currentTask;
		boolean isSilent = false;
		
		// A task is silent when e() holds, when it is an i task that passes helpers.d.a, or when
		// b() holds. Only an i task that fails helpers.d.a gets an initial progress notification
		// at 0 of 0.
		if (!task.e()) {
			if (task.a()) {
			
				cn.jpush.android.data.i apkTask = (cn.jpush.android.data.i) task;
				if (cn.jpush.android.helpers.d.a(apkTask.G, apkTask.H, this)) {
					isSilent = true;
				} else {	
					updateProgressNotification(task, notifyId, 0, 0);
				}
			
			}
			if (isSilent || task.b()) {
				isSilent = true;
			}
		} else {
			isSilent = true;
		}

		// Priority 1 is Thread.MIN_PRIORITY, which lowers the worker thread before the download
		// object is created; the callback e receives isSilent and notifyId.
		Thread.currentThread().setPriority(1);
		new b(this, currentTask, extras, new e(this, isSilent, notifyId), 3000);
	}

}
