/*
 * Builds a scrolling panel of agreement text under a title row and makes it the app's current body
 * view. On the first call, show() creates a frame root and an icon and passes both to
 * AppUtils.buildTitleRowWithNext. It then places a ScrollView below the title row, with a
 * FrameLayout inside it holding a padded TextView. The static fields keep these views between
 * calls, so each later call only swaps the saved root into AppUtils.bodyLayout in place of
 * AppUtils.currentScreen.
 */
package app.ui;

import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Declared abstract and given only static members, so it is never instantiated and its state is
 * shared by the whole process.
 */
public abstract class LicenseScreen {
	/**
	 * Null until the first show() finishes building; after that the same frame is reused on every
	 * call.
	 */
	public static FrameLayout root;
	/**
	 * Created during the build and given the click listener; any layout of it is left to
	 * AppUtils.buildTitleRowWithNext.
	 */
	public static ImageView icon;
	/**
	 * A boxed Boolean compared with == false, which unboxes it, so it must never be set to null or
	 * show() throws a NullPointerException.
	 */
	public static Boolean built = false;

	public static void show() {
		// Build the screen only once; later calls just swap it into the body
		if (LicenseScreen.built == false) {
			// All views are created on AppUtils.activity, so show() needs that activity set
			// first and must run on the UI thread that owns it.
			LicenseScreen.root = new FrameLayout(AppUtils.activity);
			LicenseScreen.icon = new ImageView(AppUtils.activity);
			// The listener is attached only after this call, which receives the root, the icon and
			// the title text.
			AppUtils.buildTitleRowWithNext(LicenseScreen.root, LicenseScreen.icon, 
					"PERJANJIAN LISENSI PENGGUNA AKHIR");
			// The listener is created with code 1; which action that code runs is decided inside
			// ActionClickListener.
			LicenseScreen.icon.setOnClickListener(new ActionClickListener(1));

			// The scroll area fills the panel height less the title row. For example, with
			// panelHeight 800, titleBarHeight 60 and scaleToScreen(5) giving 5, the height is 735.
			AppUtils.layoutParams = new FrameLayout.LayoutParams(AppUtils.screenWidth,
					AppUtils.panelHeight-(AppUtils.titleBarHeight+AppUtils.scaleToScreen(5)));
			// The top margin equals the offset subtracted from the height, so the scroll area
			// starts just below the title row and ends at the panel's bottom edge. With the same
			// numbers as above, the top is 65 and 65 plus 735 gives 800.
			AppUtils.layoutParams.setMargins(0, (AppUtils.titleBarHeight+AppUtils.scaleToScreen(5)), 0, 0);

			// AppUtils.scrollContainer, groupLayout and labelView are shared fields; this
			// screen overwrites them, so code that reads them later gets this screen's views.
			AppUtils.scrollContainer = new ScrollView(AppUtils.activity);
			// AppUtils.layoutParams is a shared field that is reassigned above, so it must be
			// applied here before any other code replaces it.
			AppUtils.scrollContainer.setLayoutParams(AppUtils.layoutParams);
			LicenseScreen.root.addView(AppUtils.scrollContainer);

			AppUtils.groupLayout = new FrameLayout(AppUtils.activity);
			// A ScrollView takes only one direct child, so the text view goes inside this frame
			// rather than straight into the scroll view.
			AppUtils.scrollContainer.addView(AppUtils.groupLayout);

			// Line breaks are written into the text itself, so its wrapping is mostly fixed by
			// these literals rather than by the view width. The trailing newlines add blank space
			// after the last paragraph so it can scroll clear of the bottom edge.
			String msg = "Perjanjian Lisensi Pengguna Akhir ini adalah\n"+
				    "perjanjian hukum antara ANDA (baik individu\n"+
					"atau entitas tunggal) dan RINA KUSUMA\n"+
					"(Pemilik, Pencipta dan Pengembang\n"+
					"BUKU KOST).\n\n"+
					"Dengan menginstal, menyalin atau menggunakan\n"+
					"BUKU KOST, ANDA menyetujui semua syarat dan\n"+
					"ketentuan Perjanjian Lisensi Pengguna Akhir ini.\n\n"+
					"Jika ANDA tidak setuju dengan semua syarat dan\n"+
					"ketentuan Perjanjian Lisensi Pengguna Akhir ini,\n"+
					"ANDA tidak boleh menginstal, menyalin atau\n"+
					"menggunakan BUKU KOST.\n\n"+
					"1. UMUM.\n\n"+
					"ANDA mengakui bahwa BUKU KOST dilisensikan,\n"+
					"bukan dijual.\n\n"+
					"ANDA mengakui bahwa tidak ada hak atas\n"+
					"kekayaan intelektual di BUKU KOST\n"+
					"dialihkan kepada ANDA.\n\n"+
					"ANDA mengakui bahwa judul dan hak\n"+
					"kepemilikan penuh untuk BUKU KOST akan tetap\n"+
					"menjadi milik eksklusif RINA KUSUMA.\n\n"+
					"RINA KUSUMA berhak menghentikan,\n"+
					"mengakhiri BUKU KOST beserta seluruh\n"+
					"layanannya kapan saja tanpa\n"+
					"pemberitahuan atau persetujuan ANDA.\n\n"+
					"RINA KUSUMA berhak mengakhiri,\n"+
					"menghentikan ANDA menggunakan\n"+
					"BUKU KOST beserta seluruh layanannya\n"+
					"kapan saja tanpa pemberitahuan\n"+
					"atau persetujuan ANDA.\n\n"+
					"Perjanjian Lisensi Pengguna Akhir ini\n"+
					"berisi semua syarat dan ketentuan\n"+
					"antara para pihak yang berkaitan\n"+
					"dengan materi pokoknya. Itu menggantikan\n"+
					"semua diskusi, pemahaman, dan\n"+
					"kesepakatan sebelumnya.\n\n"+
					"2. PEMBERIAN LISENSI.\n\n"+
					"RINA KUSUMA dengan ini memberi ANDA hak\n"+
					"pribadi, non-eksklusif, tidak dapat\n"+
					"dipindahtangankan, lisensi yang tidak dapat\n"+
					"disublisensikan untuk menyalin dan menggunakan\n"+
					"BUKU KOST sesuai dengan syarat dan ketentuan\n"+
					"Perjanjian Lisensi Pengguna Akhir ini\n"+
					"(didefinisikan di bawah) dan ANDA telah\n"+
					"membaca, memahami, menyetujui Lisensi ini:\n"+
					"A. ANDA hanya dapat menggunakan fitur terbatas\n"+
					"dan fungsionalitas terbatas yang telah\n"+
					"disediakan di BUKU KOST.\n"+
					"B. ANDA menyetujui bahwa lisensi yang diberikan\n"+
					"terikat pada 1 (satu) perangkat,\n"+
					"dan tidak dapat dipindahkan ke\n"+
					"perangkat yang berbeda.\n"+
					"C. Apabila ANDA atau pihak mana pun melakukan\n"+
					"sesuatu yang penyebabkan kode perangkat ANDA\n"+
					"berubah, RINA KUSUMA tidak akan memberikan\n"+
					"lisensi pengganti akibat perubahan\n"+
					"kode perangkat ANDA.\n\n"+
					"3. PERSYARATAN LISENSI.\n\n"+
					"ANDA tidak diizinkan untuk:\n"+
					"A. Menyewakan, meminjamkan, mentransfer \n"+
					"hak BUKU KOST kepada pihak ketiga.\n"+
					"B. Menghapus, mengubah, atau mengaburkan\n"+
					"identifikasi produk, merek dagang,\n"+
					"hak cipta, hak milik,\n"+
					"yang terdapat pada BUKU KOST.\n"+
					"C. Menggunakan BUKU KOST untuk keperluan\n"+
					"biro jasa atau dengan cara lain.\n"+
					"D. Mendeklarasikan BUKU KOST atau salinan\n"+
					"atau bagiannya ke dalam salah satu produk ANDA.\n"+
					"E. Membongkar atau mendekompilasi\n"+
					"BUKU KOST, atau bagiannya, untuk\n"+
					"mendapatkan kode program.\n"+
					"F. Membuat perubahan, adaptasi, modifikasi,\n"+
					"terjemahan, perbaikan atau\n"+
					"karya turunan dari BUKU KOST.\n\n"+
					"4. PIHAK KETIGA.\n\n"+
					"ANDA tidak mengizinkan atau mendorong\n"+
					"pihak mana pun untuk:\n"+
					"A. menyalin, menggandakan, atau memperbanyak\n"+
					"perangkat lunak ini dengan cara apa pun.\n"+
					"B. mendistribusikan, jaringan, mensublisensikan,\n"+
					"menyewakan, menyewakan, meminjamkan,\n"+
					"mentransfer, mengangkut atau mentransfer\n"+
					"Lisensi BUKU KOST atau salinan atau\n"+
					"komponennya atau hak tambahan kepada\n"+
					"pihak ketiga.\n"+
					"C. menghapus, mengubah, atau mengaburkan\n"+
					"identifikasi produk, merek dagang, hak cipta,\n"+
					"kerahasiaan, hak milik, atau pemberitahuan\n"+
					"atau legenda lainnya yang terdapat pada\n"+
					"atau di dalamnya BUKU KOST.\n"+
					"D. menggunakan BUKU KOST untuk keperluan\n"+
					"biro jasa atau dengan cara lain.\n"+
					"E. mendeklarasikan perangkat lunak ini\n"+
					"atau salinan atau bagiannya ke dalam\n"+
					"salah satu produk ANDA.\n"+
					"F. mengubah atau menonaktifkan mekanisme\n"+
					"lisensi Perangkat Lunak ini karena alasan apa pun.\n"+
					"G. membongkar atau mendekompilasi Perangkat\n"+
					"Lunak ini, atau bagian mana pun darinya, atau\n"+
					"mencoba melakukannya mendapatkan kode\n"+
					"sumber atau modifikasi.\n"+
					"H. membuat perubahan, adaptasi, modifikasi,\n"+
					"terjemahan, perbaikan atau karya turunan\n"+
					"dari Perangkat Lunak ini.\n"+
					"I. mengunakan perangkat lunak lain untuk\n"+
					"melihat, memodifikasi data yang ada di database.\n\n"+
					"5. PEMBAYARAN & PENGEMBALIAN DANA.\n\n"+
					"Tidak ada pengembalian dana, Pembayaran kepada RINA KUSUMA tidak dapat dikembalikan.\n\n"+
					"6. TIDAK ADA JAMINAN.\n\n"+
					"RINA KUSUMA menyediakan BUKU KOST\n"+
					"apa adanya, dengan segala kekurangan,\n"+
					"kesalahan dan tanpa jaminan apapun.\n\n"+
					"RINA KUSUMA tidak menjanjikan\n"+
					"BUKU KOST akan bebas dari kesalahan,\n"+
					"virus, atau cacat.\n\n"+
					"RINA KUSUMA tidak akan\n"+
					"bertanggung jawab atas penggunaan atau\n"+
					"ketidakmampuan ANDA untuk menggunakan\n"+
					"BUKU KOST, kontennya, atau\n"+
					"layanan apa pun yang terkait.\n\n"+
					"RINA KUSUMA tidak membuat\n"+
					"jaminan tersirat (termasuk setiap jaminan\n"+
					"tersirat atas kepemilikan, non-pelanggaran,\n"+
					"dapat diperjualbelikan atau kesesuaian\n"+
					"untuk tujuan tertentu).\n\n"+
					"7. PEMBATASAN TANGGUNG JAWAB.\n\n"+
					"RINA KUSUMA tidak bertanggung jawab atas\n"+
					"segala material, insidental, kerusakan\n"+
					"apapun yang terjadi termasuk kerusakan\n"+
					"karena kehilangan keuntungan, informasi\n"+
					"rahasia atau lainnya dengan cara apapun\n"+
					"terkait dengan penggunaan atau ketidakmampuan\n"+
					"untuk menggunakan BUKU KOST, atau\n"+
					"lainnya yang terkait dengan ketentuan\n"+
					"Perjanjian Lisensi Pengguna Akhir ini.\n\n"+
					"RINA KUSUMA tidak memberikan uang atau\n"+					
					"barang sehubungan dengan kerugian yang\n"+
					"diakibatkannya penggunaan atau tidak\n"+
					"menggunakan BUKU KOST.\n\n"+
					"8. GANTI RUGI OLEH ANDA.\n\n"+
					"Jika ANDA mendistribusikan BUKU KOST dengan\n"+
					"melanggar Perjanjian Lisensi Pengguna Akhir ini,\n"+
					"ANDA setuju untuk mengganti rugi, membebaskan,\n"+
					"dan membela RINA KUSUMA terhadap klaim\n"+
					"atau tuntutan hukum apa pun, termasuk biaya\n"+
					"(pengacara) yang timbul atau akibat dari\n"+
					"penggunaan atau distribusi BUKU KOST\n"+
					"melanggar Perjanjian Lisensi Pengguna Akhir ini.\n\n"+
					"9. KAPASITAS DAN WEWENANG MENYETUJUI.\n\n"+
					"ANDA menyatakan bahwa ANDA sudah cukup\n"+
					"umur di negara tersebut di mana ANDA\n"+
					"berada / yurisdiksi tempat tinggal dan,\n"+
					"jika berlaku, ANDA diberi wewenang\n"+
					"oleh pemberi kerja ANDA untuk menyetujui\n"+
					"semua syarat dan ketentuan\n"+
					"Perjanjian Lisensi Pengguna Akhir ini.\n"+
					"\n\n\n\n\n";
			// Each replace returns a new string covering every match. Every '@' becomes a line
			// break, then every occurrence of the first value from AppUtils.decrypt becomes the
			// second. This runs only once, because it sits inside the build branch.
			msg = msg.replace("@", "\n").replace(AppUtils.decrypt("<9vyS[373yIKHv:N:-"), AppUtils.decrypt("C90gr1JxP3sKXc5z]4>M@I)G;KS,VI"));

			AppUtils.labelView = new TextView(AppUtils.activity);
			AppUtils.labelView.setText(msg);
			// All four sides get the same scaled inset, keeping the text off the panel edges.
			AppUtils.labelView.setPadding(AppUtils.scaleToScreen(20), AppUtils.scaleToScreen(20), AppUtils.scaleToScreen(20), AppUtils.scaleToScreen(20));
			// The size is given in sp units from AppUtils.textSizeSp, so Android also scales it by
			// the user's font-size setting.
			AppUtils.labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppUtils.textSizeSp);
			AppUtils.labelView.setTypeface(AppUtils.regularFont);
			// This label is the single child of groupLayout, so its measured height decides how
			// far the panel can scroll.
			AppUtils.groupLayout.addView(AppUtils.labelView);

			// Set only after every view is built. If a step above throws, the flag stays false and
			// the next call starts the build again.
			LicenseScreen.built = true;
		}

		// This removes whatever screen is showing. If the root is already the current screen, it
		// is removed and then added again, ending as the last child.
		AppUtils.bodyLayout.removeView(AppUtils.currentScreen);
		// Recording the root here lets the next screen's swap remove this panel in the same way.
		AppUtils.currentScreen = LicenseScreen.root;
		AppUtils.bodyLayout.addView(AppUtils.currentScreen);
	}

}
