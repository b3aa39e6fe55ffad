/*
 * Drives the store flow end to end against a local OaServer. The test finds the shop list inside
 * StoreActivity and taps the first shop. It builds ShopActivity from the intent that tap started,
 * then taps two goods and checks the cart badge and the total. Finally it confirms the submit
 * dialog and waits for the order detail to show the shop and both goods. Lists fill from the
 * server after setup(), so each step waits with AppTestSupport.waitFor before it reads or clicks a
 * row.
 */
package com.valdavo.m2.module.store.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valdavo.m2.module.store.R;
import com.valdavo.m2.module.store.fragment.GoodListFragment;
import com.valdavo.m2.module.store.fragment.ShopListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import hf.iOffice.AppTestSupport;
import hf.iOffice.helper.SDKManager;
import oaserver.OaServer;
import q.rorbin.badgeview.QBadgeView;

/**
 * A shop tapped in the store's list opens ShopActivity; goods tapped there go into the cart, whose badge counts them;
 * the submitted order opens its detail, which shows the shop and lists the goods.
 * On a phone-sized screen: Robolectric's default 320x470dp leaves the goods list less than one goods card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ShopActivityTest {
    private OaServer server;
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.resetSingletons();
        // Port 0 lets the server take any free port, which is read back through server.port() when
        // the app is pointed at it.
        server = OaServer.start(0);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.pointAppAt(app, server.port());
        SDKManager.Companion.getInstance2().initOnce();
        AppTestSupport.logIn(app, "zhangwei", "zw123456");
    }

    @After
    public void tearDown() {
        // settle runs before stop, so anything it drains still reaches a server that is up.
        AppTestSupport.settle();
        server.stop();
    }

    @Test
    public void goodsAddedToTheCartShowOnItsBadge() {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        // Stays null if StoreActivity hosts no ShopListFragment; if there are several, the last
        // one found wins.
        ShopListFragment shops = null;
        for (Fragment f : store.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopListFragment) shops = (ShopListFragment) f;
        }
        // Copied into an effectively final local because the lambdas below cannot capture shops,
        // which is reassigned in the loop.
        ShopListFragment list = shops;
        // Both checks are needed: items can arrive before the RecyclerView has laid out a holder
        // for position 0, and the click below needs that holder.
        AppTestSupport.waitFor(() -> list.getItems().size() > 0 && list.getRecyclerView().findViewHolderForAdapterPosition(0) != null);
        list.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        // Other activities may be started before the shop, so intents are drained until one
        // targets ShopActivity; open ends null if none did.
        Intent open = shadowOf(app).getNextStartedActivity();
        while (open != null && !ShopActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(open);

        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, open).setup().get();
        GoodListFragment goods = (GoodListFragment) shop.getSupportFragmentManager().findFragmentById(R.id.loListFragment);
        RecyclerView goodsList = goods.getRecyclerView();
        // The list needs at least two goods laid out; the 360x640dp qualifier gives room for the
        // second card to get a holder.
        AppTestSupport.waitFor(() -> goods.getItems().size() > 1 && goodsList.findViewHolderForAdapterPosition(1) != null);
        goodsList.findViewHolderForAdapterPosition(0).itemView.performClick();
        goodsList.findViewHolderForAdapterPosition(1).itemView.performClick();

        // The badge is found as the second child of the cart icon's parent, so this relies on that
        // child order in the layout.
        ViewGroup cart = (ViewGroup) shop.findViewById(R.id.ivShopCar).getParent();
        // One tap on each of the two goods cards gives a badge of 2.
        assertEquals(2, ((QBadgeView) cart.getChildAt(1)).getBadgeNumber());
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(shop.getWindow().getDecorView()).contains("合计：¥43.50"));

        shop.findViewById(R.id.btnSubmit).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // peek leaves the intent queued, so the next line can still take it with
        // getNextStartedActivity.
        AppTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(detail.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("职工小卖部", "矿泉水(箱)", "抽纸(提)")));
    }
}
