/*
 * Debounces the room search. Each edit stores the trimmed text in lastQuery, sets
 * RoomListScreen.searchDirty, resets debounceTicks and schedules the shared delayedSearch task on
 * the main thread 500 ms later.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.WeakReference;

import static app.ui.FormHelper.getTrimmedText;
import static app.ui.RoomListScreen.searchDirty;

	public final class SearchWatcher implements TextWatcher {
		public static StartupTask delayedSearch;
		public final WeakReference<EditText> editRef;
		public static int debounceTicks = 0;
		public static String lastQuery = "";

		@Override
		public void afterTextChanged(Editable ed) {
			EditText edit = editRef.get();
			if (edit == null) return;
			lastQuery = getTrimmedText(edit);
			searchDirty = true;
			debounceTicks = 0;
			// Earlier posts are not cancelled, so fast typing queues one delayed run per edit.
			new Handler(Looper.getMainLooper()).
					postDelayed(delayedSearch, 500);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		// Constructor: simpan referensi EditText untuk dipakai di Runnable
        public SearchWatcher(EditText edit) {
			this.editRef = new WeakReference<>(edit);
			// The field is static, so the most recently created watcher's task replaces any
			// earlier one.
			delayedSearch = new StartupTask(this, 2);
		}
	}
