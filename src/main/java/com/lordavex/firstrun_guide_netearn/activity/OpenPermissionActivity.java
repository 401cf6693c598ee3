/*
 * Runs a step-by-step permission setup screen. It lists the PermissionData entries from the app's
 * GeniusPermissionGuide in a RecyclerView and, after a button tap, walks currentIndex through
 * them. For each entry it skips ones already open and otherwise launches a system dialog, a
 * settings screen or a lock-screen guide. Control leaves the activity for each step and comes back
 * through onResume, which advances the index. onRequestPermissionsResult and refreshOpenTypes
 * write each entry's openType, which the adapter and updateUiState read to draw icons and the
 * result banner. The flags isClickOpen, isSettingStart, isResumeFirst and isClickJump decide
 * whether a resume advances, and every exit goes through finishToMain.
 */
package com.lordavex.firstrun_guide_netearn.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavex.firstrun_guide_netearn.GeniusPermissionGuide;
import com.lordavex.firstrun_guide_netearn.R;
import com.lordavex.firstrun_guide_netearn.bean.PermissionData;
import com.renrimex.blockchain.ActivityRouter;
import com.renrimex.blockchain.MainActivity;
import com.renrimex.blockchain.MyApplication;
import com.renrimex.blockchain.apputils.ParamsUtil;
import com.renrimex.blockchain.biz.PermissionManager;
import com.renrimex.blockchain.callphone.permission.PermissionUtil;
import com.renrimex.blockchain.lockscreen.LockScreenUtils;
import com.renrimex.blockchain.lockscreen.QKNodeLockScreenService;
import com.renrimex.blockchain.main.ProcessInit;
import com.renrimex.blockchain.model.source.local.LocalObjectManager;
import com.renrimex.blockchain.statistics.ClickStatistic;
import com.renrimex.blockchain.statistics.ExposureStatistic;
import com.renrimex.blockchain.statistics.PageStatistic;
import com.renrimex.blockchain.thirdsdk.push.OppoPush;
import com.renrimex.blockchain.thirdsdk.push.util.NotifyUtil;
import com.renrimex.blockchain.thirdsdk.push.util.PushUtil;
import com.renrimex.blockchain.usercenter.LockScreenGuideActivity;
import com.renrimex.common.arch.http.HttpRequestManager;
import com.renrimex.common.tools.phone.PhoneInfo;
import com.renrimex.common.tools.sp.SharedPreferenceUtil;
import com.renrimex.common.tools.system.RomUtil;
import com.renrimex.common.tools.system.SystemSettingIntent;
import com.renrimex.common.tools.system.ViewUtil;
import com.jaeger.library.StatusBarUtil;

import java.util.List;

/**
 * Description: 一键开启提示框
 */

public class OpenPermissionActivity extends AppCompatActivity implements View.OnClickListener {
    private MyAdapter adapter;
    private TextView tvResult;
    private ImageView ivResult;
    private TextView tvOpen;
    private TextView tvResultTip;
    /**
     * Shared by the adapter and the step flow and changed in place through setOpenType. An
     * openType of 1 counts as open, 2 shows as failed, and 0 is the state checkRequiredPermissions
     * treats as not yet asked. Each change must be followed by notifyDataSetChanged to redraw.
     */
    private List<PermissionData> permissionList;

    /**
     * Set to true by updateUiState once every entry is open and never cleared; while true, the
     * open button finishes the screen instead of restarting the flow.
     */
    private boolean allOpenSuccess;
    /**
     * Set by either button; until then onResume only redraws and never advances currentIndex.
     */
    private boolean isClickOpen;

    /**
     * True while PermissionSetGuideActivity is open for its result; onResume does nothing until
     * onActivityResult clears it, and Android calls onActivityResult before the following
     * onResume.
     */
    private boolean isSettingStart;
    private boolean isResumeFirst = false;
    /**
     * Set by the skip button; it limits the flow to indexes 0 to 2, after which finishToMain is
     * called instead of moving on.
     */
    private boolean isClickJump;

    /**
     * 当前申请的权限下标
     */
    private int currentIndex;

    /**
     * 刷新推送、通知读取和锁屏的权限状态
     */
    private void refreshOpenTypes() {
        // Only these three codes are re-read from live state because none of them reports back
        // through onRequestPermissionsResult; other entries keep the openType they already hold.
        for (PermissionData data : permissionList) {
            if ("PUSH_NOTIFICATION".equalsIgnoreCase(data.getPermissionCode())) {
                //刷新OPPO推送权限
                PushUtil.oppoNotifyStatus();
                boolean isOpenByOppoPush = PushUtil.isOppoPushEnable();
                boolean isOppoNotiNotify = OppoPush.isNotifyOpen();
                boolean isOpenNotify = NotifyUtil.checkSystemNotifyState(this);
                // When the PushUtil push channel is enabled, the entry counts as open only if both
                // the system notification switch and OppoPush.isNotifyOpen() are on; otherwise the
                // system switch alone decides.
                if (isOpenByOppoPush) {
                    data.setOpenType(isOpenNotify && isOppoNotiNotify ? 1 : 2);
                } else {
                    data.setOpenType(isOpenNotify ? 1 : 2);
                }
            } else if ("USE_NOTIFICATION".equalsIgnoreCase(data.getPermissionCode())) {
                //刷新通知权限
                boolean hasPermission = PermissionUtil.hasNotificationPermission(this);
                if (hasPermission) {
                    data.setOpenType(1);
                } else {
                    data.setOpenType(2);
                }
            } else if ("SCREEN_LOCK".equalsIgnoreCase(data.getPermissionCode())) {
                //刷新锁屏权限
                boolean isSwitchOn = SharedPreferenceUtil.getBoolean(this, "permission_guide_lock", false);
                // This is the flag enableScreenLock writes as true, so once the lock step has run
                // this entry reads as open whatever the user did in the lock-screen guide.
                if (isSwitchOn) {
                    data.setOpenType(1);
                } else {
                    data.setOpenType(2);
                }
            }
        }
        // Redraws every row, since any of the three entries may have changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * 开启通知
     */
    private void openNotifySettings() {
        NotifyUtil.openSystemNotifySettings(this);
    }

    /**
     * 开启锁屏
     */
    private void enableScreenLock() {
        // Writing this flag first is what later makes refreshOpenTypes mark SCREEN_LOCK as open.
        SharedPreferenceUtil.putBoolean(this, "permission_guide_lock", true);
        LockScreenUtils.setLockScreen(this, true);
        QKNodeLockScreenService.invoke(this, OpenPermissionActivity.class.getSimpleName());
        // openRomLockScreenGuide starts a screen only on the ROM families it checks; elsewhere no
        // activity is launched by this step, so no pause and resume follows it.
        openRomLockScreenGuide();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status-bar icons on a white bar; the placeholder view below is sized to the bar
        // height so the layout begins beneath it.
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.WHITE);
        setContentView(R.layout.open_permission_activity);
        new PageStatistic.Builder().setPType("open_permission_guide").build().sendStatistic();

        //修改状态栏占位高度
        View statusBarPlaceHolder = findViewById(R.id.status_bar_place_holder);
        ViewGroup.LayoutParams layoutParams = statusBarPlaceHolder.getLayoutParams();
        layoutParams.height = ViewUtil.getStatusBarHeight(this);
        statusBarPlaceHolder.setLayoutParams(layoutParams);
        initViews();
    }

    /**
     * 初始化Views
     */
    private void initViews() {
        tvResult = findViewById(R.id.tv);
        ivResult = findViewById(R.id.iv);
        tvOpen = findViewById(R.id.tv_open);
        tvResultTip = findViewById(R.id.tv_2);
        tvOpen.setOnClickListener(this);
        findViewById(R.id.jump).setOnClickListener(this);
        // The guide comes from the app-wide config and must be a GeniusPermissionGuide; without
        // one there is no list to show, so creation throws.
        GeniusPermissionGuide permissionGuide = (GeniusPermissionGuide) MyApplication.multiAppsConfig.getPermissionGuide();
        if (permissionGuide == null) {
            throw new RuntimeException("PermissionGuide is null");
        }

        // The list is used as returned, so its order is the order of the steps, and its indexes 0
        // to 2 are the ones the skip path covers.
        permissionList = permissionGuide.getRequestPermission();
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyAdapter();
        rv.setAdapter(adapter);
        currentIndex = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While PermissionSetGuideActivity is pending, the whole resume is ignored, including the
        // banner refresh and the isResumeFirst update.
        if (!isSettingStart) {
            if (isClickOpen) {
                // An index above 2 means the flow has moved past the first three positions; only
                // then are the notification, push and lock states re-read.
                if (currentIndex > 2) {
                    refreshOpenTypes();
                }
                // isResumeFirst is false on the first resume after creation and on the resume
                // right after the notification-access settings open, so such a resume never
                // advances. Every later resume while the flow is active (isClickOpen) treats
                // the return from a settings screen or dialog as the end of the current step, and
                // moves on to the next index.
                if (isResumeFirst) {
                    // Example with skip: returning from the step at index 2 ends here. Returning
                    // from index 1 increments to 2 and asks for that entry. So the skip path
                    // offers at most three entries.
                    if (isClickJump && currentIndex == 2) {
                        //点击跳过后，到第三项时直接跳转到首页
                        finishToMain();
                    } else {
                        //必须先++，再申请下一个
                        currentIndex++;
                        requestNextPermission();
                    }
                }
            }
            isResumeFirst = true;
            // Runs on every resume outside the settings guide, so the banner reflects states
            // written by onRequestPermissionsResult or refreshOpenTypes.
            updateUiState();
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.tv_open) { //一键开启
            new ClickStatistic.Builder().setCType("open_permission_guide_open").build().sendStatistic();
            // Marks the flow active so later resumes advance it.
            isClickOpen = true;
            if (allOpenSuccess) {//已经授权成功
                // Records the all-granted result in local storage before leaving.
                LocalObjectManager.save("have_all_permissions","true");
                finishToMain();
                new ClickStatistic.Builder().setCType("permission_guide_open_succeed").build().sendStatistic();
            } else {
                // Restarting at 0 repeats the walk, but requestNextPermission passes over entries
                // already at openType 1, so only the ones still closed are asked again.
                currentIndex = 0;
                requestNextPermission();
            }
        } else if (id == R.id.jump) { //跳过授权
            new ClickStatistic.Builder().setCType("open_permission_guide_jump").build().sendStatistic();
            isClickOpen = true;
            isClickJump = true;
            // Skip does not leave at once: checkRequiredPermissions first makes sure each of the
            // three system permission groups has been asked at least once.
            checkRequiredPermissions();
        }
    }

    /**
     * 申请下一个权限
     */
    private void requestNextPermission() {
        // Past the end of the list nothing is requested; the flow then waits for a button tap,
        // with the banner drawn by updateUiState.
        if (currentIndex < permissionList.size()) {
            PermissionData permissionData = permissionList.get(currentIndex);
            // Null and already-open entries are skipped by recursing within this call, so a run of
            // open entries is used up before any screen opens; the depth is at most the list size.
            if (permissionData == null || permissionData.getOpenType() == 1) {
                //权限为空或已开启，则直接进入下一个权限申请
                if (isClickJump && currentIndex == 2) {
                    //点击跳过后，到第三项时直接跳转到首页
                    finishToMain();
                } else {
                    //必须先++，再申请下一个
                    currentIndex++;
                    requestNextPermission();
                }
                return;
            }
            // Each code maps to one way of asking. USE_NOTIFICATION goes through the in-app guide,
            // SCREEN_LOCK through enableScreenLock, and PUSH_NOTIFICATION through the system
            // notification settings. The three system groups use the runtime dialog with request
            // code 262. Any other code starts nothing, so the flow stays at that index.
            if ("USE_NOTIFICATION".equalsIgnoreCase(permissionData.getPermissionCode())) {
                //通知
                isSettingStart = true;
                // Request code 100 ties the return to onActivityResult, which then opens the
                // notification-access settings as the second half of this step.
                startActivityForResult(new Intent(this, PermissionSetGuideActivity.class), 100);
            } else if ("SCREEN_LOCK".equalsIgnoreCase(permissionData.getPermissionCode())) {
                //锁屏
                enableScreenLock();
            } else if ("PUSH_NOTIFICATION".equalsIgnoreCase(permissionData.getPermissionCode())) {
                //推送，打开系统通知设置
                openNotifySettings();
            } else if ("LOCATION".equalsIgnoreCase(permissionData.getPermissionCode())
                    || "EXTERNAL_STORAGE".equalsIgnoreCase(permissionData.getPermissionCode())
                    || "PHONE_STATE".equalsIgnoreCase(permissionData.getPermissionCode())) {
                //系统级别权限，由系统弹窗申请
                ActivityCompat.requestPermissions(this, permissionData.getPermissions(), 262);
            }
        }
    }

    /**
     * 检查必要权限
     */
    private void checkRequiredPermissions() {
        // An entry counts as handled once its openType is non-zero, so a refused permission at 2
        // still lets skip reach the home page. Example: LOCATION at 2, EXTERNAL_STORAGE at 1 and
        // PHONE_STATE at 0 give isFinish false, and the walk restarts from index 0.
        boolean isFinish = true;
        for (PermissionData permissionData : permissionList) {
            //只检查存储、定位和READ_PHONE_STATE权限是否尚未申请
            if (permissionData.getPermissionCode().equalsIgnoreCase("LOCATION")
                    || permissionData.getPermissionCode().equalsIgnoreCase("EXTERNAL_STORAGE")
                    || permissionData.getPermissionCode().equalsIgnoreCase("PHONE_STATE")) {
                if (permissionData.getOpenType() == 0) {
                    isFinish = false;
                    break;
                }
            }
        }
        if (isFinish) {
            //必要权限合格，跳转首页
            finishToMain();
        } else {
            //不合格，分步授权
            currentIndex = 0;
            requestNextPermission();
        }
    }

    /**
     * 请求系统权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The two side effects below run for any request code and check current grants directly
        // rather than reading grantResults.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //设置IMEI公共参数
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            HttpRequestManager.setDefaultStaticParam("imei", ParamsUtil.getIMEI(this));
        }
        //初始化UDIF
        if (PermissionManager.hasPermission(this, PermissionManager.STORAGE)) {
            ProcessInit.initUDIF(this);
        }

        // The result goes to the entry at currentIndex, which requestNextPermission left on the
        // entry that asked; advancing is left to the onResume that follows.
        if (currentIndex < permissionList.size()) {
            //刷新权限状态
            if (PermissionManager.hasPermission(this, permissionList.get(currentIndex).getPermissions())) {
                permissionList.get(currentIndex).setOpenType(1);
            } else {
                permissionList.get(currentIndex).setOpenType(2);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 刷新UI状态
     */
    private void updateUiState() {
        // Any entry at 2 switches the banner to the failure image and texts; entries at 0 change
        // nothing here, so before any step runs the banner keeps whatever it showed.
        int openCount = 0;
        for (PermissionData permissionData : permissionList) {
            if (permissionData.getOpenType() == 1) {
                openCount++;
            } else if (permissionData.getOpenType() == 2) {
                //权限未开启
                ivResult.setImageResource(R.mipmap.shibai);
                tvResultTip.setText(R.string.retry);
                tvResult.setText(R.string.open_failure);
            }
        }
        // Example: five entries all at 1 give openCount 5 and the success state; an empty list
        // gives 0 == 0 and also counts as all open.
        if (openCount == permissionList.size()) {
            tvOpen.setText(R.string.authorization_success);
            ivResult.setImageResource(R.mipmap.chenggong);
            tvResultTip.setText(R.string.all_open);
            tvResult.setText(R.string.open_success);
            allOpenSuccess = true;
        } else {
            tvOpen.setText("一键开启");
        }
    }


    /**
     * Binds one row per entry of permissionList, read live at bind time, so the adapter keeps no
     * copy of its own.
     */
    class MyAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because inflateItemHolder is the only source of holders for this
            // adapter.
            bindPermissionItem((MyViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateItemHolder(parent, viewType);
        }

        public MyViewHolder inflateItemHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(OpenPermissionActivity.this).inflate(R.layout.item_permissions, parent, false);
            return new MyViewHolder(view);
        }


        public void bindPermissionItem(MyViewHolder holder, int position) {
            PermissionData permissionData = permissionList.get(position);
            holder.tv.setText(permissionData.getPermissionName());
            // Open rows are shown disabled; rows at 2 and 0 stay enabled and differ only by icon.
            if (permissionData.getOpenType() == 1) {
                holder.iv.setImageResource(R.mipmap.p_true);
                holder.itemView.setEnabled(false);
            } else if (permissionData.getOpenType() == 2) {
                holder.iv.setImageResource(R.mipmap.p_error);
                holder.itemView.setEnabled(true);
            } else if (permissionData.getOpenType() == 0) {
                holder.iv.setImageResource(R.mipmap.p_false);
                holder.itemView.setEnabled(true);
            }
        }

        @Override
        public int getItemCount() {
            return permissionList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv;
            ImageView iv;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv = itemView.findViewById(R.id.tv);
                iv = itemView.findViewById(R.id.iv);
            }
        }
    }


    /**
     * 主页未运行时先打开主页，然后关闭当前页
     */
    private void finishToMain() {
        // Opens the main screen only when MainActivity reports it is not running, forwarding this
        // activity's launch data URI.
        if (!MainActivity.mainActivityRunning) {
            Intent intent = getIntent();
            ActivityRouter.openMainActivity(this, intent == null ? null : intent.getData());
        }
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from PermissionSetGuideActivity opens the notification-access settings with
        // any result code, and the resume that follows this call must not advance: the step ends
        // when the user returns from those settings. isSettingStart is cleared for every request
        // code.
        if (requestCode == 100) {
            PermissionUtil.gotoNotificationAccessSetting(this);
            isResumeFirst = false;
        }
        isSettingStart = false;
    }

    /**
     * Shows the lock-screen guide on the three ROM families RomUtil checks here; other devices get
     * nothing from this method.
     */
    private void openRomLockScreenGuide() {
        boolean vivo = RomUtil.isVIVO();
        boolean oppo = RomUtil.isOPPO();
        boolean miui = RomUtil.isMIUI();
        if (vivo || oppo || miui) {
            if (vivo) {
                // In the isVIVO branch, devices passing vivoOS4() get the guide directly; the
                // others first open the settings screen from SystemSettingIntent and then get the
                // guide 800 ms later.
                if (new PhoneInfo.VIVO().vivoOS4()) {
                    Intent intent = new Intent(getApplicationContext(), LockScreenGuideActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("guide_source", "settings");
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);
                } else {
                    Intent obtainIntent;
                    try {
                        obtainIntent = SystemSettingIntent.obtainIntent(getApplicationContext(), RomUtil.getBrand());
                        obtainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(obtainIntent);
                        //延迟800毫秒展示锁屏引导页
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(getApplicationContext(), LockScreenGuideActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("guide_source", "settings");
                                intent.putExtras(bundle);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                startActivity(intent);
                            }
                        }, 800);
                    } catch (ActivityNotFoundException e) {
                        //直接跳系统通知引导
                        NotifyUtil.openSystemNotifySettings(this);
                    }
                }
            } else if (oppo || miui) {
                // These two ROM families skip the settings screen and show only the guide, marked
                // with guide_source set to settings.
                Intent intent = new Intent(getApplicationContext(), LockScreenGuideActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("guide_source", "settings");
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Counted on every destroy, even when the flow never started, so entries that were already
        // at 1 are reported too.
        int openCount = 0;
        //判定当前哪些开了。。统计
        for (PermissionData permissionData : permissionList) {
            if (permissionData.getOpenType() == 1) {
                openCount++;
                //上报已开启的权限
                reportExposure(permissionData.getPermissionCode());
            }
        }
        // As in updateUiState, an empty list counts as all open here.
        if (openCount == permissionList.size()) {
            new ExposureStatistic.Builder().setEType("permission_guide_all_allow_succeed").build().sendStatistic();
        }
    }

    private void reportExposure(String permissionCode) {
        // Maps each of the six known permission codes to its event type; the code must be
        // non-null, since a switch on a null String throws.
        String eType = null;
        switch (permissionCode) {
            case "LOCATION":
                eType = "permission_guide_location";
                break;
            case "EXTERNAL_STORAGE":
                eType = "permission_guide_external_storage";
                break;
            case "PHONE_STATE":
                eType = "permission_guide_phone_state";
                break;
            case "PUSH_NOTIFICATION":
                eType = "permission_guide_push_notification";
                break;
            case "USE_NOTIFICATION":
                eType = "permission_guide_use_notification";
                break;
            case "SCREEN_LOCK":
                eType = "permission_guide_screen_lock";
                break;
        }
        new ExposureStatistic.Builder().setEType(eType).build().sendStatistic();
    }
}
