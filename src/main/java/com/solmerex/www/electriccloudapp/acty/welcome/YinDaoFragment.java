/*
 * One guide page shown in WelcomeActy's ViewPager. Values set through the setters before display
 * choose the background image and whether this is the last page. Only the last page wires its
 * button: it starts turnTo, forwarding the H5 link values when the share bean marks a link start,
 * then finishes the host activity. pic, isLast and turnTo survive recreation through the saved
 * state.
 */
package com.solmerex.www.electriccloudapp.acty.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.entity.ShareBean;

public class YinDaoFragment extends Fragment {

    /**
     * Zero means no background is set.
     */
    private int pic; // 图片id
    private Class turnTo; // 点击按钮后即将转向的activity
    private Context mContext;
    private boolean isLast = false; // 标记是否是最后一页，是则显示立即体验按钮
    /**
     * Not part of the saved state; when it is null, the button starts turnTo without extras.
     */
    private ShareBean shareBean;

    public ShareBean getShareBean() {
        return shareBean;
    }

    public void setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
    }

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setIsLast(boolean isLast) {
        this.isLast = isLast;
    }

    public Class getTurnTo() {
        return turnTo;
    }

    public void setTurnTo(Class turnTo) {
        this.turnTo = turnTo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Restores the values written in onSaveInstanceState, because a fragment recreated by the
        // system does not get its setters called again.
        if (savedInstanceState != null) {
            pic = savedInstanceState.getInt("pic");
            isLast = savedInstanceState.getBoolean("isLast");
            turnTo = (Class) savedInstanceState.getSerializable("turnTo");
        }
        if (mContext == null)
            mContext = getActivity();
        View view = inflater.inflate(R.layout.acty_yindao, container, false);
        Button exButton = (Button) view.findViewById(R.id.fz_bn_click);
        FrameLayout framelayout = (FrameLayout) view
                .findViewById(R.id.yl_rl_yindao);
        FrameLayout linearLayout = (FrameLayout) view.findViewById(R.id.yidao_linear_layout);

        if (pic != 0)
            framelayout.setBackgroundResource(pic);

        // On pages other than the last, the button's container is hidden; on the last page it
        // stays visible.
        if (isLast) {
            exButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, turnTo);
                    // Extras are added only for an H5 start, so a normal launch reaches
                    // LoadingActivity with no extras and it keeps its default empty link.
                    if (shareBean != null && shareBean.isH5_startUp()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name_uri", shareBean.getName_uri());
                        bundle.putBoolean("h5_startUp", shareBean.isH5_startUp());
                        intent.putExtras(bundle);
                    }
                    startActivity(intent);
                    // 完成引导欲后，finish掉所有引导页
                    getActivity().finish();
                }
            });
        } else {
            linearLayout.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pic", pic);
        outState.putBoolean("isLast", isLast);
        outState.putSerializable("turnTo", turnTo);
    }

}
