/*
 * Robolectric tests drive MainActivity through its fields against the Google stubs, which keep
 * grants, subscriptions and points in the "google_fit" preferences. Each test clears
 * GoogleFitUtil's instance and builds a fresh activity. click fills the fields, presses connect
 * (weight null) or sync, and drains the main and log loopers. answer checks the next started
 * screen's action and feeds a result back. Assertions read that store, the cached name, toasts and
 * the log file.
 */
package com.raltazo.iweight;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.WriteLogHandler;
import com.raltazo.iweight.utils.googleFit.GoogleFitUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Actions of the screens the stubs start; GRANT and POINTS are stub store keys of the form
     * kind/email/type name.
     */
    static final String SIGN_IN = "com.google.android.gms.auth.SIGN_IN", CONSENT = "com.google.android.gms.fitness.CONSENT";
    static final String GRANT = "grant/amy@x.com/com.google.weight", POINTS = "points/amy@x.com/com.google.weight";
    static final Intent AMY = new Intent().putExtra("authAccount", "amy@x.com");

    MainActivity activity;
    SharedPreferences fit;

    @Before
    public void start() throws Exception {
        // Clears GoogleFitUtil's static instance so state held there does not carry over between
        // tests.
        org.robolectric.util.ReflectionHelpers.setStaticField(GoogleFitUtil.class, "instance", null);
        // Runs AsyncTask work inline, so idling the main looper finishes it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        fit = activity.getSharedPreferences("google_fit", 0);
    }

    void answer(String screen, int resultCode, Intent data) {
        // Pops the next screen started for a result and checks its action before replying; -1 is
        // RESULT_OK and 0 is RESULT_CANCELED.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(screen, intent.getAction());
        shadowOf(activity).receiveResult(intent, resultCode, data);
        shadowOf(getMainLooper()).idle();
    }

    void click(String userName, String weight) {
        activity.userName.setText(userName);
        activity.weight.setText(weight);
        (weight == null ? activity.connect : activity.sync).performClick();
        shadowOf(getMainLooper()).idle();
        // Drains the log thread so the file is written before assertions read it.
        shadowOf(WriteLogHandler.getInstance().getLooper()).idle();
    }

    void connectFirstTime() {
        click("amy", null);
        answer(SIGN_IN, -1, AMY);
        answer(CONSENT, -1, null);
    }

    @Test
    public void firstConnectSignsInSubscribesAndCachesTheName() {
        connectFirstTime();
        assertEquals("[com.google.weight]", "" + fit.getStringSet("subscriptions/amy@x.com", null));
        assertEquals("amy", SPUtils.get(activity, GoogleFitUtil.SP_FIT_USER_NAME, ""));
        assertEquals("Google Fit connected for amy", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void connectAgainSkipsSignInAndTellsNoOne() {
        connectFirstTime();
        click("amy", null);
        // No SIGN_IN screen is expected on reconnect, and the one toast counted is the first
        // connect's.
        answer(CONSENT, -1, null);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void cancelledSignInReportsAnErrorAndAsksNoPermission() {
        click("amy", null);
        answer(SIGN_IN, 0, null);
        assertEquals("Google Fit connection failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void syncWritesOnePointOverTheLastHourForTheConnectedUser() throws Exception {
        connectFirstTime();
        click("amy", "70.5");
        // Stub points read "start,end,value": end minus start must be 3,600,000 ms, one hour, and
        // end must be within 60,000 ms of now.
        String[] point = fit.getStringSet(POINTS, null).toArray(new String[1])[0].split(",");
        long end = Long.parseLong(point[1]);
        assertEquals(3600_000, end - Long.parseLong(point[0]));
        assertEquals(System.currentTimeMillis(), end, 60_000);
        assertEquals("70.5", point[2]);
        assertTrue(Files.readString(WriteLogHandler.LOG_FILE.toPath()).contains("同步体重到Google成功:70.5"));
    }

    @Test
    public void switchingUserSyncsForTheNewUserOnly() {
        connectFirstTime();
        click("bob", null);
        answer(CONSENT, -1, null);
        click("amy", "70");
        click("bob", "80");
        assertEquals("[80.0]", "" + fit.getStringSet(POINTS, null).stream().map(p -> p.split(",")[2]).toList());
    }

    @Test
    public void revokedAccessDropsTheConnectionSoTheNextConnectSignsInAgain() throws Exception {
        connectFirstTime();
        // Dropping the grant makes the stub's add fail, as with revoked access.
        fit.edit().remove(GRANT).commit();
        click("amy", "71");
        assertFalse(fit.contains(POINTS));
        assertTrue(Files.readString(WriteLogHandler.LOG_FILE.toPath()).contains("同步体重到Google失败"));

        click("amy", null);
        answer(SIGN_IN, -1, AMY);
        fit.edit().remove(GRANT).commit(); // revoked before consent returns
        answer(CONSENT, -1, null);
        assertEquals("Google Fit connection failed", ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUtils.get(activity, GoogleFitUtil.SP_FIT_USER_NAME, ""));
    }
}
