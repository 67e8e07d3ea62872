/*
 * Asks the server whether a newer app version exists and feeds the answer into update tasks that
 * show a dialog and install the downloaded APK. checkUpdate is the interactive path, with a
 * loading dialog and toasts. checkInBackground is a guarded silent path that retries itself
 * through checkRunnable on mainHandler. checkUpdateManually assembles a task from the nested
 * filter, dialog creator and installer classes. Every path posts the buildRequestBody JSON to
 * buildCheckUrl and maps UpdateResult into an f13 the same way, while the static checking and
 * updateShown flags are shared by checkInBackground, its callbacks and UpdateDialogCreator.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyvaza.xuecheng.App;
import com.cyvaza.xuecheng.data.bo.updatelib.UpdateEntity;
import com.cyvaza.xuecheng.data.bo.updatelib.UpdateResult;
import com.cyvaza.xuecheng.data.sp.InstallSp;

import java.io.File;
import java.util.HashSet;

import org.lzh.framework.updatepluginlib.util.UpdateInstallProvider;

public class UpdateChecker {
	/**
	 * Bound to the main looper, so toasts and retries posted from request callbacks run on the UI
	 * thread.
	 */
	public static Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Posted with a delay after a failed background check; running it re-enters checkInBackground,
	 * so the same guards apply.
	 */
	public static Runnable checkRunnable = new Runnable() {
		public void run() {
			UpdateChecker.checkInBackground();
		}
	};
	/**
	 * checking blocks overlapping background checks. Once updateShown is true it blocks every
	 * later background check, since nothing in this class sets it back to false.
	 */
	public static volatile boolean checking = false;
	public static volatile boolean updateShown = false;

	public static void checkUpdate(Activity activity) {
		LoadingDialogs.showMessage("检查中...");
		Handler handler = new Handler(Looper.getMainLooper());
		d03 requestTask = d03.p();
		// Empties the stored ignored-version set before the request is built.
		clearIgnoredVersions();
		requestTask.a(new n03() {
			public String a(c13 chain) throws Exception {
				// On failure the loading dialog is dismissed and a toast is shown on the main
				// thread. The exception is then rethrown, so the task still sees the failure.
				try {
					mw2 newRequest = new mw2.a().url(UpdateChecker.getCheckUrl()).post(UpdateChecker.getRequestBody()).build();
					return HttpClients.getClient().a(newRequest).execute().a().string();
				} catch (Exception e) {
					handler.post(new Runnable() {
						public void run() {
							LoadingDialogs.dismissAll();
							Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show();
						}
					});
					throw e;
				}
			}
		});
		// Every method of this filter returns true, unlike UpdateCheckFilter, whose answers depend
		// on q13.c() and e().
		requestTask.a(new k13() {
			public boolean a() {
				return true;
			}

			public boolean a(f13 versionInfo) {
				return true;
			}

			public boolean b() {
				return true;
			}
		});
		requestTask.a(new h13() {
			public f13 a(String s) {
				UpdateResult updateResult;
				a33.a("parser: " + s);
				Gson mGson = new Gson();
				updateResult = mGson.fromJson(s, UpdateResult.class);
				// A non-zero errcode shows errmsg as a toast on the main thread and returns null
				// instead of an f13.
				if (updateResult.getErrcode() != 0) {
					UpdateChecker.getMainHandler().post(new Runnable() {
						public void run() {
							Toast.makeText(activity, updateResult.getErrmsg(), Toast.LENGTH_SHORT).show();
						}
					});
					return null;
				}
				UpdateEntity update = updateResult.getData();
				f13 versionInfo = new f13();
				// Example of the level mapping: level 0 reports 883, the same number getVersionNum
				// sends. Level 1 reports versionNum with a(false) and b(true). Level 2 reports
				// versionNum with a(true) and b(false).
				int targetVersion = update.getLevel() == 0 ? 883 : update.getVersionNum();
				versionInfo.a(targetVersion);
				versionInfo.b(update.getUrl());
				String desc = update.getDesc();
				// Carriage returns become newlines, so "a\r\nb" becomes "a\n\nb"; a null
				// description passes through as null.
				versionInfo.a(desc != null ? desc.replaceAll("\r", "\n") : desc);
				versionInfo.c(update.getVersionString());
				versionInfo.a((long) update.getTime());
				versionInfo.a(update.getLevel() == 2);
				versionInfo.b(update.getLevel() != 2);
				return versionInfo;
			}
		});
		// Every callback except c() dismisses the loading dialog; the no-argument a() also shows a
		// toast.
		requestTask.a(new q03() {
			public void a() {
				LoadingDialogs.dismissAll();
				Toast.makeText(activity, "已经是最新版本", Toast.LENGTH_SHORT).show();
			}

			public void b() {
				LoadingDialogs.dismissAll();
			}

			public void a(f13 versionInfo) {
				LoadingDialogs.dismissAll();
			}

			public void a(Throwable error) {
				LoadingDialogs.dismissAll();
			}

			public void c() {
			}

			public void b(f13 versionInfo) {
				LoadingDialogs.dismissAll();
			}
		});
		// Starts the task only after all four handlers are registered.
		requestTask.a();
	}

	public static Handler getMainHandler() {
		return mainHandler;
	}

	public static Runnable getCheckRunnable() {
		return checkRunnable;
	}

	public static nw2 getRequestBody() {
		return buildRequestBody();
	}

	public static String getCheckUrl() {
		return buildCheckUrl();
	}

	/**
	 * The class-level lock and the two flags make this a no-op while a check runs or once an
	 * update has been shown. checking is set before the task starts and is reset only by the q03
	 * callbacks.
	 */
	public static void checkInBackground() {
		synchronized (UpdateChecker.class) {
			a33.a("checkDefault");
			if (!checking) {
				if (!updateShown) {
					checking = true;
					d03 requestTask = d03.p();
					requestTask.a(new q03() {
						public void a() {
							setChecking(false);
							setUpdateShown(true);
						}

						public void b() {
							setChecking(false);
						}

						public void b(f13 versionInfo) {
							a33.a("hasUpdate");
							setChecking(false);
							setUpdateShown(true);
						}

						public void c() {
						}

						public void a(f13 versionInfo) {
							setChecking(false);
						}

						// checking is cleared before the retry is scheduled; otherwise the rerun
						// 30000 ms later would see it still true and return. No retry is scheduled
						// when no network is available.
						public void a(Throwable error) {
							a33.a("onCheckError: " + error.getMessage());
							setChecking(false);
							if (NetworkUtils.isNetworkAvailable(App.Companion.getContext())) {
								UpdateChecker.getMainHandler().postDelayed(UpdateChecker.getCheckRunnable(), 30000);
							}
						}
					});
					requestTask.a(new r03() {
						public void a() {
							a33.a("onDownloadStart");
						}

						public void a(long progress, long total) {
							a33.a("onDownloadProgress: " + progress + "/" + total);
						}

						public void a(File file) {
							a33.a("onDownloadComplete: " + file.getAbsolutePath());
						}

						public void a(Throwable error) {
							a33.a("onDownloadError: " + error.getMessage());
							error.printStackTrace();
						}
					});
					requestTask.a();
					return;
				}
			}
			return;
		}
	}

	/**
	 * Overwrites ignoreVersions in the update_preference preferences with an empty set. commit
	 * writes synchronously on the calling thread.
	 */
	public static void clearIgnoredVersions() {
		App.Companion.getContext().getSharedPreferences("update_preference", 0).edit().putStringSet("ignoreVersions", new HashSet()).commit();
	}

	/**
	 * Produces the body {"versionNum":883}, sent as application/json.
	 */
	public static nw2 buildRequestBody() {
		return nw2.create(hw2.b("application/json"), "{\"versionNum\":" + getVersionNum() + "}");
	}

	public static String buildCheckUrl() {
		// The check path is appended directly to the stored host URL, with no separator added.
		return InstallSp.INSTANCE.getHostUrl() + "base/version/check";
	}

	public static int getVersionNum() {
		return 883;
	}

	/**
	 * Both setters return the value they store; the q03 callbacks and UpdateDialogCreator use them
	 * to change the shared flags.
	 */
	public static boolean setChecking(boolean checking) {
		UpdateChecker.checking = checking;
		return checking;
	}

	public static boolean setUpdateShown(boolean updateShown) {
		UpdateChecker.updateShown = updateShown;
		return updateShown;
	}

	/**
	 * Configures an e03 task with the check URL, the same request as checkUpdate,
	 * UpdateCheckFilter, UpdateDialogCreator, ApkInstaller and the shared f13 mapping.
	 */
	public static void checkUpdateManually() {
		e03 task = e03.o();
		task.a(buildCheckUrl());
		task.a(new n03() {
			public String a(c13 chain) throws Exception {
				a33.a("check");
				mw2 newRequest = new mw2.a().url(UpdateChecker.getCheckUrl()).post(UpdateChecker.getRequestBody()).build();
				return HttpClients.getClient().a(newRequest).execute().a().string();
			}
		});
		task.a(new UpdateCheckFilter());
		task.a(new p03());
		task.a(new UpdateDialogCreator());
		task.a(new ApkInstaller());
		task.a(new h13() {
			public f13 a(String s) {
				a33.a("parser: " + s);
				UpdateResult updateResult;
				Gson mGson = new Gson();
				updateResult = mGson.fromJson(s, UpdateResult.class);
				UpdateEntity update = updateResult.getData();
				f13 versionInfo = new f13();
				int targetVersion = update.getLevel() == 0 ? 883 : update.getVersionNum();
				versionInfo.a(targetVersion);
				versionInfo.b(update.getUrl());
				String desc = update.getDesc();
				versionInfo.a(desc != null ? desc.replaceAll("\r", "\n") : desc);
				versionInfo.c(update.getVersionString());
				versionInfo.a((long) update.getTime());
				versionInfo.a(update.getLevel() == 2);
				versionInfo.b(update.getLevel() != 2);
				return versionInfo;
			}
		});
	}

	/**
	 * Installs a downloaded APK by firing an ACTION_VIEW intent for the package-archive MIME type.
	 */
	public static class ApkInstaller implements j13 {
		/**
		 * Computed once from the first Context's package name, giving
		 * "update.plugin.<package>.UpdateInstallProvider", and reused by every later call.
		 */
		public static String providerAuthority;

		public final String getProviderAuthority(Context context) {
			if (TextUtils.isEmpty(providerAuthority)) {
				providerAuthority = "update.plugin." + context.getPackageName() + ".UpdateInstallProvider";
			}
			return providerAuthority;
		}

		/**
		 * On API 26+ without install permission, it asks the current activity for
		 * REQUEST_INSTALL_PACKAGES. startInstallActivity still runs in every case, without waiting
		 * for the permission result.
		 */
		@Override
		public void a(Context context, String apkPath) {
			if (context == null) {
				return;
			}
			a33.a("install: " + apkPath);
			if (Build.VERSION.SDK_INT >= 26) {
				boolean canRequestPackageInstalls = context.getPackageManager().canRequestPackageInstalls();
				a33.a("canRequestPackageInstalls: " + canRequestPackageInstalls);
				if (!canRequestPackageInstalls) {
					Activity activity = ActivityTracker.instance.getCurrentActivity();
					if (activity != null) {
						a33.a("request install permissions");
						td.a(activity, new String[]{"android.permission.REQUEST_INSTALL_PACKAGES"}, 223);
					} else {
						a33.a("activity is null");
					}
				}
			} else {
				a33.a("low version");
			}
			startInstallActivity(context, apkPath);
		}

		public final void startInstallActivity(Context context, String apkPath) {
			try {
				final Intent intent = new Intent();
				// NEW_TASK lets the intent start from a Context that is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction("android.intent.action.VIEW");
				final File file = new File(apkPath);
				final Uri uri;
				// From API 24 a file Uri cannot be handed to another app, so a content Uri from
				// UpdateInstallProvider is used with the extra flags. Older versions use the plain
				// file Uri.
				if (Build.VERSION.SDK_INT >= 24) {
					uri = UpdateInstallProvider.a(file, getProviderAuthority(context));
					intent.addFlags(3);
				} else {
					uri = Uri.fromFile(file);
				}
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				context.startActivity(intent);
			} catch (Exception e) {
				// Failures, such as no activity handling the intent, are printed and swallowed.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Keeps wifiOnly and forceUpdate from the last a(f13) call so the no-argument checks can reuse
	 * them.
	 */
	public static class UpdateCheckFilter implements k13 {
		public boolean wifiOnly;
		public boolean forceUpdate;

		/**
		 * Same rule as a(f13), but uses the stored fields.
		 */
		public boolean b() {
			return forceUpdate || !wifiOnly;
		}

		/**
		 * Takes wifiOnly from q13.c() and forceUpdate from versionInfo.e(). For example, wifiOnly
		 * true with forceUpdate false gives false; any other pair gives true.
		 */
		public boolean a(f13 versionInfo) {
			wifiOnly = q13.c();
			forceUpdate = versionInfo.e();
			return forceUpdate || !wifiOnly;
		}

		/**
		 * Returns false whenever forceUpdate is set, otherwise !wifiOnly. Before any a(f13) call
		 * both fields are false, so it returns true.
		 */
		public boolean a() {
			if (forceUpdate) {
				return false;
			}
			return forceUpdate || !wifiOnly;
		}
	}

	/**
	 * Builds a VersionUpdateDialog and remembers its f13 so the no-argument a() can check it.
	 */
	public static class UpdateDialogCreator extends w03 {
		public f13 pendingUpdate;

		@Override
		public Dialog a(final f13 versionInfo, String newContent, Activity activity) {
			// Returns null and shows nothing when the activity is gone or finishing.
			if (activity == null || activity.isFinishing()) {
				Log.e("DownDialogCreator--->", "show install dialog failed:activity was recycled or finished");
				return null;
			}
			this.pendingUpdate = versionInfo;
			final Dialog dialog = new VersionUpdateDialog(activity, this, versionInfo, newContent);
			// When versionInfo.e() is true, it also sets updateShown, which stops later background
			// checks, and calls a(newContent).
			if (versionInfo.e()) {
				// a forced update dialog reappears whenever it is dismissed
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialogInterface) {
						dialog.show();
					}
				});
				setUpdateShown(true);
				a(newContent);
			}
			return dialog;
		}

		/**
		 * Defers to super.a() only when no f13 is pending or its e() is false; otherwise the call
		 * does nothing.
		 */
		@Override
		public void a() {
			if (pendingUpdate == null || !pendingUpdate.e()) {
				super.a();
				return;
			}
		}
	}
}
