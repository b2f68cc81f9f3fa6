/*
 * Installs two store apps through the app centre and checks that my apps lists them in install
 * order with their store versions. Tapping an installed row opens the module that matches the
 * app's type, while a store row not yet installed opens nothing.
 */
package com.solmerex.www.electriccloudapp.fragment.appfragment;

import android.content.Intent;

import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.acty.wisdom.WisdomTopNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import ralvibex.www.xldz.com.myapplication.activity.AirConditionerControlActivityNew;
import standin.StandInServer;
import standin.host.AppHost;

import static com.solmerex.www.electriccloudapp.fragment.appfragment.AppCentre.row;
import static com.solmerex.www.electriccloudapp.fragment.appfragment.AppCentre.tap;
import static com.solmerex.www.electriccloudapp.fragment.appfragment.AppCentre.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class MyAppFragmentTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheInstalledAppsAndOpensEachByItsType() throws Exception {
        AppCentre c = new AppCentre(server);
        c.open();
        AppMallFragment mall = AppMallFragment.newInstance();
        MyAppFragment mine = MyAppFragment.newInstance();
        // 1.2 s of download is taken as enough for 智慧安全; only 配用电监测 is awaited until its button
        // reads 卸载.
        tap(mall, "智慧安全", 1200);
        tap(mall, "配用电监测", 0);
        AppCentre.await(mall, "配用电监测", "卸载");
        // The order follows the install order: 智慧安全 was tapped first.
        assertEquals(List.of("智慧安全", "配用电监测"), AppCentre.names(mine));
        for (String name : AppCentre.names(mine))
            assertEquals("V" + c.app(name).get("appVersion").getAsString() + " 卸载",
                    text(row(mine, name), R.id.tv_item_edition) + " " + text(row(mine, name), R.id.btn));

        // A store row not installed opens nothing; 124 opens the safety module, any other type the air-conditioner one.
        row(mall, "空调监控").findViewById(R.id.layout_bg).performClick();
        assertNull(shadowOf(c.a).getNextStartedActivity());
        row(mine, "智慧安全").findViewById(R.id.layout_bg).performClick();
        assertEquals(WisdomTopNewActivity.class.getName(), shadowOf(c.a).getNextStartedActivity().getComponent().getClassName());
        c.controller.pause().resume();
        row(mine, "配用电监测").findViewById(R.id.layout_bg).performClick();
        Intent air = shadowOf(c.a).getNextStartedActivity();
        assertEquals(AirConditionerControlActivityNew.class.getName(), air.getComponent().getClassName());
        // The air-conditioner screen gets uid 1001 as a string extra.
        assertEquals("1001", air.getStringExtra("uid"));
    }
}
