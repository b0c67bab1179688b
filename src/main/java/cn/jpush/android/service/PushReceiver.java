/*
 * Receives broadcasts and picks a branch by comparing the intent action with entries of the string
 * table z_2, which the static block builds. Each action must first pass the cn.jpush.android.e.a
 * check on the application context. The branches then report message events to helpers.g with
 * numeric codes, call into ServiceInterface, open a file, rebuild and hand on a push entity, show
 * a styled Toast, forward the extras as a new broadcast, or track connectivity in the shared flag
 * b.b.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.util.ai;
import cn.jpush.android.util.z;

import java.io.File;
import java.util.Arrays;

public class PushReceiver extends BroadcastReceiver {

	/**
	 * Indexed throughout onReceive, so each index must stay matched to the entry it reads.
	 */
	private static final String[] z_2;

	/**
	 * Public shared static, set to null when the class is loaded.
	 */
	public static cn.jpush.android.data.c a;

	static {
		// 字符串表：逐字符按位置循环异或解码
		String[] encoded = new String[52];
		Arrays.fill(encoded, "");
		String[] decoded = new String[encoded.length];
		// Each character is XORed with a key chosen by its position mod 5, so position 6 uses the
		// same key as position 1.
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				int key;
				switch (k % 5) {
				case 0:
					key = 71;
					break;
				case 1:
					key = 37;
					break;
				case 2:
					key = 1;
					break;
				case 3:
					key = 75;
					break;
				default:
					key = 121;
					break;
				}
				chars[k] = (char) (chars[k] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}
		z_2 = decoded;
		a = null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			z.d(z_2[12], z_2[7]);
			return;
		}

		String action = null;
		try {
			action = intent.getAction();
			z.b(z_2[12], z_2[4] + action);
		} catch (NullPointerException e) {
			z.d(z_2[12], z_2[27]);
			return;
		}
		// This gate ends handling for every action, including those that only log.
		if (!cn.jpush.android.e.a(context.getApplicationContext())) {
			return;
		}

		if (action.equals(z_2[46])) {
			cn.jpush.android.util.m.c(context);
			ServiceInterface.c(context, 500);

		} else if (action.equals(z_2[51])) {
			String path = intent.getDataString();
			if (path == null) {
				z.d(z_2[12], action + z_2[47]);
				return;
			}

			// A trimmed length above 8 guarantees the raw string is longer than 8, so substring(8)
			// below cannot throw.
			if (path.trim().length() <= 8
					|| !path.startsWith(z_2[15])) {
				z.d(z_2[12], z_2[16] + path);
				return;
			}

			String packageName = path.substring(8);

			String msgIds = cn.jpush.android.data.b.a(context, packageName);

			// Called before the id lookup is checked, so it runs even when no ids are stored.
			cn.jpush.android.helpers.g.a(context, r
					.a(packageName));

			try {
				if (!TextUtils.isEmpty(msgIds)) {
					String[] ids = msgIds.split("");
					if (ids.length > 0) {
						String msgId = ids[0];
						cn.jpush.android.helpers.g.a(msgId, 1002, context);
						String appKey = "";
						if (ids.length >= 2) {
							appKey = ids[1];
						}

						String from = "";
						if(ids.length >= 3){
							from = ids[2];
						}

						z.e();

						// Code 1100 is reported only when appKey differs from z_2[45] and the
						// a_2.a check on the package fails.
						if (!appKey.equals(z_2[45])
								&& !cn.jpush.android.util.a_2.a(
										context, packageName, appKey)) {
							z.b();
							cn.jpush.android.helpers.g.a(msgId, 1100, context);
						}

						// Passes from, or msgId when ai.a(from) holds.
						cn.jpush.android.api.m.a(context, ai.a(from) ? msgId : from);
					}
				}
			} catch (Exception e) {
				// Any exception in reporting is swallowed so the receiver returns normally.
				e.getMessage();
				z.e();

			}

		} else if (action.equals(z_2[49])) {
			String path = intent.getDataString();
			if (path == null) {
				z.d(z_2[12], action + z_2[47]);
				return;
			}
			if (path.trim().length() <= 8
					|| !path.startsWith(z_2[15])) {
				z.d(z_2[12], z_2[16] + path);
				return;
			}
			String packageName = path.substring(8);

			cn.jpush.android.helpers.g.a(context, r.b(packageName));
		}

		else if (action.equals(z_2[6])) {
			ServiceInterface.b(context);
		}

		// 打开文件
		else if (action.equals(z_2[2])) {
			cn.jpush.android.data.c entity = (cn.jpush.android.data.c) intent
					.getSerializableExtra(z_2[48]);
			// The cast below is reached only after entity.a() returns true.
			if (entity != null && entity.a()) {
				String id = entity.c;
				cn.jpush.android.helpers.g.a(id, 1015, context);

				cn.jpush.android.data.i file = (cn.jpush.android.data.i) entity;
				Intent openFileIntent = new Intent();
				openFileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				openFileIntent.setAction(z_2[14]);

				// Uri.fromFile builds a file-scheme Uri from the path held in field P.
				openFileIntent.setDataAndType(Uri.fromFile(new File(file.P)),
						z_2[38]);
				context.startActivity(openFileIntent);
			}

		} else if (action.startsWith(z_2[19])) {

			// A missing extra reads as 0, and only type 0 must pass the ServiceInterface.e or
			// a_2.m checks.
			int messageType = intent.getIntExtra(z_2[1], 0);
			new StringBuilder(z_2[30]).append(messageType);
			z.b();
			if (messageType == 0) {
				if (ServiceInterface.e(context)) {
					z.c();
					return;
				} else {
					if (!cn.jpush.android.util.a_2.m(context)) {
						z.c();
						return;
					}
				}
			}
			
			String sourcePackage = intent
					.getStringExtra(z_2[37]);
			if (ai.a(sourcePackage)) {
				z.d(z_2[12], z_2[50]);
				return;
			}

			String messageId = intent.getStringExtra(z_2[35]);

			cn.jpush.android.data.a_2 pushEntity = cn.jpush.android.helpers.d
					.a(context, sourcePackage, intent.getStringExtra(z_2[21]),
							messageId, intent.getStringExtra(z_2[20]));

			if (pushEntity == null) {
				z.d();
				return;
			}

			// Set before the entity is handed to helpers.d.
			pushEntity.h = true;

			cn.jpush.android.helpers.d.a(context, pushEntity);

			// Stops lower-priority receivers from getting this broadcast; it has effect only when
			// the broadcast was sent ordered.
			abortBroadcast();
		} else if (action.startsWith(z_2[36])) {
			if (intent.getBooleanExtra(z_2[22], false)) {

				String text = intent.getStringExtra(z_2[41]);
				int align = intent.getIntExtra(z_2[28], -1);

				// A missing extra reads as -1, which picks the plain Toast; a data extra then
				// replaces the shown text.
				if (align == -1) {
					String data = intent.getStringExtra(z_2[40]);

					final Toast toast = Toast.makeText(context, text,
							Toast.LENGTH_LONG);

					// 直接修改 Toast 文本的字体大小
					View v = toast.getView();
					// The instanceof checks keep the Toast showable, with default styling, when
					// its view has another layout.
					if (v instanceof LinearLayout) {
						LinearLayout l = (LinearLayout) v;
						View tv = l.getChildAt(0);
						if (tv instanceof TextView) {
							TextView t = (TextView) tv;

							if (!ai.a(data)) {
								t.setText(data);
							}
							t.setTextSize(13.0f);
						}
					}
					toast.show();
				} else {

					if (ai.a(text)) {
						return;
					}

					String header = z_2[10];
					String title = z_2[29];
					String separator = z_2[34];
					String tip = z_2[42];

					// Alignment 1 or 2 swaps the title and tip strings, and any other value keeps
					// the defaults set above.
					switch (align) {
					case 1:
						title = z_2[3];
						separator = z_2[34];
						tip = z_2[0];
						break;
					case 2:
						title = z_2[25];
						separator = z_2[34];
						tip = z_2[33];
						break;
					default:
						break;
					}

					final StringBuilder con = new StringBuilder()
					.append(header).append(text)
					.append(title).append(separator)
					.append(tip).append(z_2[31]);

					// 部分文字变色
					int start = header.length();
					int end = start + text.length();

					final SpannableStringBuilder ssb = new SpannableStringBuilder(
							con);
					// Colors exactly the text part, which follows the header.
					ssb.setSpan(new ForegroundColorSpan(0xff3197ff), start,
							end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					// Skips the first two characters of the title. With a 4-char header, 5-char
					// text and 6-char title, the first span is 4..9, this span is 11..15 and ends
					// where the title ends.
					start = end + 2;
					end = start + title.length() - 2;
					ssb.setSpan(new ForegroundColorSpan(0xff3197ff), start,
							end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					// Starts right after the separator, so the third span covers the whole tip.
					start = end + separator.length();
					end = start + tip.length();
					ssb.setSpan(new ForegroundColorSpan(0xff3197ff), start,
							end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					final Toast toast = Toast.makeText(context, text,
							Toast.LENGTH_LONG);

					// 直接修改 Toast 文本的字体大小
					View v = toast.getView();
					if (v instanceof LinearLayout) {
						LinearLayout l = (LinearLayout) v;
						View tv = l.getChildAt(0);
						if (tv instanceof TextView) {
							TextView t = (TextView) tv;

							t.setText(ssb);
							t.setTextSize(13.0f);
						}
					}
					toast.show();

				}
			} else {
				String msgId = intent.getStringExtra(z_2[18]);
				if (!ai.a(msgId)) {
					String flag = intent.getStringExtra(z_2[8]);
					new StringBuilder(z_2[26]).append(flag);
					z.b();
					// Code 1000 is reported unless flag is non-null and equals the compared
					// literal.
					if (!(flag != null && "".equals(flag))) {
						cn.jpush.android.helpers.g.a(msgId, 1000, context);
					}
				}

				// The extras are forwarded only when the a_2.a check on action z_2[5] passes;
				// otherwise a_2.e runs instead.
				if (cn.jpush.android.util.a_2.a(context, z_2[5], true)) {
					Intent forwardIntent = new Intent(z_2[5]);
					forwardIntent.putExtras(intent.getExtras());
					String category = intent.getStringExtra(z_2[24]);
					if (ai.a(category)) {
						category = context.getPackageName();
					}
					// When no category extra is given, the app's own package name is used as the
					// category.
					forwardIntent.addCategory(category);
					new StringBuilder(z_2[9]).append(category);
					z.c();
					// Only receivers that hold the permission category + z_2[39] get the forwarded
					// broadcast.
					context.sendBroadcast(forwardIntent, category + z_2[39]);
					return;
				}

				z.b(z_2[12], z_2[23]);
				cn.jpush.android.util.a_2.e(context);
			}

		}
		else if (action.equalsIgnoreCase(z_2[44])) {
			NetworkInfo netInfo = (NetworkInfo) intent
			.getParcelableExtra(z_2[43]);
			if (netInfo == null) {
				z.d();
				return;
			}
			new StringBuilder(z_2[13]).append(netInfo.toString());
			z.b();

			// 2 和 3 为 MMS / SUPL 类型网络，不处理
			if (2 == netInfo.getType()
					|| 3 == netInfo.getType()) {
				z.b();
			} else {
				boolean noConnectivity = intent.getBooleanExtra(
						z_2[17], false);
				// Becomes true only in the CONNECTED branch, and its value is passed to a_2.a
				// below.
				boolean disConnected = false;
				// When the no-connectivity extra is true, the state is not read and the network is
				// treated as lost.
				if (noConnectivity) {
					z.b();
					b.b = false;
					ServiceInterface.g(context);
				} else {
					if (NetworkInfo.State.CONNECTED == netInfo.getState()) {
						z.b();
						ServiceInterface.f(context);
						b.b = true;
						// Queued downloads are restarted only on reconnection, after b.b becomes
						// true.
						if (DownloadService.hasPendingTasks()) {
							DownloadService.dispatchQueue(context);
						}
						disConnected = true;
					} else if (NetworkInfo.State.DISCONNECTED == netInfo
							.getState()) {
						z.b();
						b.b = false;
						ServiceInterface.g(context);
					} else {
						// States other than CONNECTED or DISCONNECTED leave b.b and the service
						// unchanged.
						new StringBuilder(z_2[32]).append(netInfo.getState())
								.append(z_2[11]);
						z.b();
					}
				}

				cn.jpush.android.util.a_2.a(context, disConnected);
			}

		}
	}
}
