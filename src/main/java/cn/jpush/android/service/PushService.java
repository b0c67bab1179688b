/*
 * Runs the background service that keeps one push connection alive, handles commands delivered as
 * start intents, and schedules heartbeats and reconnects. A ConnectTask runs on a single-thread
 * executor; the static callbacks (connect success, disconnect, heartbeat reply and timeout) update
 * the shared fields connected, retryCount, missCount and lastActiveTime. Timing is driven by
 * messages posted to a ServiceHandler, mainly 1005, 1011 and 1022, and by ConnectTask.activeTime,
 * the id that heartbeat replies are checked against. onCreate must run first: it builds the
 * handler and, when configuration is valid, the PushHandlerThread that onStartCommand sends
 * requests through.
 */
package cn.jpush.android.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import cn.jpush.android.data.JPushLocalNotification;
import cn.jpush.android.helpers.ConnectingHelper;
import cn.jpush.android.util.IntegrationHelper;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.StringUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends Service {
	private cn.jpush.android.PushBinder binder = null;
	/**
	 * Thread id of the thread that ran onCreate, stored for other classes to read.
	 */
	public static long mainThreadId;

	/**
	 * Decoded string table; every log tag, intent action and extras key in this class is read from
	 * it by index.
	 */
	static final String[] STRINGS;
	/**
	 * These three report settings are passed unchanged to InfoReporter.report when a heartbeat
	 * reply is accepted.
	 */
	public static String reportInfo;
	public static boolean reportDetailed;
	public static boolean reportEnabled;

	ServiceHandler handler;
	PushHandlerThread handlerThread;
	ExecutorService executor;
	ConnectTask connectTask;

	/**
	 * Set only in onCreate, and only when the environment check passes; while false,
	 * onStartCommand ignores the intent and just posts message 1003.
	 */
	private boolean configured = false;

	boolean connected = false;

	/**
	 * Exponent for the reconnect backoff in scheduleReconnect; onDisconnected increments it and
	 * onConnectSucceed resets it to zero.
	 */
	int retryCount = 0;

	/**
	 * Consecutive heartbeat timeouts; hasMissedTooMany becomes true at two.
	 */
	int missCount = 0;

	/**
	 * Wall-clock milliseconds of the last accepted heartbeat reply; sendHeartbeat skips unforced
	 * heartbeats within 30 seconds of it.
	 */
	long lastActiveTime = 0L;

	static {
		String[] encoded = {
				"", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "" };
		// Each entry is decoded once at class load, so STRINGS[i] corresponds to encoded[i].
		String[] strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			strings[index] = decode(encoded[index]);
		}
		STRINGS = strings;
		reportInfo = decode("");
		reportDetailed = false;
		reportEnabled = false;
	}

	// Decodes an entry of the string table; each character is XORed with a key that repeats every five positions.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 107;
				break;
			case 1:
				key = 92;
				break;
			case 2:
				key = 33;
				break;
			case 3:
				key = 48;
				break;
			default:
				key = 121;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}

	/**
	 * Starts a new connection only if none is pending; if an active id exists but connected is
	 * false, it just logs and waits. Pending 1011 and 1005 messages are removed first so a queued
	 * reconnect or heartbeat does not fire alongside the new ConnectTask.
	 */
	final void reconnect() {

		Logger.v(STRINGS[1], STRINGS[4]);

		if (shouldReconnect()) {
			Logger.d(STRINGS[1], STRINGS[3]);
		} else if (!connected || hasMissedTooMany()) {
			handler.removeMessages(1011);
			handler.removeMessages(1005);

			startConnectTask();
		} else {
			Logger.d(STRINGS[1], STRINGS[5]);
		}
	}

	private void startHeartbeatThread(final long delay) {

		Logger.d();

		// A new thread is started on every call; nothing here tracks or stops earlier ones.
		Thread thread = new Thread(new HeartbeatTask(this, delay));
		thread.start();
	}

	/**
	 * Marks the service connected, resets both counters so the next failure starts backoff at 3
	 * seconds again, and schedules the first heartbeat (1005) for 15 seconds later.
	 */
	static void onConnectSucceed(PushService service, long connectionId) {
		Logger.d(STRINGS[1], new StringBuilder(STRINGS[0]).append(connectionId).toString());
		service.connected = true;
		service.retryCount = 0;
		service.missCount = 0;
		ConnectingHelper.sendConnectionChanged(service.getApplicationContext(), Type.a);
		service.handler.sendEmptyMessageDelayed(1005, 15000L);
		service.handlerThread.onConnected();
	}

	static void onConnectFailed(PushService service, long connectionId, int code) {
		Logger.d(STRINGS[1], new StringBuilder(STRINGS[54]).append(connectionId).append(STRINGS[53]).append(code).toString());
	}

	static void stopExecutor(PushService service, ExecutorService executor) {
		shutdownExecutor(executor);
	}

	/**
	 * Sends only when forced or at least 30 seconds have passed since the last reply; for example,
	 * a reply at t=100000 ms makes an unforced call at t=120000 do nothing but log. Pending 1005
	 * is removed whenever the time check passes, even if no heartbeat is then sent because the
	 * task is closing or not connected.
	 */
	static void sendHeartbeat(PushService service, boolean force) {
		if (force || System.currentTimeMillis() - service.lastActiveTime >= 30000L) {
			Logger.d(STRINGS[1], STRINGS[62]);
			service.handler.removeMessages(1005);
			if (!ConnectTask.closing.get() && service.connected) {
				Long uid = cn.jpush.android.PushPreferences.getUid();
				int sid = cn.jpush.android.PushPreferences.getSid();
				long serialNumber = cn.jpush.android.PushPreferences.getSerialNumber();
				short imLoginFlag = ConnectingHelper.getIMLoginFlag();
				StringBuilder sb = new StringBuilder();
				sb.append(STRINGS[61]).append(serialNumber).append(STRINGS[60]).append(imLoginFlag);
				Logger.d();
				// The heartbeat carries the current ConnectTask.activeTime, which
				// onHeartbeatResponse later compares with the reply's connection id.
				PushProtocol.HbJPush(ConnectTask.activeTime.get(), uid, sid, serialNumber, imLoginFlag);
				// wait for the heartbeat reply
				if (!service.handler.hasMessages(1022)) {
					service.handler.sendEmptyMessageDelayed(1022, 10000L);
				}
				return;
			}
		}
		Logger.v();
	}

	/**
	 * The logging is wrapped so that any exception in it cannot skip the finally block, which
	 * always tears the connection down and calls stopSelf.
	 */
	private void handleConnectError(String reason, String exception) {

		try {
			StringBuilder d = new StringBuilder();
			d.append(STRINGS[50]).append(exception);
			Logger.d();

			if (StringUtils.isEmpty(reason) || StringUtils.isEmpty(exception)) {

				String.format(STRINGS[49], reason, exception);
				Logger.e();
			}
		} catch (Exception e) {
			// failures while logging do not stop the cleanup below
		} finally {
			if (handler.hasMessages(1005)) {
				Logger.v();
				handler.removeMessages(1005);
			}
			ConnectingHelper.sendConnectionChanged(getApplicationContext(), Type.b);
			if (connectTask == null) {
				Logger.w();
			} else {
				// With no ConnectTask there is nothing to close, so only a warning is logged.
				connectTask.close();
			}

			handlerThread.onDisconnected();
			stopSelf();
		}
	}

	/**
	 * Blocks for at most about 200 ms: an orderly shutdown with a 100 ms wait, then shutdownNow
	 * and another 100 ms wait; a null executor is ignored.
	 */
	private static void shutdownExecutor(ExecutorService executor) {
		Logger.v();
		if (executor == null) {
			return;
		}
		executor.shutdown();
		try {
			if (!executor.awaitTermination(100, TimeUnit.MILLISECONDS)) {
				executor.shutdownNow();
				if (!executor.awaitTermination(100, TimeUnit.MILLISECONDS)) {
					Logger.v();
				}
			}
		} catch (InterruptedException ie) {
			executor.shutdownNow();
			Logger.v();

			// Restores the interrupt flag that awaitTermination cleared, so the caller can still
			// see the interruption.
			Thread.currentThread().interrupt();
		}
		Logger.v();
	}

	/**
	 * Synchronized so that two callers cannot both replace the executor and start two ConnectTasks
	 * at once. Without a network it returns before touching the existing executor or task.
	 */
	private synchronized void startConnectTask() {
		StringBuilder b = new StringBuilder();
		b.append(STRINGS[51]).append(android.os.Process.myPid());
		Logger.d(STRINGS[1], b.toString());
		StringBuilder d;

		if (!cn.jpush.android.util.AndroidUtil.isNetworkConnected(getApplicationContext())) {
			d = new StringBuilder();
			d.append(STRINGS[52]);
			Logger.i(STRINGS[1], d.toString());
			return;
		}

		if (executor != null && !executor.isShutdown()) {
			Logger.d();
			shutdownExecutor(executor);
		}
		// A fresh executor is needed because a shut-down ExecutorService cannot accept new tasks.
		executor = Executors.newSingleThreadExecutor();
		connectTask = new ConnectTask(getApplicationContext(), handler, false);
		executor.execute(connectTask);
	}

	/**
	 * Ignores the event when no connection id is active but the stored login state is positive.
	 * Otherwise it clears the connection state and schedules a reconnect only when the network is
	 * up; retryCount is incremented after scheduling, so the first retry uses exponent 0.
	 */
	static void onDisconnected(PushService service, long connectionId) {
		Logger.d(STRINGS[1], new StringBuilder(STRINGS[2]).append(connectionId).toString());
		boolean loggedIn = cn.jpush.android.PushPreferences.getLoginState(service.getApplicationContext()) > 0;
		if (ConnectTask.activeTime.get() == 0L && loggedIn) {
			Logger.d();
			return;
		}
		service.handlerThread.onDisconnected();
		service.connected = false;
		service.missCount = 0;
		ConnectingHelper.sendConnectionChanged(service.getApplicationContext(), Type.b);
		shutdownExecutor(service.executor);
		if (cn.jpush.android.util.AndroidUtil.isNetworkConnected(service.getApplicationContext())) {
			service.scheduleReconnect();
		}
		service.retryCount++;
	}

	/**
	 * Posts a single 1011 message after a backoff of 3000 * 2^retryCount ms, capped at half the
	 * heartbeat interval. Example with a 290-second interval: cap 145000 ms; retryCount 0, 1, 2, 3
	 * gives 3000, 6000, 12000, 24000 ms. From five retries on, it schedules nothing unless the
	 * network type is 1.
	 */
	final void scheduleReconnect() {
		Logger.d(STRINGS[1], STRINGS[71] + retryCount);
		int connectivity = cn.jpush.android.util.AndroidUtil.getNetworkType(getApplicationContext());
		// exponential backoff, capped at half the heartbeat interval
		int interval = (int) (3 * 1000 * Math.pow(2.0d, retryCount));
		int max = 1000 * cn.jpush.android.PushPreferences.getHeartbeatInterval() / 2;
		if (interval > max) {
			interval = max;
		}
		if (retryCount >= 5 && connectivity != 1) {
			Logger.d();
			return;
		}

		// If a 1011 is already queued it is kept, so repeated calls do not restart or shorten the
		// backoff.
		if (!handler.hasMessages(1011)) {
			Logger.d(STRINGS[1], STRINGS[70] + interval);

			handler.sendEmptyMessageDelayed(1011, interval);
		} else {
			Logger.d();
		}
	}

	/**
	 * A reply whose connection id differs from ConnectTask.activeTime belongs to an older
	 * connection and is dropped before any state changes.
	 */
	static void onHeartbeatResponse(PushService service, long connectionId) {
		Logger.d(STRINGS[1], new StringBuilder(STRINGS[6]).append(connectionId).toString());
		if (connectionId != ConnectTask.activeTime.get()) {
			Logger.d();
			return;
		}
		if (service.handler.hasMessages(1022)) {
			service.handler.removeMessages(1022);
		}
		// Resetting missCount here is what keeps hasMissedTooMany false while replies keep
		// arriving.
		service.lastActiveTime = System.currentTimeMillis();
		service.missCount = 0;
		LocalNotificationHelper.getInstance(service.getApplicationContext()).onConnected(service.getApplicationContext());
		if (cn.jpush.android.PushPreferences.isConnectedReportEnabled()) {
			cn.jpush.android.util.ConnectedReporter.report(service.getApplicationContext());
		}
		if (cn.jpush.android.PushPreferences.isStatusReportEnabled()) {
			cn.jpush.android.util.StatusReporter.report(service.getApplicationContext());
		}
		if (cn.jpush.android.PushPreferences.canReportInfo(service.getApplicationContext())
				&& cn.jpush.android.PushPreferences.isInfoReportEnabled()) {
			cn.jpush.android.helpers.InfoReporter.report(service.getApplicationContext(), true, reportInfo, reportEnabled, reportDetailed);
		}
		if (cn.jpush.android.SdkState.heartbeatThreadEnabled) {
			service.startHeartbeatThread(3600L);
		}
	}

	/**
	 * Each call counts one more miss. While an id is active but not connected, it retries the
	 * heartbeat in 10 s; if not connected or two misses have happened, it closes the task and
	 * schedules a reconnect; otherwise retries in 5 s. Example when connected: first miss gives
	 * missCount 1 and a 5 s retry, the second gives 2 and a reconnect.
	 */
	static void onHeartbeatTimeout(PushService service) {
		service.missCount++;
		Logger.d(STRINGS[1], new StringBuilder(STRINGS[56]).append(service.missCount).toString());
		Logger.v(STRINGS[1], STRINGS[57]);
		long delay;
		if (service.shouldReconnect()) {
			Logger.d(STRINGS[1], STRINGS[58]);
			delay = 10000L;
		} else {
			if (!service.connected || service.hasMissedTooMany()) {
				if (service.connectTask != null) {
					service.connectTask.close();
				}
				service.scheduleReconnect();
				return;
			}
			Logger.d(STRINGS[1], STRINGS[59]);
			delay = 5000L;
		}
		service.handler.sendEmptyMessageDelayed(1005, delay);
	}

	final boolean hasMissedTooMany() {
		return missCount > 1;
	}

	final boolean shouldReconnect() {
		// True when a connection id is active but connected is false; reconnect and
		// onHeartbeatTimeout then wait instead of starting over.
		return ConnectTask.activeTime.get() != 0L && !connected;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.d();
		// Null until onCreate has built the binder.
		return binder;
	}

	@Override
	public void onCreate() {
		Logger.i();
		StringBuilder b = new StringBuilder();

		b.append(STRINGS[65]).append(Thread.currentThread().getId());

		Logger.v();

		cn.jpush.android.SdkState.serviceRunning = true;

		// The binder is built before super.onCreate and before the configuration check, so onBind
		// returns it even when configuration fails.
		binder = new cn.jpush.android.helpers.PushBinderImpl(this);

		mainThreadId = Thread.currentThread().getId();
		ServiceInterface.setServiceCreated(getApplicationContext(), true);

		super.onCreate();

		handler = new ServiceHandler(this);

		Logger.d(STRINGS[1], STRINGS[69]);

		if (cn.jpush.android.SdkState.checkEnvironment(getApplicationContext())) {

			// When this is false, handlerThread stays null; onStartCommand never reaches code that
			// uses it because it checks configured first.
			configured = cn.jpush.android.util.AndroidUtil.isConfigurationValid(getApplicationContext());
			if (configured) {

				PushHandlerThread localHandlerThread = new PushHandlerThread(getApplicationContext(), handler);
				handlerThread = localHandlerThread;

				// 判断实现方式
				Context context = getApplicationContext();
				String customStr = cn.jpush.android.PushPreferences.getIntegrationMode();

				// Resets the stored integration mode only when it is non-empty, differs from
				// STRINGS[63], and does not match the SDK version ignoring case.
				if (!StringUtils.isEmpty(customStr) && !STRINGS[63].equals(customStr) && !cn.jpush.android.SdkState.sdkVersion.equalsIgnoreCase(customStr)) {
					Logger.d(STRINGS[67], STRINGS[64]);
					cn.jpush.android.PushPreferences.resetIntegrationMode();
					IntegrationHelper.reset(context);
				}

				cn.jpush.android.util.AndroidUtil.onServiceCreated(getApplicationContext());

			} else {
				Logger.w(STRINGS[1], STRINGS[68]);
			}
		}

		Logger.v();
		// The heartbeat interval is read in seconds and converted to milliseconds; the alarm first
		// fires one interval from now and then repeats at that interval.
		long delayTs = 1000L * cn.jpush.android.PushPreferences.getHeartbeatInterval();
		long triggerTime = System.currentTimeMillis() + delayTs;
		Intent intent = new Intent(PushService.this, AlarmReceiver.class);
		// Request code 0 and flags 0 yield the same PendingIntent each time onCreate runs, and
		// AlarmManager replaces an existing alarm for the same PendingIntent, so restarts do not
		// stack repeating alarms.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
		AlarmManager alarm = (AlarmManager) getSystemService(STRINGS[66]);
		alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, triggerTime, delayTs, pendingIntent);

		if (cn.jpush.android.SdkState.heartbeatThreadEnabled) {

			startHeartbeatThread(0);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		StringBuilder sb = new StringBuilder();
		sb.append(STRINGS[55]).append(android.os.Process.myPid());

		Logger.d();

		cn.jpush.android.SdkState.serviceRunning = false;

		if (handler != null) {
			// A null token removes every pending message and callback, so no heartbeat or
			// reconnect fires after destruction.
			handler.removeCallbacksAndMessages(null);
		}

		cn.jpush.android.util.AndroidUtil.onServiceDestroyed(getApplicationContext());

		if (handlerThread != null) {

			// quitSafely exists from API level 18; older releases fall back to quit, which drops
			// pending messages.
			if (android.os.Build.VERSION.SDK_INT >= 18) {
				handlerThread.quitSafely();
			} else {
				handlerThread.quit();
			}
		}

		// The task is closed only when a connection id is active.
		if (connectTask != null && ConnectTask.activeTime.get() != 0L) {
			connectTask.close();
		}

		if (executor != null && !executor.isShutdown()) {
			shutdownExecutor(executor);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flag, int startId) {
		StringBuilder d = new StringBuilder();
		d.append(STRINGS[13]).append(intent).append(STRINGS[19]).append(cn.jpush.android.SdkState.debugFlag).append(STRINGS[22]).append(ConnectTask.activeTime.get());

		Logger.d(STRINGS[1], d.toString());

		if (!configured) {
			Logger.d(STRINGS[1], STRINGS[18]);

			handler.sendEmptyMessageDelayed(1003, 100L);

			return START_STICKY;
		} else {
			String action = null;
			Bundle bundle = null;

			if (intent != null) {
				action = intent.getAction();
				bundle = intent.getExtras();
			}

			if (bundle != null) {

				StringBuilder e = new StringBuilder();

				e.append(STRINGS[23]).append(bundle.toString());
				Logger.v();
			}

			// Intents without an action or without extras are ignored, since every branch below
			// reads its parameters from the extras.
			if (action == null || bundle == null) {
				return START_STICKY;
			}

			Logger.d(STRINGS[1], new StringBuilder().append(STRINGS[47]).append(action).toString());

			if (STRINGS[45].equals(action)) {
				String content = bundle.getString(STRINGS[38]);
				int type = bundle.getInt(STRINGS[34]);

				// A missing type reads as 0 from the Bundle, so requests need both content and a
				// non-zero type.
				if (content != null && type != 0) {
					cn.jpush.protocol.packet.request.BaseRequest request = cn.jpush.protocol.packet.builder.PacketFactory.create(content, type).build(cn.jpush.android.SdkState.sdkVersion);

					int responseTimeout = 60000;
					// Types 3 and 4 wait 300 seconds for a response; every other type waits 60
					// seconds.
					if (type == 3 || type == 4) {
						responseTimeout = 300000;
					}

					if (type == 1) {
						if (ServiceInterface.shouldRegister(getApplicationContext())) {
							cn.jpush.android.PushPreferences.setPushEnabled(getApplicationContext(), true);
							cn.jpush.android.PushPreferences.setConnectState(getApplicationContext(), 0);
							startConnectTask();
						} else {
							cn.jpush.android.PushPreferences.setPushEnabled(getApplicationContext(), false);
						}

					}

					// The request is sent whether or not the type-1 registration check passed.
					handlerThread.send(request, responseTimeout);
				} else {
					Logger.e(STRINGS[1], STRINGS[42]);
				}
			} else if (STRINGS[43].equals(action)) {
				cn.jpush.android.util.AndroidUtil.onActionReceived(this);
				// With an active connection a heartbeat is arranged; without one a reconnect is
				// attempted.
				if (ConnectTask.activeTime.get() != 0L) {
					int delay = bundle.getInt(STRINGS[15], 0);

					if (!StringUtils.isEmpty(bundle.getString(STRINGS[9]))) {
						// A non-zero delay replaces any pending 1005 and 1004 with one 1004 after
						// that many milliseconds; a zero delay sends 1005 at once unless a 1004 is
						// already pending.
						if (delay != 0) {
							handler.removeMessages(1005);
							handler.removeMessages(1004);
							handler.sendEmptyMessageDelayed(1004, delay);
						} else {
							handler.removeMessages(1005);

							if (!handler.hasMessages(1004)) {
								handler.sendEmptyMessage(1005);
							}

						}

					} else {
						handler.sendEmptyMessage(1005);
					}
				} else {
					reconnect();
				}
				cn.jpush.android.util.AndroidUtil.onCommandHandled();
			} else if (STRINGS[29].equals(action)) {
				cn.jpush.android.util.AndroidUtil.onActionReceived(this);
				String command = bundle.getString(STRINGS[25]);
				if (!StringUtils.isEmpty(command)) {
					// Only the command equal to Type.a's name acts: a reconnect when no id is
					// active, otherwise message 1006. Other commands only log.
					if (command.equals(Type.a.name())) {
						Logger.d();
						if (ConnectTask.activeTime.get() == 0L) {
							reconnect();
						} else {
							handler.sendEmptyMessage(1006);
						}
					} else {
						command.equals(Type.b.name());
						Logger.d();
					}
				} else {
					Logger.d();
				}
				cn.jpush.android.util.AndroidUtil.onCommandHandled();
			} else if (STRINGS[37].equals(action)) {
				cn.jpush.android.PushPreferences.setConnectState(getApplicationContext(), 0);
				if (ConnectTask.activeTime.get() == 0L) {
					this.startConnectTask();
				} else {
					Logger.d();
				}
			} else if (STRINGS[39].equals(action)) {
				// Connect state 1 is stored before handleConnectError tears down the connection
				// and stops the service.
				cn.jpush.android.PushPreferences.setConnectState(getApplicationContext(), 1);
				String uemr = bundle.getString(STRINGS[33]);
				handleConnectError(uemr, cn.jpush.android.SdkState.sdkVersion);

			} else if (STRINGS[21].equals(action)) {
				bundle.getString(STRINGS[16]);
			} else if (STRINGS[11].equals(action)) {
				int state = bundle.getInt(STRINGS[28], -1);
				if (state != -1) {
					Logger.d();
				}
			} else if (STRINGS[32].equals(action)) {
				// A connection is started first if none is active; the attribute request below is
				// still queued either way.
				if (ConnectTask.activeTime.get() == 0L) {
					this.startConnectTask();
				}

				String appKey = bundle.getString(STRINGS[17]);
				String packageName = bundle.getString(STRINGS[48]);
				long timeStamp = bundle.getLong(STRINGS[26], 0);
				// Nothing is sent when both values are missing; otherwise only the non-null ones
				// go into the JSON, and the missing timestamp defaults to 0.
				if (appKey != null || packageName != null) {
					JSONObject obj = new JSONObject();
					try {
						if (appKey != null) {
							obj.put(STRINGS[17], appKey);
						}
						if (packageName != null) {
							obj.put(STRINGS[48], packageName);
						}

						String jsonStr = obj.toString();
						cn.jpush.protocol.packet.request.ClientAttrRequest profile = new cn.jpush.protocol.packet.request.ClientAttrRequest(timeStamp, cn.jpush.android.SdkState.sdkVersion, jsonStr);

						handlerThread.send(profile, 20000);

					} catch (JSONException e) {
						StringBuilder sb = new StringBuilder();
						sb.append(STRINGS[36]).append(e.getMessage());
						Logger.w();
					}
				}

			} else if (STRINGS[14].equals(action)) {
				cn.jpush.android.PushPreferences.setConnectState(getApplicationContext(), 0);
				if (ConnectTask.activeTime.get() == 0L) {
					this.startConnectTask();
				} else {
					Logger.d();
				}
			} else if (STRINGS[20].equals(action) || STRINGS[10].equals(action)) {
				return START_STICKY;
			} else if (STRINGS[8].equals(action)) {
				// A missing type reads as 0 and matches no case, so nothing is changed.
				int type = bundle.getInt(STRINGS[41]);

				StringBuilder b = new StringBuilder();
				b.append(STRINGS[31]).append(type);

				Logger.v();

				switch (type) {
				case 1:
					String regId = bundle.getString(STRINGS[35]);
					String name = bundle.getString(STRINGS[7]);

					cn.jpush.android.PushPreferences.setCredentials(getApplicationContext(), regId, name);
					break;
				case 2:

					int version = bundle.getInt(STRINGS[30]);
					cn.jpush.android.PushPreferences.setVersion(getApplicationContext(), version);
					break;

				case 3:

					String filter = bundle.getString(STRINGS[40]);
					cn.jpush.android.PushPreferences.setFilter(getApplicationContext(), filter);
					break;

				case 4:

					String alias = bundle.getString(STRINGS[46]);
					cn.jpush.android.PushPreferences.setAlias(getApplicationContext(), alias);
					break;

				case 5:

					boolean isRawMsgRef = bundle.getBoolean(STRINGS[24]);

					cn.jpush.android.PushPreferences.setPushEnabled(getApplicationContext(), isRawMsgRef);
					break;
				case 6:

					JPushLocalNotification ln = (JPushLocalNotification) bundle.getSerializable(STRINGS[12]);

					LocalNotificationHelper.getInstance(getApplicationContext()).add(getApplicationContext(), ln);
					break;

				case 7:

					long notifId = bundle.getLong(STRINGS[27]);

					LocalNotificationHelper.getInstance(getApplicationContext()).remove(getApplicationContext(), notifId);
					break;

				case 8:
					LocalNotificationHelper.getInstance(getApplicationContext()).clear(getApplicationContext());
					break;
				}

			} else {

				StringBuilder e = new StringBuilder();

				e.append(STRINGS[44]).append(action);
				Logger.w();
			}
		}
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Logger.e();
		return super.onUnbind(intent);
	}
}
