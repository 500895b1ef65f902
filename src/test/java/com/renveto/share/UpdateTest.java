/*
 * Checks the update prompt against the version settings stored on the backend, reached from the
 * settings screen and in the background from MainActivity. setUp resets the backend and keeps it
 * so that serverHas can write the server's Version, VersionForce and Message settings for one
 * test. An optional update shows a cancel button, downloads the APK with a progress dialog and
 * then starts the installer. A forced update hides cancel, and pressing back closes the main
 * screen.
 */
package com.renveto.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.util.FileUtil;

import com.elsanex.app.android.R;
import com.renveto.testsupport.TestServers;
import com.renveto.ui.MainActivity;
import com.renveto.ui.find.Ui;
import com.renveto.ui.my.set.MySetActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;
import stubs.backend.Media;

/** The update check against the backend's version_check (the app is version 100). */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private Backend backend;

    @Before
    public void setUp() {
        // No login follows the reset, so these checks run without a session.
        backend = TestServers.reset();
    }

    private void serverHas(String version, String force) {
        // With Version 101 above the app's 100, a VersionForce of "0" gives an optional update and
        // "101" a forced one, as the tests below show.
        backend.store().settings.addProperty("Version", version);
        backend.store().settings.addProperty("VersionForce", force);
        backend.store().settings.addProperty("Message", "新版本上线");
    }

    private static MySetActivity checkFromSettings() {
        MySetActivity a = Robolectric.buildActivity(MySetActivity.class).setup().get();
        // The toast appears as soon as the row is tapped, before the backend answers.
        a.findViewById(R.id.itemLayout06_set).performClick();
        assertEquals("正在检查新版本...", ShadowToast.getTextOfLatestToast());
        return a;
    }

    @Test
    public void noUpdateWhenCurrent() {
        checkFromSettings();
        // Without serverHas the settings give no newer version, so the only result is this toast.
        TestServers.await(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void optionalUpdateDownloadsWithProgressAndInstalls() {
        serverHas("101", "0");
        MySetActivity a = checkFromSettings();
        Dialog ask = Ui.dialog("新版本上线");
        assertEquals(View.VISIBLE, ask.findViewById(R.id.bt_cancel).getVisibility());
        assertEquals("下次再说", ((TextView) ask.findViewById(R.id.bt_cancel)).getText().toString());
        Ui.drain(a);
        ask.findViewById(R.id.bt_confirm).performClick(); // 马上升级
        Dialog progress = ShadowDialog.getLatestDialog();
        // By the time the installer intent is found the download has finished, so the percent text
        // already reads 100%.
        Intent install = Ui.started(a);
        assertEquals("100%", ((TextView) progress.findViewById(R.id.progress_percent)).getText().toString());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is passed through the app's FileProvider authority, not as a file path URI.
        assertEquals("com.elsanex.app.android.provider", install.getData().getAuthority());
        File apk = FileUtil.getFile("Apk", "101.apk");
        // The file is named after the server's version in the Apk folder and matches the length of
        // the dummy APK the backend serves.
        assertEquals(Media.dummyApk("app-update-101.apk").length, apk.length());
        assertTrue(install.getData().getPath().endsWith("/Apk/101.apk"));
    }

    @Test
    public void forcedUpdateHasNoCancelAndBackLeaves() {
        serverHas("101", "101");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get(); // checks in the background
        Dialog ask = Ui.dialog("新版本上线");
        assertEquals(View.GONE, ask.findViewById(R.id.bt_cancel).getVisibility());
        // Back is sent as a down and up pair, the way a key press arrives on a device.
        ask.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ask.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // In the forced case back finishes MainActivity instead of just closing the dialog.
        TestServers.await(m::isFinishing);
    }
}
