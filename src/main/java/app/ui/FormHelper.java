/*
 * Gathers small static helpers: trimming EditText input, joining strings, saving or removing
 * ReceiptData entries while handing back a fresh StringBuilder for the next key, looking up the
 * MySQL driver's Java type for a field type through reflection, composing error dialogs, and
 * asserting null.
 */
package app.ui;

import android.widget.EditText;
import android.widget.FrameLayout;

import app.printer.ReceiptData;

import com.mysql.jdbc.MysqlDefs;

import java.util.Map;

public abstract class FormHelper {
    public static String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }

    public static String concatStrings(String a, String b) {
        return a + b;
    }

    public static String joinStrings(StringBuilder builder, String a, String b) {
        builder.append(a);
        builder.append(b);
        return builder.toString();
    }

    /**
     * Saves message under key, then returns a new builder seeded with prefix for composing the
     * next key.
     */
    public static StringBuilder saveAndNextKey(String key, String message, String prefix) {
        ReceiptData.saveString(key, message);
        return new StringBuilder(prefix);
    }

    /**
     * Appends newData to the caller's builder, so that builder is changed, and removes the setting
     * named by the combined text; the returned builder starts from base.
     */
    public static StringBuilder removeAndNextKey(StringBuilder builder, String newData, String base) {
        builder.append(newData);
        ReceiptData.removeSetting(builder.toString());
        return new StringBuilder(base);
    }

    public static void putJavaType(int fieldType, Map table, String key) throws ReflectiveOperationException {
        // mysqlToJavaType is package-private in the driver, so it is reached by reflection.
        java.lang.reflect.Method method = MysqlDefs.class.getDeclaredMethod("mysqlToJavaType", int.class);
        method.setAccessible(true);
        table.put(key, method.invoke(null, fieldType));
    }

    /**
     * The form must have a non-null tag, since getTag().toString() runs first; the tag, segment
     * and exception message are appended in that order after whatever builder already holds.
     */
    public static void showFormError(FrameLayout form, StringBuilder builder, String segment, Exception ex) {
        builder.append(form.getTag().toString());
        builder.append(segment);
        builder.append(ex.getMessage());
        AppUtils.showErrorDialog(builder.toString());
    }

    /**
     * Throws ClassCastException for any non-null value and returns normally for null.
     */
    public static void requireNull(Object value) {
        if (value != null) { throw new ClassCastException(); }
    }
}
