/*
 * Watches a search field. After each edit it stores the trimmed text in searchText, stops any
 * running tenant filter, and posts the shared searchTask to the main thread 500 ms later.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.WeakReference;

public final class SearchTextWatcher implements TextWatcher
{
    public static String searchText = "";

    public static int debounceTicks;

    public static StartupTask searchTask;

    public final WeakReference<EditText> inputRef;

    public SearchTextWatcher(EditText input) {
        inputRef = new WeakReference<>(input);
        // The task is static, so each new watcher replaces the task that every watcher posts.
        searchTask = new StartupTask(this, 1);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        EditText input = inputRef.get();
        // The field is held weakly; once it has been collected, the watcher does nothing.
        if (input == null) return;
        searchText = FormHelper.getTrimmedText(input);
        // Makes the row loop in TenantForm.filterTenants end at its next check.
        TenantForm.stopFilter = true;
        debounceTicks = 0;
        // Debounce: the search runs 500 ms after the last edit.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(searchTask, 500);
    }
}
