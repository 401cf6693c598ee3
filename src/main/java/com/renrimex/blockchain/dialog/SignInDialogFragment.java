/*
 * Shows a daily sign-in popup and runs the sign-in request when the user taps it. The static
 * needShow, setToday and reset methods keep one date string in the sign_file preferences under
 * sign_ket, and needShow compares it with today's date. onCreate reads an optional SignInState
 * from the arguments. onViewCreated fills the reward text, sizes and loops the Lottie animation,
 * and wires a tap on the root to requestSignIn. The request callbacks update signedIn, signInBox
 * and requesting, then toast, send stats and dismiss, and onDismiss stops the animation and
 * reports an outcome code and the box to the listener.
 */
package com.renrimex.blockchain.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.renrimex.blockchain.MyApplication;
import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.biz.ToastManager;
import com.renrimex.blockchain.model.bean.ResponseResult;
import com.renrimex.blockchain.model.bean.usercenter.SignInBox;
import com.renrimex.blockchain.model.bean.usercenter.SignInState;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.UserCenterRepository;
import com.renrimex.blockchain.statistics.AbstractStatistic;
import com.renrimex.blockchain.statistics.ClickStatistic;
import com.renrimex.blockchain.statistics.ExposureStatistic;
import com.renrimex.blockchain.thirdsdk.stats.QKStats;
import com.renrimex.blockchain.web.DefaultJSBridge;
import com.renrimex.common.tools.system.AndroidUtil;
import com.qknode.apps.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SignInDialogFragment extends BaseDialogFragment {
    /**
     * Argument key under which onCreate expects a Parcelable SignInState.
     */
    public static final String SIGNIN_STATE = "sign_in_state";
    /**
     * 签到对象
     */
    private SignInState signInState;
    /**
     * Assigned in onViewCreated; onFail treats null as a sign that the view was never built.
     */
    private LottieAnimationView animationView;
    /**
     * Called from onDismiss each time the dialog is dismissed; may be null.
     */
    private OnSignClickListener signClickListener;
    /**
     * Data from the last successful response. It stays null if the request failed or returned a
     * null result, and it is passed to the listener in either case.
     */
    private SignInBox signInBox;
    /**
     * Set in onDismiss, so a sign-in result that arrives after dismissal returns without a toast
     * or a second dismiss.
     */
    private boolean dismissed = false;

    /**
     * Stops requestSignIn from starting overlapping calls. Only onFail clears it, so after a
     * success this instance starts no new request.
     */
    private boolean requesting;
    /**
     * True after a successful response. It makes the back key get consumed, and it selects a
     * success code rather than -2 in onDismiss.
     */
    private boolean signedIn = false;

    /**
     * Chooses the t24 or t25 stats tag and the -1 or -3 success code.
     */
    private boolean popupClicked = true;

    public void setOnSignClickListener(OnSignClickListener signClickListener) {
        this.signClickListener = signClickListener;
    }

    @Override
    public void onStart() {
        super.onStart();
        normalParams();
    }

    /**
     * 判断是否该显示签到弹窗
     *
     * @param context activity context
     * @return 是否显示
     */
    public static boolean needShow(Context context) {
        // Dates are compared as yyyy-MM-dd strings in the default time zone, so the answer changes
        // at local midnight.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        SharedPreferences sp = context.getSharedPreferences("sign_file", Context.MODE_PRIVATE);
        String savedDay = sp.getString("sign_ket", "");
        // On first use after login, today is recorded but savedDay still holds the empty value. The
        // popup therefore stays hidden that day and first shows on a later date.
        if (CommonSource.hadLogined() && TextUtils.isEmpty(savedDay)) {
            setToday(context);
        }
        // True only when a date is stored and differs from today. A date from an earlier day gives
        // true, today's date gives false, and the empty default gives false.
        return !TextUtils.isEmpty(savedDay) && !today.equals(savedDay);
    }

    public static void setToday(Context context) {
        // Uses the same format as needShow, so a needShow call later the same day finds a match
        // and returns false.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        SharedPreferences sp = context.getSharedPreferences("sign_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("sign_ket", today);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a needShow call right after already reads the new value.
        editor.apply();
    }

    public static void reset(Context context) {
        SharedPreferences sp = context.getSharedPreferences("sign_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Storing the empty string makes needShow return false. If the user is logged in, the next
        // needShow stores today, so the popup stays hidden until a later day.
        editor.putString("sign_ket", "");
        editor.apply();
    }

    @Override
    protected void calc() {
        mWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        mHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        // Keeps a 338 by 421 aspect, with the width reduced by 40/338 of the screen. For a
        // 1080-pixel screen, 40*1080/338 = 127, so the width is 953 and the height is 953*421/338
        // = 1187 (integer division).
        int w = AndroidUtil.screenWidth(getActivity());
        mWidth = w - (40 * w) / 338;
        mHeight = (mWidth * 421) / 338;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.layout_signin_dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the argument, signInState stays null and the reward text keeps the layout's
        // value.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(SIGNIN_STATE)) {
            signInState = bundle.getParcelable(SIGNIN_STATE);
        }
    }

    @Override
    public void onViewCreated(final View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        // The dialog starts non-cancelable, so neither back nor an outside touch closes it until a
        // request fails. The fragment's own flag is set, as DialogFragment hands it to the dialog
        // after this method.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        final TextView goldTv = root.findViewById(R.id.tv_sign_in_gold);
        TextView title = root.findViewById(R.id.tv_app_title);
        if (Config.isToolApp) {
            title.setTextSize(18);
        }
        title.setText(MyApplication.multiAppsConfig.getSimpleAppName()
                + "金币送不停!");
        if (signInState != null) {
            goldTv.setText(signInState.getReward());
        }
        animationView = root.findViewById(R.id.tv_signin_dialog_gold);
        animationView.useHardwareAcceleration();

        animationView.setAnimation("sign_ling.json");
        animationView.setImageAssetsFolder("images");
        animationView.loop(true);
        // Failures here are only printed, so setup goes on and the animation still starts.
        try {
            Field field = LottieAnimationView.class.getDeclaredField("h");
            field.setAccessible(true);
            field.set(animationView, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cast requires the animation's parent in the layout to be a FrameLayout. With the 953
        // by 1187 size from calc, the animation is 476 pixels square with a 131-pixel bottom
        // margin. requestLayout is needed because the params object is changed in place.
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) animationView.getLayoutParams();
        lp.width = mWidth / 2;
        lp.height = mWidth / 2;
        lp.bottomMargin = mHeight / 9;
        animationView.requestLayout();

        animationView.playAnimation();
        // A tap anywhere on the root starts the sign-in. The dialog is made non-cancelable again
        // because an earlier failure made it cancelable.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QKStats.onEvent(SignInDialogFragment.this.getActivity(), "SigninPopupOpenClick");
                getDialog().setCancelable(false);
                getDialog().setCanceledOnTouchOutside(false);
                // Disabling the root stops further taps until a failure, and the requesting flag
                // guards against a second concurrent call.
                root.setEnabled(false);
                popupClicked = true;
                requestSignIn();
            }
        });
        // Only the first back event is examined. After a success it returns true to consume the
        // event; before that it returns false, so the dialog closes only if a failure has made it
        // cancelable.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return signedIn;
                }
                return false;
            }
        });
        // Exposure is reported each time the view is created.
        QKStats.onEvent(getActivity(), "SigninPopupExposure");
        new ExposureStatistic.Builder("inview")
                .setEType("signin")
                .build().sendStatistic();
    }

    private void requestSignIn() {
        if (!requesting) {
            requesting = true;
            // Results may arrive after the dialog is hidden or dismissed, so both callbacks check
            // the dialog before they touch the UI.
            UserCenterRepository.getsInstance().signIn(new GeneralCallback() {
                @Override
                public void onSuccess(Object data) {
                    handleSignInResult((ResponseResult<SignInBox>) data);
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    // Clearing requesting here is what lets the re-enabled root start a new
                    // request.
                    signedIn = false;
                    requesting = false;
                    // State is reset even when the dialog is gone, and a hidden dialog is opened
                    // to a retry tap, back and an outside touch, but the toast and stats need a
                    // live, showing dialog.
                    if (animationView == null ||
                            getDialog() == null) {
                        return;
                    }
                    getView().setEnabled(true);
                    getDialog().setCancelable(true);
                    getDialog().setCanceledOnTouchOutside(true);
                    if (!getDialog().isShowing()) {
                        return;
                    }
                    ToastManager.toast(getActivity(), "签到失败，请重试!");

                    new ClickStatistic.Builder()
                            .setCType("signin")
                            .setState(AbstractStatistic.State.failure.toString())
                            .setTag(popupClicked ? AbstractStatistic.Tag.t24.toString() :
                                    AbstractStatistic.Tag.t25.toString())
                            .build().sendStatistic();
                }

                public void handleSignInResult(ResponseResult<SignInBox> signInBoxResult) {
                    // signedIn and signInBox are set before the dialog checks, so a dismissal that
                    // follows still reports success to the listener.
                    signedIn = true;
                    if (signInBoxResult != null) {
                        signInBox = signInBoxResult.getData();
                    }
                    // Once onDismiss has run the listener has already been told, so nothing more
                    // happens.
                    if (dismissed || getDialog() == null) {
                        return;
                    }
                    // A dialog hidden while the host is stopped is still closed, without the
                    // toast and stats.
                    if (!getDialog().isShowing()) {
                        // dismissAllowingStateLoss is used because the result can arrive after the
                        // host has saved its state.
                        dismissAllowingStateLoss();
                        return;
                    }
                    ToastManager.toast(
                            getActivity(), "签到成功√");
                    DefaultJSBridge.beginWork(getActivity());
                    new ClickStatistic.Builder()
                            .setCType("signin")
                            .setState(AbstractStatistic.State.success.toString())
                            .setTag(popupClicked ? AbstractStatistic.Tag.t24.toString() :
                                    AbstractStatistic.Tag.t25.toString())
                            .build().sendStatistic();
                    // Dismissing runs onDismiss, which reports -1 or -3 together with signInBox.
                    dismissAllowingStateLoss();
                }
            });
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The animation loops, so it has to be cancelled explicitly when the dialog goes away.
        if (animationView != null) {
            animationView.cancelAnimation();
        }
        dismissed = true;
        if (signClickListener != null) {
            // Outcome codes are -1 when signed in after a tap, -3 when signed in without a tap,
            // and -2 when not signed in. signInBox may be null in any of these cases.
            signClickListener.onSignClick(
                    signedIn ?
                            (popupClicked ? -1 : -3) : -2, signInBox);
        }
    }

    public interface OnSignClickListener {
        /**
         * {@code -1:点击签到成功}
         * {@code -2:未签到}
         * {@code -3:非点击签到成功}
         *
         * @param clickType 签到结果类型
         * @param signBox   签到后的结果
         */
        void onSignClick(int clickType, SignInBox signBox);
    }
}
