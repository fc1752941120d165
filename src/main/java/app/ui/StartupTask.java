/*
 * Runs one of several UI or startup jobs, chosen by taskId, on whatever thread runs or is posted
 * the instance. Task 4 probes the database port, checks the app version and records a daily login
 * over JDBC. It then posts task 3 through a Handler, and task 3 shows the menu, an update prompt
 * or an error. Tasks 1 and 2 count repeated runs before filtering tenants or rooms, task 0 sizes
 * text and shows the information screen, and any other id aborts a MySQL connection. State passes
 * between tasks and screens through static fields in AppUtils and ReceiptData, mainly
 * versionCheckResult, which task 4 must set before task 3 reads it.
 */
package app.ui;

import static app.ui.AppUtils.activity;
import static app.ui.AppUtils.buildTitleRowWithClose;
import static app.ui.AppUtils.dbUrl;
import static app.ui.AppUtils.currentScreen;
import static app.ui.AppUtils.dbConnection;
import static app.ui.AppUtils.dbResultSet;
import static app.ui.AppUtils.dbStatement;
import static app.ui.AppUtils.titleBarHeight;
import static app.ui.AppUtils.infoText;
import static app.ui.AppUtils.initialized;
import static app.ui.AppUtils.layoutParams;
import static app.ui.AppUtils.labelView;
import static app.ui.AppUtils.regularFont;
import static app.ui.AppUtils.bodyLayout;
import static app.ui.AppUtils.scaleToScreen;
import static app.ui.AppUtils.panelHeight;
import static app.ui.AppUtils.screenWidth;
import static app.ui.AppUtils.showErrorDialog;
import static app.ui.AppUtils.appName;
import static app.ui.AppUtils.textSizeSp;
import static app.ui.AppUtils.appVersion;
import static app.ui.AppUtils.threadPolicy;
import static app.printer.ReceiptData.getStringSetting;
import static app.printer.ReceiptData.versionCheckResult;
import static app.printer.ReceiptData.saveString;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import buku.kost.a000_MainActivity;

import com.mysql.jdbc.ConnectionImpl;
import com.mysql.jdbc.Driver;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * The constructor only stores its arguments; all work happens in run.
 */
public final class StartupTask implements Runnable {
  /**
   * What target must be depends on taskId: a Handler for 4, a000_MainActivity for 0, a
   * ConnectionImpl for any unlisted id, and it is ignored by 1 to 3.
   */
  public final Object target;

  public final int taskId;

  public StartupTask(Object target, int taskId) {
    this.taskId = taskId; 
    this.target = target;
      }
@Override
public final void run() {
		switch(taskId) {
		case 4:
			// versionCheckResult carries the result to case 3: empty or "hari ini sudah login" opens
			// the menu, "update versi terbaru" asks for an update, and any other text is shown as
			// an error.
			versionCheckResult = "";
			try {
				// Set only by the socket probe below; a refused or timed-out connect leaves it
				// false.
				boolean connected;
				// Probe the database port before opening a JDBC connection
				try {
				Socket socket = new Socket();
				// Host and port come from system properties and fall back to the defaults when
				// those are unset; the 1500 ms limit bounds how long an unreachable host can block
				// this task.
				socket.connect(new InetSocketAddress(System.getProperty("bukukost.db.host", "203.0.113.10"), Integer.getInteger("bukukost.db.port", 3306)), 1500);
				socket.close();
				connected = true;
				} catch (IOException e) {
				connected = false;
				}
				if (!connected) {
					// This text matches neither known result, so task 3 shows it in the error
					// dialog.
					versionCheckResult = "Koneksi ke server terputus,\npastikan anda terhubung ke internet.\nhubungi kami bila ada kendala server.\nwhatsapp: 0800 0000 0000";
				} else {
					// On Android M and older the driver class is loaded explicitly so it registers
					// with DriverManager; a missing class is ignored here and surfaces later as an
					// SQLException from getConnection.
					if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
						try {
							   Class.forName(Driver.class.getName());
						} catch (ClassNotFoundException e) {}
					}
					if (dbConnection == null) {
						// dbUrl is used as the JDBC URL; a connection left open from before
						// is reused.
						dbConnection = DriverManager.getConnection(System.getProperty("bukukost.db.url", dbUrl));
					}
					// Returns the stored app_version for appName and today's server date,
					// converted to +07:00 and formatted as yyyyMMdd.
					String statementText = "select app_version,  DATE_FORMAT(convert_tz(now(),@@session.time_zone,'+07:00'),'%Y%m%d') as `server_date` from application where app_name = ?"; 
					PreparedStatement versionQuery = dbConnection.prepareStatement(statementText);
					versionQuery.setString(1, appName);
					dbStatement = versionQuery;
					dbResultSet = versionQuery.executeQuery();
					String latestVersion = "";
					String serverDate = "";
					// If several rows match, the last one wins; if none match, both values stay
					// empty.
					while (dbResultSet.next()) {
						latestVersion = dbResultSet.getString(1); 
						serverDate = dbResultSet.getString(2);
					}
					dbStatement.close();
					dbResultSet.close();
					// Throws NumberFormatException if either version string is not an integer,
					// including the empty value left when no row matched; it is caught below with
					// SQLException.
					if (Integer.parseInt(appVersion) >= Integer.parseInt(latestVersion)) {
						// Login is recorded at most once per server date: a login_date equal to
						// today's serverDate skips the insert, and an empty serverDate never
						// counts as a match.
						if (!serverDate.equals("") && serverDate.equals(getStringSetting("login_date"))) {
							versionCheckResult = "hari ini sudah login";
						} else {
							statementText = "insert into user (app_name,device_id,login_date) select ?,?,DATE_FORMAT(convert_tz(now(),@@session.time_zone,'+07:00'),'%Y-%m-%d %T')";
							PreparedStatement loginInsert = dbConnection.prepareStatement(statementText);
							loginInsert.setString(1, appName);
							// AppUtils.lastQuery is bound as the device_id value of the inserted
							// row.
							loginInsert.setString(2, AppUtils.lastQuery);
							dbStatement = loginInsert;
							loginInsert.executeUpdate();
							saveString("login_date",serverDate);
						}
					} else {
						// For example, appVersion "12" against a stored "13" gives 12 < 13 and
						// this prompt; "13" against "13" takes the login branch.
						versionCheckResult = "update versi terbaru";
					}
					// The connection is closed and cleared on success, and on failure below.
					dbConnection.close();
					dbConnection = null;
				}
			} catch (SQLException | NumberFormatException e) {
				versionCheckResult = "Gagal koneksi ke database\nhubungi kami bila ada kendala ini.\nwhatsapp: 0800 0000 0000";
				try {
					if (dbConnection != null) dbConnection.close();
				} catch (SQLException ignored) {}
			dbConnection = null;
						}
			((Handler) target).post(new StartupTask(this,3));
			// Task 3 has just been posted to the Handler in target, whatever the outcome, so the
			// result is handled on that Handler's thread.
			break;
		case 3:
			// An empty result means a login row was just inserted; both values lead straight to
			// the menu.
			if (versionCheckResult.equals("") || versionCheckResult.equals("hari ini sudah login")) {
				MenuScreen.showMenu();
			} else {
			if (versionCheckResult.equals("update versi terbaru")) {
				// The same listener, built with this task and code 5, handles both the Update and
				// Tidak buttons.
				ActionClickListener2 clickListener = new ActionClickListener2(this,5);
				labelView = new TextView(activity);
				labelView.setPadding(scaleToScreen(20),scaleToScreen(10),scaleToScreen(10),scaleToScreen(10));
				labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
				labelView.setTypeface(regularFont);
				labelView.setText("Update versi terbaru download di Google Store"); 
				new AlertDialog.Builder(activity)
				.setView(labelView)
				.setPositiveButton("Update",clickListener)
				.setNegativeButton("Tidak",clickListener)
				.show();
			} else {
				// Every other message, including the connection failures, is shown and then
				// ContinuePanel is created.
				showErrorDialog(versionCheckResult);
				ContinuePanel.createPanel();
				}
			}
			break; 
		case 2:
			// Re-post until two ticks have passed, then run the pending action
			if (SearchWatcher.debounceTicks < 2) {
				new Handler(Looper.getMainLooper()).postDelayed(SearchWatcher.delayedSearch, 500L);
			} else {
				SearchWatcher.debounceTicks = 0;
				RoomListScreen.searchDirty = Boolean.FALSE;
				RoomListScreen.filterRooms(SearchWatcher.lastQuery);
			}
			// The counter is incremented after the reset as well, so a filtering run leaves it at
			// 1; runs at 0 or 1 repost delayedSearch after 500 ms, and a run at 2 or more filters
			// rooms with SearchWatcher.lastQuery.
			SearchWatcher.debounceTicks++;
			break;
		case 1:
			// Re-post until two ticks have passed, then run the pending action
			if (SearchTextWatcher.debounceTicks < 2) {
				new Handler(Looper.getMainLooper()).postDelayed(SearchTextWatcher.searchTask, 500L);
			} else {
				SearchTextWatcher.debounceTicks = 0;
				TenantForm.stopFilter = Boolean.FALSE;
				TenantForm.filterTenants(SearchTextWatcher.searchText);
			}
			// Same counting as task 2, but using SearchTextWatcher's counter and searchTask, and
			// filtering tenants with searchText.
			SearchTextWatcher.debounceTicks++;
			break;
		case 0:
			// Restores the thread policy, then measures bodyLayout, which must already be laid out
			// or both sizes come back as 0.
			StrictMode.setThreadPolicy(threadPolicy);
			panelHeight = bodyLayout.getHeight();
			screenWidth = bodyLayout.getWidth();
			// Width here is in pixels from getWidth; wider than 720 adds 1 sp to the base text
			// size.
			if (screenWidth > 720) {
				textSizeSp = textSizeSp + 1;
			}
			// Adjust the text size to the system font scale
			float fontScale = ((a000_MainActivity) target).getResources().getConfiguration().fontScale;
			if (fontScale < 1.0F) {
				textSizeSp = textSizeSp + 1;
			} else if (fontScale > 1.0F) {
				textSizeSp = textSizeSp - 2;
			}
			// Title bar height is fixed at 70 scaled units and is used for the information panel's
			// scroll area below.
			titleBarHeight = scaleToScreen(70);
			scaleToScreen(62);
			// A repeat run of task 0 shows only the restart message and leaves the screen and
			// sizes from the first run in place.
			if (initialized) {
				showErrorDialog("Ada perubahan setting, mohon tutup aplikasi dan buka kembali lewat icon");
			} else {
				initialized = true;
				// The information panel is built once and reused while LicenseViews.initialized
				// stays true.
				if (!LicenseViews.initialized) {
					LicenseViews.root = new FrameLayout(activity);
					LicenseViews.icon = new ImageView(activity);
					buildTitleRowWithClose(LicenseViews.root, LicenseViews.icon, "Informasi");
					LicenseViews.icon.setOnClickListener(new ActionClickListener(2));
					// The scroll area fills the panel height minus the title bar and 5 scaled
					// units, and starts 2 units below the title bar.
					layoutParams = new FrameLayout.LayoutParams(screenWidth, panelHeight - (scaleToScreen(5) + titleBarHeight));
					layoutParams.setMargins(scaleToScreen(1), scaleToScreen(2) + titleBarHeight, scaleToScreen(1), scaleToScreen(1));
					LicenseViews.scroll = new ScrollView(activity);
					LicenseViews.scroll.setLayoutParams(layoutParams);
					LicenseViews.root.addView(LicenseViews.scroll);
					LicenseViews.container = new LinearLayout(activity);
					LicenseViews.container.setOrientation(LinearLayout.VERTICAL);
					LicenseViews.scroll.addView(LicenseViews.container);
					// The text includes appVersion, so the version shown is the one current when
					// the panel was first built.
					infoText = "(New) Voucher :\n 45 hari = Rp 60.000,-.\n 90 hari = Rp 100.000,-.\n180 hari = Rp 150.000,-.\n365 hari = Rp 250.000,-.\n\nVersi."
							+ appVersion + "\n"
							+ "Keunggulan Aplikasi Buku Kost :\n"
							+ "*Dapat Laporan Laba Rugi.\n"
							+ "*Dapat Laporan pendapatan.\n"
							+ "*Dapat menginput pengeluaran.\n"
							+ "*Dapat menginput diskon.\n"
							+ "*Dapat mencegah terjadinya double booking kamar.\n"
							+ "*Dapat menyimpan Foto KTP penyewa Kost.\n"
							+ "*Dapat kirim text Struk ke\n"
							+ "Whatsapp penyewa (harus terinstall WhatsApp)\n"
							+ "*Tidak ada iklan.\n"
							+ "*Kemudahan dalam penginputan.\n"
							+ "*Cetak struk memakai printer thermal bluetooth.\n"
							+ "*Logo, nama usaha, alamat, informasi usaha\n"
							+ "dapat dicetak pada struk.\n"
							+ "*Struk transaksi yang lama dapat dicetak kembali.\n\n";
					LicenseViews.text = new TextView(activity);
					LicenseViews.text.setText(infoText);
					LicenseViews.text.setPadding(scaleToScreen(22), scaleToScreen(22), scaleToScreen(22), scaleToScreen(22));
					LicenseViews.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
					LicenseViews.text.setTypeface(regularFont);
					LicenseViews.container.addView(LicenseViews.text);
					LicenseViews.initialized = Boolean.TRUE;
				}
				// Replaces whatever view was current in bodyLayout with the information panel and
				// records it as currentScreen.
				bodyLayout.removeView(currentScreen);
				currentScreen = LicenseViews.root;
				bodyLayout.addView(currentScreen);
			}
			break;
		default:
			// Any unlisted taskId casts target to ConnectionImpl and aborts it, rethrowing an
			// SQLException as an unchecked RuntimeException.
			try {
            ((ConnectionImpl) target).abortInternal();
        } catch( SQLException e) {
          throw new RuntimeException(e);
        }
					}
	}
}
