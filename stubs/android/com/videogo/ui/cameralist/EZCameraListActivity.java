// Stand-in for the EZVIZ camera SDK's camera list (com.videogo.ui.cameralist): no cameras here, only a title.
package com.videogo.ui.cameralist;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class EZCameraListActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setText("摄像头列表");
        setContentView(title);
    }
}
