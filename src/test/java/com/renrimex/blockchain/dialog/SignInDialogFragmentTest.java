/*
 * Tests the daily sign-in popup against a local sign-in server on a free port, with
 * Config.serverUrl pointed at it. The date of the last sign-in lives in shared preferences,
 * written through store and read through stored. showFromMain stores yesterday so that
 * MainActivity shows its popup. showAnother shows a further popup whose listener records the click
 * type and reward in heard. Network answers arrive off the main thread, so waitFor keeps idling
 * the main looper until a condition holds.
 */
package com.renrimex.blockchain.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.qknode.apps.R;
import com.qknode.signin.SignInServer;
import com.renrimex.blockchain.MainActivity;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.diamond.DailyCashActivity;
import com.renrimex.blockchain.model.bean.usercenter.SignInState;
import com.renrimex.blockchain.model.source.local.LocalObjectManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInDialogFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private ActivityController<MainActivity> host;
    private MainActivity main;
    /**
     * Slot 0 is the last click type a listener heard, and slot 1 is its reward, 0 when no box
     * came.
     */
    private final int[] heard = new int[2];

    @Before
    public void loggedInWithTheServerRunning() throws IOException {
        // Port 0 lets the system pick a free port, which is read back from the server's address.
        server = SignInServer.start(0);
        Config.serverUrl = "http://localhost:" + server.getAddress().getPort();
        // The saved permissions flag keeps MainActivity from opening the permission guide first.
        LocalObjectManager.save("have_all_permissions", "true");
        LocalObjectManager.save("token", "user-1");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static String day(int offset) {
        // The offset is multiplied as a long; for example, -1 gives yesterday's date in the
        // default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    private String stored() {
        return context.getSharedPreferences("sign_file", Context.MODE_PRIVATE).getString("sign_ket", "");
    }

    private void store(String date) {
        // commit writes synchronously, so the next read already sees the value.
        context.getSharedPreferences("sign_file", Context.MODE_PRIVATE).edit().putString("sign_ket", date).commit();
    }

    /** Yesterday was signed in: MainActivity shows today's popup. */
    private SignInDialogFragment showFromMain() {
        // A stored yesterday is the case where needShow returns true.
        store(day(-1));
        host = Robolectric.buildActivity(MainActivity.class).setup();
        main = host.get();
        // Idling runs the pending fragment transaction, so the popup can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (SignInDialogFragment) main.getSupportFragmentManager().findFragmentByTag("sign_in");
    }

    private SignInDialogFragment showAnother(Bundle arguments) {
        SignInDialogFragment popup = new SignInDialogFragment();
        popup.setArguments(arguments);
        popup.setOnSignClickListener((type, box) -> {
            heard[0] = type;
            heard[1] = box == null ? 0 : box.getReward();
        });
        popup.show(main.getSupportFragmentManager(), "another");
        shadowOf(Looper.getMainLooper()).idle();
        return popup;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop waits at most 500 rounds of 10 ms, about 5 seconds, and then asserts the
        // condition.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void back(Dialog dialog) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The dialog acts on back only when a key-down is followed by its key-up, so both events
        // are sent.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDailyRule() {
        // An empty token means no login: needShow returns false and writes nothing.
        LocalObjectManager.save("token", "");
        assertFalse(SignInDialogFragment.needShow(context));
        assertEquals("", stored());
        LocalObjectManager.save("token", "user-1");
        // The first check with nothing stored stores today but still returns false.
        assertFalse("the first day stays hidden", SignInDialogFragment.needShow(context));
        assertEquals(day(0), stored());
        store(day(-1));
        assertTrue(SignInDialogFragment.needShow(context));
        SignInDialogFragment.setToday(context);
        assertFalse(SignInDialogFragment.needShow(context));
        SignInDialogFragment.reset(context);
        assertEquals("", stored());
    }

    @Test
    public void mainShowsThePopupThatOnlyATapCloses() throws Exception {
        Dialog dialog = showFromMain().getDialog();
        assertNull("no guide once every permission was saved", shadowOf(main).getNextStartedActivity());
        assertTrue(dialog.isShowing());
        assertEquals("QKNode金币送不停!", ((TextView) dialog.findViewById(R.id.tv_app_title)).getText().toString());
        // a 320 px wide screen: 320 - 40 * 320 / 338 wide, 421 / 338 of that high
        assertEquals(283, dialog.getWindow().getAttributes().width);
        // The width's 40 * 320 / 338 truncates to 37, giving 283, and 283 * 421 / 338 = 352 in
        // integer division.
        assertEquals(352, dialog.getWindow().getAttributes().height);
        LottieAnimationView animation = dialog.findViewById(R.id.tv_signin_dialog_gold);
        assertEquals(141, animation.getLayoutParams().width);
        // it has run (Robolectric cuts an endless loop to one repeat)
        waitFor(() -> animation.getProgress() > 0);
        // Neither an outside touch nor back can close the popup before a sign-in.
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        back(dialog);
        assertTrue(dialog.isShowing());

        Bundle arguments = new Bundle();
        arguments.putParcelable(SignInDialogFragment.SIGNIN_STATE, new SignInState("+30金币"));
        // A SignInState passed in the arguments sets the gold text shown.
        Dialog withState = showAnother(arguments).getDialog();
        assertEquals("+30金币", ((TextView) withState.findViewById(R.id.tv_sign_in_gold)).getText().toString());
    }

    @Test
    public void aTapSignsInOnceADay() throws Exception {
        SignInDialogFragment popup = showFromMain();
        // The listener still forwards to MainActivity, so its reaction, the DailyCashActivity
        // start, can be checked.
        popup.setOnSignClickListener((type, box) -> {
            heard[0] = type;
            heard[1] = box.getReward();
            main.onSignClick(type, box);
        });
        Dialog dialog = popup.getDialog();
        popup.getView().performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("签到成功√", ShadowToast.getTextOfLatestToast());
        assertEquals(DailyCashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Type -1 marks success, and 10 is the server's reward for the first day of a run.
        assertArrayEquals(new int[]{-1, 10}, heard);
        assertEquals(day(0), stored());
        assertTrue(ShadowLog.getLogsForTag("Statistic").toString().contains("state=success"));

        // the same day again: the server refuses, and the popup may then be closed
        SignInDialogFragment again = showAnother(null);
        again.getView().performClick();
        waitFor(() -> "签到失败，请重试!".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the popup becomes cancelable.
        assertTrue(shadowOf(again.getDialog()).isCancelable());
        assertTrue("a tap retries", again.getView().isEnabled());
        Dialog closing = again.getDialog();
        back(closing);
        assertFalse(closing.isShowing());
        // Closing without a sign-in reports type -2.
        assertEquals(-2, heard[0]);

        // the server down
        server.stop(0);
        showAnother(null).getView().performClick();
        // Three toasts: the success, the refusal, then this failure with the server stopped.
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("签到失败，请重试!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAnswerWhileTheHostIsStoppedLeavesNoStuckPopup() throws Exception {
        showFromMain().getView().performClick();
        // The host stops before the answer arrives, yet the popup must still be removed once the
        // answer comes.
        host.pause().stop();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("sign_in") == null);
        assertEquals("main heard of it", day(0), stored());

        // refused the same day while stopped: on return the popup takes a retry or back
        host.restart().resume();
        SignInDialogFragment again = showAnother(null);
        again.getView().performClick();
        host.pause().stop();
        // The refusal re-enables the view even while the host is stopped.
        waitFor(() -> again.getView().isEnabled());
        host.restart().resume();
        back(again.getDialog());
        assertEquals(-2, heard[0]);
    }

    @Test
    public void aSecondTapSendsNothingAndALateAnswerIsDropped() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        CountDownLatch answer = new CountDownLatch(1);
        // This server holds every request until the latch opens, so the popup is still waiting
        // when the test acts.
        HttpServer slow = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        slow.createContext("/", exchange -> {
            requests.incrementAndGet();
            try {
                answer.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // The answer would be a success if it were handled: code 0 with a reward.
            byte[] body = "{\"code\":0,\"data\":{\"reward\":10}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        slow.start();
        Config.serverUrl = "http://localhost:" + slow.getAddress().getPort();
        try {
            showFromMain();
            SignInDialogFragment popup = showAnother(null);
            popup.getView().performClick();
            // A second tap while the first request is pending must send no second request.
            popup.getView().performClick();
            waitFor(() -> requests.get() == 1);
            // Dismissing before the answer arrives reports -2 at once.
            popup.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(-2, heard[0]);
            answer.countDown();
            // The pause gives the released answer time to arrive before the looper is drained.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, requests.get());
            assertEquals(0, ShadowToast.shownToastCount());
            assertNull(shadowOf(main).getNextStartedActivity());
            // The late answer changes nothing the listener heard.
            assertEquals(-2, heard[0]);
        } finally {
            slow.stop(0);
        }
    }
}
