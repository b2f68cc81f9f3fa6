/*
 * Binds a list of ChooseTopChild items to adapter_top rows. Each row shows getPrn as the title,
 * getAd as the info text, and an icon chosen from the item's getAc code. getView passes that code
 * to getIdByCode to get a mipmap id, then readBitMap decodes that resource. Any failure along that
 * path leaves the row with no bitmap. Rows are recycled through the ViewHold stored in each view's
 * tag.
 */
package com.solmerex.www.electriccloudapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.utils.myutils.util.V;
import com.solmerex.www.electriccloudapp.R;
import com.solmerex.www.electriccloudapp.entity.ChooseTopChild;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class TopAdatper extends BaseAdapter{

	
	private Context context;
	/**
	 * May be null, through setDate(null) or the one-argument constructor; getCount then returns 0,
	 * so the ListView asks getView for no rows.
	 */
	public List<ChooseTopChild> list;
	public TopAdatper(Context context, List<ChooseTopChild> list) {
		this.context = context;
		this.list = list;
	}
	/**
	 * The list stays null until setDate is called.
	 */
	public TopAdatper(Context context) {
		this.context = context;
	}
	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setDate(List<ChooseTopChild> list) {
		this.list = list;
	}
	@Override
	public int getCount() {
		if (list != null) {
			return list.size();
		} else {
			return 0;
		}
		
	}
	@Override
	public Object getItem(int position) {
		
		if (list != null) {
			return list.get(position);
		} else {
			return null;
		}
	}
	@Override
	public View getView(int position, View view, ViewGroup paramViewGroup) {

		ViewHold viewHold = null;
		// Indexes the list without a null check and relies on getCount having reported its size.
		final ChooseTopChild bean = list.get(position);
		// On first use the row is inflated and its child lookups are cached in a ViewHold. A
		// recycled row takes its holder back from the tag, and every field below is rewritten.
		if (view == null) {
			viewHold = new ViewHold();
			view = LayoutInflater.from(context).inflate(
					R.layout.adapter_top, null);
			viewHold.img_left = (ImageView) V.f(view,
					R.id.img_left);
			viewHold.t_title = (TextView) V.f(view,
					R.id.t_title);
			viewHold.t_info = (TextView) V.f(view, R.id.t_info);
			viewHold.line = (View) V.f(view,
					R.id.line);
			view.setTag(viewHold);
		} else {

			viewHold = (ViewHold) view.getTag();

		}

		viewHold.t_title.setText(bean.getPrn());
		viewHold.t_info.setText(bean.getAd());
		// A null code makes the String switch throw a NullPointerException. An unmatched code
		// yields id 0, which openRawResource rejects with Resources.NotFoundException. Both are
		// caught here, and the bitmap is cleared so a recycled row does not keep the previous
		// item's icon.
		try {
			viewHold.img_left.setImageBitmap(readBitMap(context, getIdByCode(bean.getAc())));
		} catch (Exception e) {
			viewHold.img_left.setImageBitmap(null);
		}
		

		return view;
	}
	/**
	 * Returns 0 for any code not listed. Several codes share one icon: "20301" and "20314" both
	 * give icon_216, and "20103", "30000", "31000", "30101" and "31101" all give icon_202. A null
	 * code throws, because the String switch hashes its argument.
	 */
	public int getIdByCode(String code) {
		int id=0;
		
		switch (code) {
		case "20101":
			id=R.mipmap.icon_200;
			break;
		case "20102":
			id=R.mipmap.icon_201;
			break;
		case "20103":
			id=R.mipmap.icon_202;
			break;
		case "20104":
			id=R.mipmap.icon_203;
			break;
		case "20105":
			id=R.mipmap.icon_204;
			break;
		case "20106":
			id=R.mipmap.icon_205;
			break;
		case "20107":
			id=R.mipmap.icon_206;
			break;
		case "20108":
			id=R.mipmap.icon_207;
			break;
		case "20109":
			id=R.mipmap.icon_208;
			break;
		case "20110":
			id=R.mipmap.icon_209;
			break;
		case "20201":
			id=R.mipmap.icon_210;
			break;
		case "20202":
			id=R.mipmap.icon_211;
			break;
		case "20203":
			id=R.mipmap.icon_212;
			break;
		case "20204":
			id=R.mipmap.icon_213;
			break;
		case "20207":
			id=R.mipmap.icon_214;
			break;
		case "20206":
			id=R.mipmap.icon_215;
			break;
		case "20301":
		case "20314":
			id=R.mipmap.icon_216;
			break;
		case "20303":
			id=R.mipmap.icon_217;
			break;
		case "20305":
			id=R.mipmap.icon_218;
			break;
		case "20307":
			id=R.mipmap.icon_219;
			break;
		case "20309":
			id=R.mipmap.icon_230;
			break;
		case "20311":
			id=R.mipmap.icon_231;
			break;
		case "20313":
			id=R.mipmap.icon_232;
			break;
		case "20401":
			id=R.mipmap.icon_233;
			break;
		case "20403":
			id=R.mipmap.icon_234;
			break;
		case "20404":
			id=R.mipmap.icon_235;
			break;
		case "20501":
			id=R.mipmap.icon_236;
			break;
		case "20601":
			id=R.mipmap.icon_238;
			break;	
		case "20602":
			id=R.mipmap.icon_239;
			break;
		case "20603":
			id=R.mipmap.icon_240;
			break;
		case "20502":
		case "20604":
			id=R.mipmap.icon_237;
			break;
		case "20117":
			id=R.mipmap.icon_241;
			break;
		case "30000":
		case "31000":
			id=R.mipmap.icon_202;
			break;
		case "30101":
		case "31101":
			id=R.mipmap.icon_202;
			break;
		case "30102":
		case "31102":
			id=R.mipmap.icon_210;
			break;
		case "30103":
		case "31103":
			id=R.mipmap.icon_209;
			break;
		case "30201":
		case "31201":
			id=R.mipmap.icon_236;
			break;
		}
		return id;
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}

	static class ViewHold {
		ImageView img_left;
		TextView t_title, t_info;
		View line;
	}
	 /**
	  * RGB_565 stores two bytes per pixel and has no alpha, half the memory of ARGB_8888.
	  * BitmapFactory.decodeStream returns null when the data cannot be decoded. The stream is
	  * closed in finally even if decoding throws, and an IOException from close is ignored.
	  */
	 public static Bitmap readBitMap(Context context, int resId){

         BitmapFactory.Options opt = new BitmapFactory.Options();

         opt.inPreferredConfig = Bitmap.Config.RGB_565;   

         opt.inPurgeable = true;

         opt.inInputShareable = true;

         //获取资源图片

         InputStream is = context.getResources().openRawResource(resId);

         try {
             return BitmapFactory.decodeStream(is,null,opt);
         } finally {
             try {
                 is.close();
             } catch (IOException e) {
             }
         }

 }
}
