/*
 * Drives the first-run permission guide under Robolectric. Setup launches MainActivity and opens
 * the activity it starts as the guide. Helpers do three jobs: answer the last runtime permission
 * request as the system dialog would, resume the page, and read each row's icon into a digit
 * string. openAll walks one-tap opening in this order: three runtime requests, the notification
 * settings, a guide screen with its result, and the notification listener settings. Tests share
 * the push stub's static switch and the secure settings, so setup resets both before MainActivity
 * runs.
 */
package com.lordavex.firstrun_guide_netearn.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavex.firstrun_guide_netearn.R;
import com.oppo.push.OppoPushService;
import com.renrimex.blockchain.MainActivity;
import com.renrimex.blockchain.lockscreen.QKNodeLockScreenService;
import com.renrimex.blockchain.model.source.local.LocalObjectManager;
import com.renrimex.common.tools.system.ViewUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OpenPermissionActivityTest {
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private ActivityController<MainActivity> main;
    private ActivityController<OpenPermissionActivity> controller;
    private OpenPermissionActivity activity;

    /** The app's first run: MainActivity opens the guide. */
    @Before
    public void openFromMain() {
        // Each test starts with the push notify switch off, whatever an earlier test left in this
        // static instance.
        OppoPushService.getInstance().setNotifyOpen(false);
        // the support library caches the last listener setting that it read
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_notification_listeners", "");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The guide is built from the very intent MainActivity started, so whatever that intent
        // carries reaches the guide.
        open(shadowOf(main.get()).getNextStartedActivity());
    }

    private void open(Intent intent) {
        controller = Robolectric.buildActivity(OpenPermissionActivity.class, intent).setup();
        activity = controller.get();
    }

    private void resume() {
        // Returning from a system dialog or a settings screen looks like this pause and resume to
        // the page. The tests rely on the page rechecking its entries at that point.
        controller.pause().resume();
    }

    /** Answers the system dialog, then comes back to the page. */
    private String[] answer(boolean granted) {
        // Only the most recent request is answered, so each call handles the next step of the
        // chain in turn.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Clearing first means a later getNextStartedActivity sees only what the page starts after
        // this answer.
        shadowOf(activity).clearNextStartedActivities();
        // A fresh int array is all zeros, and PERMISSION_GRANTED is 0, so the granted case needs
        // no fill. Denied fills every slot with -1.
        int[] results = new int[request.requestedPermissions.length];
        if (granted) {
            // Granting on the application shadow makes later permission checks agree with the
            // result reported just below.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        resume();
        // The asked permissions are returned so callers can check which step of the chain asked.
        return request.requestedPermissions;
    }

    /** Each entry's icon: 0 not asked, 1 open, 2 failed. */
    private String states() {
        RecyclerView rv = activity.findViewById(R.id.rv);
        // A fixed 720 by 2000 layout gives the RecyclerView room to create children for all six
        // rows. Without measure and layout, getChildCount would count none of them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 2000);
        StringBuilder states = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Drawables from the same resource share one ConstantState, so an identity check tells
            // which mipmap the icon shows.
            Object icon = ((ImageView) rv.getChildAt(i).findViewById(R.id.iv)).getDrawable().getConstantState();
            states.append(icon == activity.getDrawable(R.mipmap.p_true).getConstantState() ? '1'
                    : icon == activity.getDrawable(R.mipmap.p_error).getConstantState() ? '2' : '0');
        }
        return states.toString();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 一键开启 through all six entries, the location dialog answered as given. */
    private void openAll(boolean locationGranted) {
        activity.findViewById(R.id.tv_open).performClick();
        // The first request must be the two location permissions, answered as the caller chose.
        // The next two requests are always granted.
        assertArrayEquals(LOCATION, answer(locationGranted));
        answer(true);
        answer(true);
        // After the runtime requests, the fourth entry leaves the app for the notification
        // settings screen.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        resume();
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionSetGuideActivity.class.getName(), guide.getComponent().getClassName());
        // Pausing before receiveResult and resuming afterwards copies the order a device uses when
        // an activity returns a result.
        controller.pause();
        shadowOf(activity).receiveResult(guide, Activity.RESULT_OK, null);
        controller.resume();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // The lock screen service must not start while the listener setting is still off.
        assertNull("nothing starts over the settings", shadowOf(activity.getApplication()).getNextStartedService());
        // Writing a component into the secure setting is what marks the notification listener as
        // enabled when the page rechecks.
        Settings.Secure.putString(activity.getContentResolver(), "enabled_notification_listeners", "com.qknode.apps/.Listener");
        resume();
        // The service starts only after the listener is on and the page has resumed.
        assertEquals(QKNodeLockScreenService.class.getName(), shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
        resume();
    }

    @Test
    public void opensWithSixEntriesBelowAWhiteStatusBar() {
        assertEquals(Color.WHITE, activity.getWindow().getStatusBarColor());
        assertNotEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        int height = activity.findViewById(R.id.status_bar_place_holder).getLayoutParams().height;
        assertTrue(height > 0);
        assertEquals(ViewUtil.getStatusBarHeight(activity), height);
        // Six zeros: no entry has been asked yet.
        assertEquals("000000", states());
        assertEquals("定位权限", ((TextView) ((RecyclerView) activity.findViewById(R.id.rv)).getChildAt(0).findViewById(R.id.tv)).getText());
        assertEquals("一键开启", text(R.id.tv_open));
        // The first Statistic log line reports which page opened.
        assertTrue(ShadowLog.getLogsForTag("Statistic").get(0).msg.contains("p_type=open_permission_guide"));
    }

    @Test
    public void openAllStepsThroughEachEntryAndShowsTheFailure() {
        openAll(false);
        // openAll leaves this file on external storage; the test checks only that it exists.
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".qknode/udif").exists());
        // Location was denied, so the first icon shows failure while the other five are open.
        assertEquals("211111", states());
        assertEquals(activity.getString(R.string.open_failure), text(R.id.tv));
        assertEquals(activity.getString(R.string.retry), text(R.id.tv_2));
        assertEquals("一键开启", text(R.id.tv_open));
    }

    @Test
    public void withEveryEntryOpenTheButtonSavesAndReturnsToMain() {
        openAll(true);
        assertEquals("111111", states());
        assertEquals("授权成功", text(R.id.tv_open));
        activity.findViewById(R.id.tv_open).performClick();
        assertEquals("true", LocalObjectManager.get("have_all_permissions"));
        assertTrue(activity.isFinishing());
        // MainActivity is still alive, so finishing the guide returns to it without starting a new
        // one.
        assertNull("main is running", shadowOf(activity).getNextStartedActivity());
        controller.destroy();
        assertTrue(ShadowLog.getLogsForTag("Statistic").toString().contains("permission_guide_all_allow_succeed"));

        // Once MainActivity is destroyed, the same button has to start it again.
        main.destroy();
        activity.findViewById(R.id.tv_open).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipAsksTheSystemPermissionsAndEndsAtTheThird() {
        activity.findViewById(R.id.jump).performClick();
        assertArrayEquals(LOCATION, answer(false));
        answer(false);
        // The third skip request asks only for phone state; after it is denied the page finishes.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, answer(false));
        assertTrue(activity.isFinishing());

        // with no system permission left unasked, skip leaves at once
        open(null);
        // One-tap opening asks the same three runtime requests here, all denied, so none is left
        // unasked when skip is pressed.
        activity.findViewById(R.id.tv_open).performClick();
        answer(false);
        answer(false);
        answer(false);
        activity.findViewById(R.id.jump).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingReportsTheOpenEntriesOnly() {
        activity.findViewById(R.id.tv_open).performClick();
        // Only the location request is granted. The next request stays unanswered when the page is
        // destroyed, so its entry must not be reported.
        answer(true);
        controller.destroy();
        String logs = ShadowLog.getLogsForTag("Statistic").toString();
        assertTrue(logs.contains("permission_guide_location"));
        assertFalse(logs.contains("permission_guide_external_storage"));
        assertFalse(logs.contains("all_allow"));
    }

    @Test
    public void withOppoPushBothSwitchesMustBeOn() {
        // With this manufacturer, the notification entry also depends on the push stub's switch.
        ShadowBuild.setManufacturer("OPPO");
        activity.findViewById(R.id.tv_open).performClick();
        answer(true);
        answer(true);
        answer(true);
        resume();
        // Notifications are allowed in the system, but the push switch is off, so the fourth entry
        // fails.
        assertEquals("1112", states().substring(0, 4));
        OppoPushService.getInstance().setNotifyOpen(true);
        // The fourth entry started an activity; delivering its result with the switch now on, then
        // resuming, turns that entry open.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        resume();
        assertEquals('1', states().charAt(3));
    }
}
