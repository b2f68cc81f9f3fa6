/*
 * Shows the summary of the electricity-use adaptation test. It fetches the current user's exam
 * result from the server, fills in the day counts, the problem count and the ranking text, and
 * animates the score on a circular progress bar. The fetch starts in initData. Its success
 * callback stores the parsed PowerTest in powerTest and calls initValue, which then calls
 * simulateProgress. The click handlers pass that same powerTest to the detail screen, or its rid
 * to the advice-file screen. Until the response arrives, they start those screens without the
 * extra.
 */
package com.solmerex.www.electriccloudapp.acty.test;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.lib.utils.myutils.app.BaseActivity;
import com.lib.utils.myutils.util.CustomToast;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.entity.PowerTest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：用电适应性测试
 */

public class PowerTestActivity extends BaseActivity {

    private Button b_test;
    private TextView t_day1,t_day2,t_error,t_fight;
	private CircleProgressBar mCustomProgressBar;
	private LinearLayout linear_advice,linear_advice1,linear_talk;
	private TextView t_score;
	/**
	 * Stays null until getPowerTestHttp succeeds, which is why onClick checks it before adding
	 * extras.
	 */
	private PowerTest powerTest;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_test);
        initAll();
    }

    @Override
    public void initView() {
		mCustomProgressBar = (CircleProgressBar)findViewById(R.id.custom_progress);
		t_score = V.f(this,R.id.t_score);

		b_test = V.f(this,R.id.b_test);//点击测试
		t_day1 = V.f(this,R.id.t_day1);
		t_day2 = V.f(this,R.id.t_day2);
		t_error = V.f(this,R.id.t_error);
		t_fight = V.f(this,R.id.t_fight);
		linear_advice = V.f(this,R.id.linear_advice);
		linear_talk = V.f(this,R.id.linear_advice);
		linear_advice1 = V.f(this,R.id.linear_advice1);

	}

    @Override
    public void initData() {
		getPowerTestHttp();
    }

	/**
	 * Uses the views looked up in initView, so initView must have run before this.
	 */
	@Override
	public void initEvent() {
		b_test.setOnClickListener(this);
		linear_advice.setOnClickListener(this);
		linear_talk.setOnClickListener(this);
		linear_advice1.setOnClickListener(this);
	}

    @Override
    public void initViewData() {

    }

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
			case R.id.b_test:
				intent = new Intent(this, PowerTestInfoActivity.class);
				if (powerTest!=null){
					// The detail screen reads this back with getSerializableExtra under the same
					// "bean" key.
					intent.putExtra("bean",powerTest);
				}
				startActivity(intent);
				break;
			case R.id.linear_advice:
			case R.id.linear_advice1:
				intent = new Intent(this, PowerTestFilesActivity.class);
				if (powerTest!=null){
					// PowerTestFilesActivity reads this "rid" in initData and sends it with both
					// of its server requests.
					intent.putExtra("rid",powerTest.getRid());
				}
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * Animates the bar and the score text from 0 up to num over 3000 ms. A repeat count of -1
	 * keeps the animator looping, and the update listener stops it only when a frame value equals
	 * num-1. It then snaps both views to num and calls end. For num 80, a frame with value 79 sets
	 * both views to 80 and ends the animation. A num of 0 skips the animator and sets the views
	 * directly.
	 */
	private void simulateProgress(final int num) {
		if (num==0){
			mCustomProgressBar.setProgress(num);
			t_score.setText(""+num);
		}else {
			final ValueAnimator animator = ValueAnimator.ofInt(0, num);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int value = (int) animation.getAnimatedValue();
					mCustomProgressBar.setProgress(value);
					t_score.setText(""+value);
					if (value==num-1){
						mCustomProgressBar.setProgress(num);
						t_score.setText(""+num);
						animator.end();
					}
				}
			});
			animator.setRepeatCount(-1);
			animator.setDuration(3000);
			animator.start();
		}

	}

	/**
	 * Any exception is caught and printed, such as a null powerTest or a score that parseInt
	 * rejects. Texts set before the failure stay shown, and the progress bar is left unchanged.
	 */
	public void initValue(){
		try {
			t_day1.setText(powerTest.getConstantExam()+"天");
			t_day2.setText(powerTest.getTotalExam()+"天");
			t_error.setText("检查出"+powerTest.getProblemItemCount()+"处问题");
			t_fight.setText("您已击败全国"+powerTest.getRank()+"的用户");
			simulateProgress(Integer.parseInt(powerTest.getScore()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取测试信息
	 */
	private void getPowerTestHttp(){
		// Requests action getElecExamInfo for the uid stored in userSPF, or an empty string when
		// none is stored. The response counts as success only when the top-level state is "1" and
		// result.cd is "1". Otherwise the result's msg or the top-level err_msg is shown as a
		// toast. A JSONException is only printed, and powerTest keeps its earlier value.
		new QueryMethod().setParamsMap(new ParamsMap() {
			@Override
			public Map<String, String> getParam() {
				Map<String, String> map = new HashMap<>();
				map.put("modal", "plusAdaptation3");
				map.put("action", "getElecExamInfo");
				map.put("uid",userSPF.getString("uid",""));
				return map;
			}
		}).setNeedToast(true).setNeedLoading(true).setSuccessCallBack(new SuccessCallBack() {
			@Override
			public void success(String response, boolean needCache) {
				Log.e("jia","getElecExamInfo="+response);
				try {
					JSONObject jsonObject=new JSONObject(response);
					if ("1".equals(jsonObject.get("state").toString())) {
						JSONObject jsonObject1 = jsonObject.getJSONObject("result");
						if( "1".equals(jsonObject1.get("cd").toString())){
							// Gson maps the whole result object onto PowerTest, not a nested field
							// of it.
							powerTest = gson.fromJson(jsonObject1.toString(), PowerTest.class);
							initValue();
						} else{
							String msg=jsonObject1.optString("msg");
							CustomToast.toshow(msg);
						}
					} else{
						String msg=jsonObject.optString("err_msg");
						CustomToast.toshow(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}).setErrorCallBack(new ErrorCallBack() {
			@Override
			public void error() {
			}
		}).toQuery();
	}

}
