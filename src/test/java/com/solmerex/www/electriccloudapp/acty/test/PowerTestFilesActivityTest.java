/*
 * Checks the suggestions screen of the power check for qiye1 and its document download. The rid
 * from getElecExamInfo is both sent to getElecExamSuggest and passed as the activity's extra, so
 * the expected and shown lists belong to the same check. b_word starts the download. The test
 * waits for the choice dialog, compares the saved file byte for byte with the server's data file,
 * and opens it through the dialog.
 */
package com.solmerex.www.electriccloudapp.acty.test;

import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lib.utils.myutils.util.ContentData;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.ServerCalls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import standin.host.AppHost;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PowerTestFilesActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.login(server, "qiye1", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheSuggestionsAndOpensTheDownloadedDocument() throws Exception {
        String rid = ServerCalls.result(server, "plusAdaptation3", "getElecExamInfo").get("rid").getAsString();
        List<String> want = new ArrayList<>();
        for (JsonElement e : ServerCalls.result(server, "plusAdaptation3", "getElecExamSuggest", "rid", rid).getAsJsonArray("list")) {
            // Each expected row is "index.name", then problemDetail and suggestions, all joined by
            // the separator the list texts use.
            JsonObject o = e.getAsJsonObject();
            want.add(o.get("index").getAsString() + "." + o.get("name").getAsString() + " | " + o.get("problemDetail").getAsString()
                    + " | " + o.get("suggestions").getAsString());
        }
        PowerTestFilesActivity a = Robolectric.buildActivity(PowerTestFilesActivity.class, new Intent().putExtra("rid", rid)).setup().get();
        assertEquals(want, ServerCalls.await(want, () -> AppHost.texts(a.findViewById(R.id.list_files))));
        a.findViewById(R.id.b_word).performClick();
        // The saved file is only compared after the latest dialog contains t_3, so the document is
        // read once that dialog exists.
        ServerCalls.await(true, () -> ShadowDialog.getLatestDialog().findViewById(R.id.t_3) != null);
        Dialog choice = ShadowDialog.getLatestDialog();
        // The document is expected under ContentData.BASE_SUBJECT, in folder exl1001, with a fixed
        // file name.
        File doc = new File(ContentData.BASE_SUBJECT + "/exl1001/用电体检专家建议_示例机械制造有限公司.doc");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/exam/suggest.doc")), Files.readAllBytes(doc.toPath()));
        choice.findViewById(R.id.t_3).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Clicking t_3 must start an ACTION_VIEW intent whose data path is that saved file.
        assertEquals(doc.getPath(), open.getData().getPath());
    }
}
