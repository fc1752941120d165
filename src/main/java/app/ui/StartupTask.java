package app.ui;

import static core.Globals.activity;
import static core.Globals.buildHeader;
import static core.Globals.catalogName;
import static core.Globals.currentPanel;
import static core.Globals.dbConnection;
import static core.Globals.dbResultSet;
import static core.Globals.dbStatement;
import static core.Globals.deviceId;
import static core.Globals.headerHeight;
import static core.Globals.infoText;
import static core.Globals.initialized;
import static core.Globals.layoutParams;
import static core.Globals.messageView;
import static core.Globals.regularFont;
import static core.Globals.rootLayout;
import static core.Globals.scaleToScreen;
import static core.Globals.screenHeight;
import static core.Globals.screenWidth;
import static core.Globals.showErrorDialog;
import static core.Globals.textDraft;
import static core.Globals.textSizeSp;
import static core.Globals.textTemp;
import static core.Globals.threadPolicy;
import static core.UiUtil.toDp;
import static app.printer.ReceiptData.getStringSetting;
import static app.printer.ReceiptData.printerAddress;
import static app.printer.ReceiptData.saveString;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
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
 * One Runnable serving several jobs chosen by taskId; target must be the type its branch casts to:
 * Handler for 4, a000_MainActivity for 0, ConnectionImpl for any id not listed.
 */
public final class StartupTask implements Runnable {
  public final Object target;

  public final int taskId;

  public StartupTask(Object o1, int i) {
    this.taskId = i; 
    target = o1;
      }
@Override
public final void run() {
	int id = this.taskId; 
	Object target = this.target; 
	
		switch(id) {
		// Runs away from the UI thread, since it does blocking network work, and then posts case 3
		// to the Handler so the result is handled on that Handler's thread.
		case 4:
			// printerAddress carries the result to case 3: empty or "hari ini sudah login" opens
			// the menu, "update versi terbaru" asks for an update, and any other text is shown as
			// an error.
			printerAddress = "";
			try {
				boolean connected;
				// Probe the database port before opening a JDBC connection
				try {
				Socket socket = new Socket();
				// A raw socket probe with a 1.5 second limit gives a fast failure when the host is
				// unreachable, before JDBC would wait out its own longer timeout.
				socket.connect(new InetSocketAddress("203.0.113.10", 3306), 1500);
				socket.close();
				connected = true;
				} catch (IOException e) {
				connected = false;
				}
				if (!connected) {
					printerAddress = "Koneksi ke server terputus,\npastikan anda terhubung ke internet.\nhubungi kami bila ada kendala server.\nwhatsapp: 0800 0000 0000";
				} else {
					// On API 23 and lower the driver class is loaded by name so that it registers
					// with DriverManager.
					if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
						try {
							   Class.forName(Driver.class.getName());
						} catch (ClassNotFoundException e) {}
					}
					if (dbConnection == null) {
						// catalogName is used as the JDBC URL; a connection left open from before
						// is reused.
						dbConnection = DriverManager.getConnection(catalogName);
					}
					String statementText = "select app_version,  DATE_FORMAT(convert_tz(now(),@@session.time_zone,'+07:00'),'%Y%m%d') as `server_date` from application where app_name = ?"; 
					PreparedStatement versionQuery = dbConnection.prepareStatement(statementText);
					versionQuery.setString(1, textDraft);
					dbStatement = versionQuery;
					dbResultSet = versionQuery.executeQuery();
					String lastQuery = "";
					String starDate = "";
					// When several rows match, the last row's values are kept; when none match,
					// both stay empty.
					while (dbResultSet.next()) {
						lastQuery = dbResultSet.getString(1); 
						starDate = dbResultSet.getString(2);
					}
					dbStatement.close();
					dbResultSet.close();
					// Throws NumberFormatException if either version string is not an integer,
					// including the empty value left when no row matched; that exception is not an
					// SQLException, so it is not caught here.
					if (Integer.valueOf(textTemp).intValue() >= Integer.valueOf(lastQuery).intValue()) {
						// At most one login row is inserted per server day, the day being computed
						// at +07:00; the date is saved only after the insert succeeds.
						if (!starDate.equals("") && starDate.equals(getStringSetting("login_date"))) {
							printerAddress = "hari ini sudah login";
						} else {
							statementText = "insert into user (app_name,device_id,login_date) select ?,?,DATE_FORMAT(convert_tz(now(),@@session.time_zone,'+07:00'),'%Y-%m-%d %T')";
							PreparedStatement loginInsert = dbConnection.prepareStatement(statementText);
							loginInsert.setString(1, textDraft);
							loginInsert.setString(2, deviceId);
							dbStatement = loginInsert;
							loginInsert.executeUpdate();
							saveString("login_date",starDate);
						}
					} else {
						printerAddress = "update versi terbaru";
					}
					// The connection is closed and cleared on success; on SQLException it is only
					// cleared, not closed.
					dbConnection.close();
					dbConnection = null;
				}
			} catch (SQLException e) {
				printerAddress = "Gagal koneksi ke database\nhubungi kami bila ada kendala ini.\nwhatsapp: 0800 0000 0000";
			dbConnection = null;
						}
			((Handler) target).post(new StartupTask(this,3));
			break;
		case 3:
			if (printerAddress.equals("") || printerAddress.equals("hari ini sudah login")) {
				MenuScreen.showMenu();
			} else {
			if (printerAddress.equals("update versi terbaru")) {
				ActionClickListener2 clickListener = new ActionClickListener2(this,5);
				messageView = new TextView(activity);
				messageView.setPadding(toDp(20),toDp(10),toDp(10),scaleToScreen(Integer.valueOf(10)));
				messageView.setTextSize(2, (float) textSizeSp.intValue());
				messageView.setTypeface(regularFont);
				messageView.setText("Update versi terbaru download di Google Store"); 
				new AlertDialog.Builder(activity)
				.setView(messageView)
				.setPositiveButton("Update",clickListener)
				.setNegativeButton("Tidak",clickListener)
				.show();
			} else {
				showErrorDialog(printerAddress);
				ContinuePanel.createPanel();
				}
			}
			break; 
		case 2:
			// Re-post until two ticks have passed, then run the pending action
			if (SecondDelayTimer.tickCount < 2) {
				new Handler(Looper.getMainLooper()).postDelayed(SecondDelayTimer.tickTask, 500L);
			} else {
				SecondDelayTimer.tickCount = 0;
				SecondDelayedAction.pending = Boolean.FALSE;
				SecondDelayedAction.execute(SecondDelayTimer.argument);
			}
			SecondDelayTimer.tickCount++;
			break;
		case 1:
			// Re-post until two ticks have passed, then run the pending action
			if (DelayTimer.tickCount < 2) {
				new Handler(Looper.getMainLooper()).postDelayed(DelayTimer.tickTask, 500L);
			} else {
				DelayTimer.tickCount = 0;
				DelayedAction.pending = Boolean.FALSE;
				DelayedAction.execute(DelayTimer.argument);
			}
			DelayTimer.tickCount++;
			break;
		case 0:
			// Restores the thread policy, then measures rootLayout, which must already be laid out
			// or both sizes come back as 0.
			StrictMode.setThreadPolicy(threadPolicy);
			screenHeight = rootLayout.getHeight();
			screenWidth = rootLayout.getWidth();
			// textSizeSp is changed in place, so running this again adds to the earlier change;
			// the initialized check below reports that case instead of rebuilding.
			if (screenWidth.intValue() > 720) {
				textSizeSp = textSizeSp.intValue() + 1;
			}
			// Adjust the text size to the system font scale
			float fontScale = ((a000_MainActivity) target).getResources().getConfiguration().fontScale;
			if (fontScale < 1.0F) {
				textSizeSp = textSizeSp.intValue() + 1;
			} else if (fontScale > 1.0F) {
				textSizeSp = textSizeSp.intValue() - 2;
			}
			headerHeight = scaleToScreen(70);
			// The result of this call is discarded.
			scaleToScreen(62);
			if (initialized) {
				showErrorDialog("Ada perubahan setting, mohon tutup aplikasi dan buka kembali lewat icon");
			} else {
				initialized = true;
				if (!AboutPanel.built) {
					AboutPanel.root = new FrameLayout(activity);
					AboutPanel.icon = new ImageView(activity);
					buildHeader(AboutPanel.root, AboutPanel.icon, "Informasi");
					AboutPanel.icon.setOnClickListener(new IconClickListener(2));
					// The scroll area fills the height left below the header, minus 5 scaled
					// units.
					layoutParams = new FrameLayout.LayoutParams(screenWidth, screenHeight - (scaleToScreen(5).intValue() + headerHeight));
					layoutParams.setMargins(scaleToScreen(1), scaleToScreen(2).intValue() + headerHeight, scaleToScreen(1), scaleToScreen(1));
					AboutPanel.scroll = new ScrollView(activity);
					AboutPanel.scroll.setLayoutParams(layoutParams);
					AboutPanel.root.addView(AboutPanel.scroll);
					AboutPanel.content = new LinearLayout(activity);
					AboutPanel.content.setOrientation(LinearLayout.VERTICAL);
					AboutPanel.scroll.addView(AboutPanel.content);
					infoText = "(New) Voucher :\n 45 hari = Rp 60.000,-.\n 90 hari = Rp 100.000,-.\n180 hari = Rp 150.000,-.\n365 hari = Rp 250.000,-.\n\nVersi."
							+ textTemp + "\n"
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
					AboutPanel.text = new TextView(activity);
					AboutPanel.text.setText(infoText);
					AboutPanel.text.setPadding(scaleToScreen(22), scaleToScreen(22), scaleToScreen(22), scaleToScreen(22));
					AboutPanel.text.setTextSize(2, (float) textSizeSp.intValue());
					AboutPanel.text.setTypeface(regularFont);
					AboutPanel.content.addView(AboutPanel.text);
					AboutPanel.built = Boolean.TRUE;
				}
				rootLayout.removeView(currentPanel);
				currentPanel = AboutPanel.root;
				rootLayout.addView(currentPanel);
			}
			break;
		default:
			try {
            ((ConnectionImpl) target).abortInternal();
        } catch( SQLException e) {
          throw new RuntimeException(e);
        }
					}
	}
}
