/*
 * Shows a non-cancelable dialog with three switches, keeping their positions in three boolean
 * fields. setAttr fills those fields, and create copies them into the switches when the view is
 * built. After that, each switch writes its changes back to its field. Pressing set passes the
 * three current values to ClickListenerInterface.positive, and pressing fangqi calls negetive.
 * Without a registered listener both buttons do nothing, and neither button closes the dialog in
 * this code.
 */
package ralvibex.www.xldz.com.myapplication.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;

import com.kyleduo.switchbutton.SwitchButton;

import ralvibex.www.xldz.com.myapplication.R;

public class PermissionDialog extends Dialog {

    private Context context;
    /**
     * Set through setClicklistener and may stay null, which the click handler checks before each
     * call.
     */
    private ClickListenerInterface clickListenerInterface;

    /**
     * These three fields are shared by setAttr, the switch seeding in create, the switch listeners
     * and the positive callback. All start false.
     */
    private boolean onoffswitch = false;
    private boolean modeswitch = false;
    private boolean tempswitch = false;


    public interface ClickListenerInterface {
        void positive(boolean onoffswitch,
                      boolean modeswitch,
                      boolean tempswitch);
        void negetive();
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public PermissionDialog(Context context) {
        // This constructor applies the dialognew style. The other constructor takes any theme.
        super(context, R.style.dialognew);
        this.context = context;
    }

    public PermissionDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog runs onCreate once, on first show, so the view is built from whatever setAttr
        // left in the fields at that moment.
        create();
    }

    @Override
    public void create() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The view is inflated with no parent, so its root layout params are replaced by the
        // MATCH_PARENT width and WRAP_CONTENT height set next.
        View view = inflater.inflate(R.layout.permission_dialog_layout, null);

        this.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        );
        // Back presses and outside taps do not close it, so the caller has to dismiss it from its
        // callbacks.
        this.setCancelable(false);

        SwitchButton onoffbutton = (SwitchButton) view.findViewById(R.id.sb_onoff);
        onoffbutton.setBackColorRes(R.drawable.switch_backcolor);
        onoffbutton.setThumbColorRes(R.drawable.switch_color);
        SwitchButton modebutton = (SwitchButton) view.findViewById(R.id.sb_mode);
        modebutton.setBackColorRes(R.drawable.switch_backcolor);
        modebutton.setThumbColorRes(R.drawable.switch_color);
        SwitchButton tempbutton = (SwitchButton) view.findViewById(R.id.sb_temp);
        tempbutton.setBackColorRes(R.drawable.switch_backcolor);
        tempbutton.setThumbColorRes(R.drawable.switch_color);

        // The switches are seeded without firing events and before any listener is attached. For
        // example, setAttr(true, false, false) then show displays only the on/off switch as on.
        onoffbutton.setCheckedImmediatelyNoEvent(onoffswitch);
        modebutton.setCheckedImmediatelyNoEvent(modeswitch);
        tempbutton.setCheckedImmediatelyNoEvent(tempswitch);

        //设置监听事件
        onoffbutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle overwrites its field at once, so positive always receives the
                // switches' latest positions.
                onoffswitch = isChecked;
            }
        });
        modebutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                modeswitch = isChecked;
            }
        });
        tempbutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tempswitch = isChecked;
            }
        });

        // Both buttons get their own clickListener instance. The instance tells them apart only by
        // view id.
        Button fangqi = view.findViewById(R.id.fangqi);
        fangqi.setOnClickListener(new clickListener());

        Button settingbtn = view.findViewById(R.id.set);
        settingbtn.setOnClickListener(new clickListener());

    }


    /**
     * Routes the two button clicks by view id to the optional callback.
     */
    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.fangqi:
                    if (clickListenerInterface != null) {
                        clickListenerInterface.negetive();
                    }
                    break;

                case R.id.set:
                    if (clickListenerInterface != null) {
                        // The values are read at click time. They are the seeded values unless a
                        // switch was toggled since.
                        clickListenerInterface.positive(onoffswitch,modeswitch,tempswitch);
                    }

                    break;
            }
        }
    }

    /**
     * Boxed values are unboxed into the fields. Called after the view exists, this changes what
     * positive reports but not what the switches display.
     */
    public void setAttr(Boolean onOffSwitch,Boolean modeSwitch,Boolean tempSwitch){
        onoffswitch = onOffSwitch;
        modeswitch = modeSwitch;
        tempswitch = tempSwitch;
    }
}
