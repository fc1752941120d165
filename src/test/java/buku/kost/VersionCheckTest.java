/*
 * Runs the startup version check against a live MariaDB reached through the bukukost.db.url
 * property, changing the application row's app_version to steer the outcome. sql runs one
 * statement with a single string parameter and returns either the first column of the first row or
 * the update count. check walks from the menu logo to the continue panel, taps its arrow and polls
 * for the outcome. @After puts version 14 back and clears the port override, so each test starts
 * from the same row.
 */
package buku.kost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import app.ui.AppUtils;
import app.ui.ContinuePanel;
import app.ui.MenuScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/** The version check against MariaDB on this machine (settings in the pom). */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    private static int sql(String statement, String value) throws Exception {
        try (Connection db = DriverManager.getConnection(System.getProperty("bukukost.db.url"));
             PreparedStatement update = db.prepareStatement(statement)) {
            update.setString(1, value);
            // execute returns true when the statement yields rows, as the count queries do, so the
            // count is read instead of an update count.
            return update.execute() ? count(update.getResultSet()) : update.getUpdateCount();
        }
    }

    private static int count(ResultSet rows) throws Exception {
        rows.next();
        return rows.getInt(1);
    }

    private static void serverVersion(String version) throws Exception {
        sql("update application set app_version = ? where app_name = 'Buku Kost'", version);
    }

    /** From the menu: the logo leads to the continue panel, whose arrow runs the check. */
    private static void check() throws Exception {
        App.open();
        MenuScreen.headerIcon.performClick();
        assertEquals(ContinuePanel.panel, AppUtils.currentScreen);
        Object before = ShadowDialog.getLatestDialog();
        ContinuePanel.arrowIcon.performClick();
        // Polls at most 100 times, 100 ms apart, for up to ten seconds in all. It stops when the
        // menu returns or when a dialog other than the one shown before the tap appears.
        for (int i = 0; i < 100 && AppUtils.currentScreen != MenuScreen.panel && ShadowDialog.getLatestDialog() == before; i++) {
            Thread.sleep(100);
            App.idle();
        }
    }

    @After
    public void restore() throws Exception {
        System.clearProperty("bukukost.db.port");
        serverVersion("14");
    }

    @Test
    public void sameVersionOpensMenuAndWritesDeviceRow() throws Exception {
        // Clearing the app's device rows first means the count below is exactly 1 only if the
        // check wrote one.
        sql("delete from user where app_name = ?", "Buku Kost");
        check();
        assertEquals(MenuScreen.panel, AppUtils.currentScreen);
        assertEquals(1, sql("select count(*) from user where device_id = ?", AppUtils.lastQuery));
    }

    @Test
    public void newerServerVersionAsksForUpdate() throws Exception {
        serverVersion("15");
        check();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Update", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void unreachableServerShowsErrorAndContinuePanel() throws Exception {
        // Nothing listens on port 1, so the check is expected to fail to connect.
        System.setProperty("bukukost.db.port", "1");
        check();
        assertTrue(App.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Koneksi ke server terputus").size() > 0);
        assertEquals(ContinuePanel.panel, AppUtils.currentScreen);

        // a server version that is not a number: the database error and the continue panel
        System.clearProperty("bukukost.db.port");
        serverVersion("");
        check();
        assertTrue(App.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Gagal koneksi ke database").size() > 0);
        assertEquals(ContinuePanel.panel, AppUtils.currentScreen);
    }
}
