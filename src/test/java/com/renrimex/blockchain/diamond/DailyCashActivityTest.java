/*
 * Tests the daily cash screen: at start the list holds only its header row, refresh or retry
 * empties it back to that header, and a cash row opens an app detail dialog. The private data list
 * is reached by reflection to add rows, and the dialog's own factory is checked on its own.
 */
package com.renrimex.blockchain.diamond;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.qknode.apps.R;
import com.renrimex.blockchain.base.BaseViewHolder;
import com.renrimex.blockchain.dialog.AppStoreApkDetailDialog;
import com.renrimex.blockchain.model.bean.appstore.AppStoreData;
import com.renrimex.blockchain.model.bean.dailycash.DailyCashData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DailyCashActivityTest {
    private DailyCashActivity activity;
    private RecyclerView list;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(DailyCashActivity.class).setup().get();
        list = activity.findViewById(R.id.rv_daily_cash_list);
    }

    /**
     * From the assertions below, item type 130 is the header row and 131 is a cash row.
     */
    private static DailyCashData row(int type) {
        DailyCashData data = new DailyCashData();
        data.setItemType(type);
        return data;
    }

    @SuppressWarnings("unchecked")
    private List<DailyCashData> rows() throws Exception {
        // The private field is reached by name, so a rename breaks this test only when it runs.
        Field field = DailyCashActivity.class.getDeclaredField("dataList");
        field.setAccessible(true);
        return (List<DailyCashData>) field.get(activity);
    }

    private void assertHeaderAlone() {
        assertEquals(1, list.getAdapter().getItemCount());
        // The view type, 130 here, is what tells the header row apart from a cash row.
        assertEquals(130, list.getAdapter().getItemViewType(0));
        assertNotNull(list.getChildAt(0).findViewById(R.id.tv_cash_count));
    }

    @Test
    public void opensWithTheHeaderRowAndTheLoadingViewHidden() {
        assertEquals(Color.WHITE, activity.getWindow().getNavigationBarColor());
        assertEquals(View.GONE, activity.findViewById(R.id.loadingView).getVisibility());
        assertHeaderAlone();
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof DailyCashListTopViewHolder);

        // Calling initView again must not add a second header.
        activity.initView();
        assertEquals("a repeated init keeps one header", 1, list.getAdapter().getItemCount());
    }

    @Test
    public void backClosesAndRefreshOrRetryResetsTheList() throws Exception {
        // Both the refresh text and the loading view reset the list, so each is checked after a
        // cash row has been added.
        for (int id : new int[]{R.id.tv_refresh, R.id.loadingView}) {
            rows().add(row(131));
            list.getAdapter().notifyDataSetChanged();
            activity.findViewById(id).performClick();
            // A measure spec of 0 is UNSPECIFIED with size 0. Then a fixed layout makes the
            // RecyclerView create its child view again after the reset.
            list.measure(0, 0);
            list.layout(0, 0, 320, 400);
            assertHeaderAlone();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingView).getVisibility());
        }
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCashRowOpensTheAppDetailDialog() {
        DailyCashAdapter<DailyCashData> adapter = new DailyCashAdapter<>(activity, Arrays.asList(row(130), row(131)));
        // Creating the holder from the view type of row 1, a cash row, gives the cash row holder.
        BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(1));
        assertTrue(holder instanceof DailyCashListItemViewHolder);
        adapter.onBindViewHolder(holder, 1);
        holder.itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        int[] clicked = {0};
        // The listener receives which button was pressed, and idling runs the click that the
        // dialog handles.
        AppStoreApkDetailDialog.show(activity, new AppStoreData(), (d, which) -> clicked[0] = which)
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);

        // a row bound with no Activity opens nothing
        DailyCashAdapter<DailyCashData> plain = new DailyCashAdapter<>(RuntimeEnvironment.getApplication(), Arrays.asList(row(131)));
        // An application Context is not an Activity, so binding a row to it leaves a click with
        // nothing to open.
        BaseViewHolder other = plain.onCreateViewHolder(new FrameLayout(activity), 131);
        plain.onBindViewHolder(other, 0);
        ShadowDialog.reset();
        other.itemView.performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
