/*
 * Binds ElectricStructureBean rows for the company and substation directory lists. Each row's icon
 * is chosen from its ut code, and showChakanType decides whether the row shows a view button or
 * follow controls. getView fills a ViewHold, calls initIcon, then sets visibility. Every button it
 * shows gets a MyOnTxClickListener, which reports the tap through the ClickCallbackListener passed
 * to setClickCallbackListener. In showChakanType "3" taps go to clickFocus with the row position;
 * in any other type they go to clickChaKan. The callback must be set before the first tap, and
 * mDatas must be non-null for getCount.
 */
package com.solmerex.www.electriccloudapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.utils.myutils.entity.ElectricStructureBean;
import com.lib.utils.myutils.util.ContentData;
import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;

import java.util.List;

/**
 * 公司目录，变电站目录 adapter
 * 
 *
 */
public class ElectricStructureAdapter extends BaseAdapter {

	Context mContext;
	List<ElectricStructureBean> mDatas;
	/**
	 * Fixed at construction; "3" selects follow mode, while "0" and "2" narrow which rows get a
	 * view button.
	 */
	String showChakanType;
	public List<ElectricStructureBean> getmDatas() {
		return mDatas;
	}

	public void setmDatas(List<ElectricStructureBean> mDatas) {
		this.mDatas = mDatas;
	}

	public interface ClickCallbackListener {
		public void clickChaKan(ElectricStructureBean eStbItem);

		public void clickFocus(int position, ElectricStructureBean eStbItem);
	}

	public ElectricStructureAdapter(Context context, List<ElectricStructureBean> list, String showChakanType) {
		mContext = context;
		mDatas = list;
		this.showChakanType=showChakanType;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHold {
		public View line;//查看按钮前的线，点击查看状态的时候隐藏
		public ImageView icon;
		public TextView chakan;
		public TextView name;
		// 关注所需:
		public ImageView guanzhuicon;
		public View space;
		public TextView guanzhu;
		public String id;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHold holder;
		final ElectricStructureBean bean = mDatas.get(position);

		if (convertView == null) {
			holder = new ViewHold();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.electricstructure_item, null);
			holder.line=V.f(convertView, R.id.line);//查看按钮前的线
			holder.icon = (ImageView) V.f(convertView, R.id.imageView);//图标
			holder.chakan = (TextView) V.f(convertView, R.id.chakan);//查看按钮
			holder.name = (TextView) V.f(convertView, R.id.name);	//名称TextView

			holder.guanzhuicon = (ImageView)V.f(convertView, R.id.guanzhuicon);//关注icon
			holder.space = V.f(convertView, R.id.space);
			holder.guanzhu = (TextView)V.f(convertView, R.id.guanzhu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}
		holder.id=bean.getId();
		holder.name.setText(bean.getName());
		initIcon(bean,holder.icon);

		String ut = bean.getUt();
		if(ContentData.equalIncludeNull(showChakanType, "3")){//如果是关注用户，隐藏查看按钮，显示关注按钮
			holder.chakan.setVisibility(View.GONE);
			holder.line.setVisibility(View.GONE);
			
			Resources resources = mContext.getResources();
			if(ContentData.equalIncludeNull(ut, "-2")){//如果是变电站，显示关注按钮和空格
				holder.guanzhuicon.setVisibility(View.VISIBLE);
				holder.space.setVisibility(View.VISIBLE);
				holder.guanzhu.setVisibility(View.VISIBLE);
				if(ContentData.equalIncludeNull(bean.getFollowFlg(),"1")){//如果是已经关注状态，显示关注按钮为关注状态
					holder.guanzhuicon.setImageDrawable(resources.getDrawable(R.mipmap.icon_guanzhu));
					holder.guanzhu.setText("已关注");
				}else{//否则
					holder.guanzhuicon.setImageDrawable(resources.getDrawable(R.mipmap.icon_weiguanzhu));
					holder.guanzhu.setText("");
				}
				//注册点击事件
				holder.guanzhu.setOnClickListener(new MyOnTxClickListener(position, bean));
				// All three follow views share one handler, so a tap on any of them reports
				// clickFocus for this row.
				holder.guanzhuicon.setOnClickListener(new MyOnTxClickListener(position, bean));
				holder.space.setOnClickListener(new MyOnTxClickListener(position, bean));
			}else{//如果不是变电站，屏蔽关注和空格
				holder.guanzhuicon.setVisibility(View.GONE);
				holder.space.setVisibility(View.GONE);
				holder.guanzhu.setVisibility(View.GONE);
			}
		}else{//如果不是关注用户，不需要显示关注按钮
			holder.guanzhuicon.setVisibility(View.GONE);
			holder.space.setVisibility(View.GONE);
			holder.guanzhu.setVisibility(View.GONE);
			//设置查看按钮
			if((ContentData.equalIncludeNull(showChakanType, "0")&&!ContentData.equalIncludeNull(ut, "3001")) 
					|| ContentData.equalIncludeNull(ut, "-1") ||(ContentData.equalIncludeNull(showChakanType, "2")&&!ContentData.equalIncludeNull(ut, "-2"))){
				//如果是公司页面,ut不是变电站类型的电表不显示查看按钮和线
				//如果是自定义分类类型，不显示查看按钮和线
				//如果是变电站页面，ut不是配电房类型的电表不显示查看按钮和线
				holder.chakan.setVisibility(View.GONE);
				holder.line.setVisibility(View.GONE);
			}else{//否则显示按钮和线
				// Shown, for example, with showChakanType "0" and ut "3001", type "2" and ut "-2",
				// or type "1" and ut "1". Hidden with type "0" and ut "1", ut "-1" under any type,
				// or type "2" and ut "3001".
				holder.chakan.setVisibility(View.VISIBLE);
				holder.line.setVisibility(View.VISIBLE);
				holder.chakan.setOnClickListener(new MyOnTxClickListener(position, bean));
			}
		}

		return convertView;
	}
	
	 /**
	  * 初始化icon
	  * @param bean
	  * @param imageView
	  */
	private void initIcon(ElectricStructureBean bean, ImageView imageView) {
		Drawable drawable = null;
		String ut = bean.getUt();
		Resources resources = mContext.getResources();
		// The String switch needs ut to be non-null; each known code maps to one mipmap, for
		// example "-2" to icon_celiangdian and "3001" to icon_bianyaqi.
		switch (ut) {
		case "0":
			drawable = resources.getDrawable(R.mipmap.icon_zidingyizi);
			break;
		case "1":
			drawable = resources.getDrawable(R.mipmap.icon_qiye);
			break;
		case "-2":
			drawable = resources.getDrawable(R.mipmap.icon_celiangdian);
			break;
		case "-1":
			drawable = resources.getDrawable(R.mipmap.icon_zidingyi);
			break;
		case "3001":
			drawable = resources.getDrawable(R.mipmap.icon_bianyaqi);
			break;
		case "3002":
			drawable = resources.getDrawable(R.mipmap.icon_xianlu);
			break;
		case "3003":
			drawable = resources.getDrawable(R.mipmap.icon_pdf);
			break;
		case "3004":
			drawable = resources.getDrawable(R.mipmap.icon_kuixiangui);
		default:
			break;
		}
		// 未知类型保留原有图标
		if (drawable != null) {
			// When drawable stays null, a recycled row keeps the icon of the item it showed
			// before.
			imageView.setImageDrawable(drawable);
		}
	}

	public ClickCallbackListener getClickCallbackListener() {
		return clickCallbackListener;
	}

	public void setClickCallbackListener(ClickCallbackListener clickCallbackListener) {
		this.clickCallbackListener = clickCallbackListener;
	}

	/**
	 * Read at tap time by every MyOnTxClickListener, so a callback set after binding still takes
	 * effect.
	 */
	ElectricStructureAdapter.ClickCallbackListener clickCallbackListener;

	private class MyOnTxClickListener implements View.OnClickListener {

		private ElectricStructureBean item;
		private int position;

		public MyOnTxClickListener(int position, ElectricStructureBean bean) {
			this.item = bean;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The type is read when the tap happens: outside "3" only the bean goes to
			// clickChaKan, while in "3" clickFocus also gets the position captured at bind time.
			if (!ContentData.equalIncludeNull(showChakanType, "3")) {// 点击查看
				clickCallbackListener.clickChaKan(item);
			} else {// 点击关注
				clickCallbackListener.clickFocus(position, item);
			}
		}
	}
}
