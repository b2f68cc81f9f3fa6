/*
 * Static helpers that decode a drawable resource and attach it to views. The ImageView overloads
 * crop-scale the bitmap to width by height and set it as the image. The TextView and Button
 * overloads wrap the bitmap in a BitmapDrawable sized by its bounds and place it as a compound
 * drawable. A direction of 0, 1, 2 or 3 puts it on the top, bottom, left or right side. The array
 * overloads repeat this for each element, decoding the resource once per view.
 */
package com.solmerex.www.electriccloudapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class BitmapUtil {

    //设置图片
    public static void bitmap(ImageView item,int map_id,int width,int height,Context context){
        //导入图片
        Bitmap bitmap= BitmapFactory.decodeResource(context.getResources(), map_id);
        // extractThumbnail scales and centre-crops to exactly width by height. For example, a
        // 200x100 source with 50x50 requested yields a 50x50 bitmap taken from the middle, not a
        // squashed image.
        Bitmap map = ThumbnailUtils.extractThumbnail(bitmap, width, height);
        //取出图标宽高，设置大小
        item.setImageBitmap(map);
    }
    // 循环设置图片
    public static void bitmap(ImageView[] items,int map_id,int width,int height,Context context){
        // An empty array skips the loop and changes nothing.
        int count = items.length;
        if(count > 0){
            for(int i=0; i<count; i++){
                //导入图片
                Bitmap bitmap= BitmapFactory.decodeResource(context.getResources(), map_id);
                // Decoded inside the loop, so every view gets its own Bitmap and the same resource
                // is decoded count times.
                Bitmap map = ThumbnailUtils.extractThumbnail(bitmap, width, height);
                //取出图标宽高，设置大小
                items[i].setImageBitmap(map);
            }
        }
    }

    //设置图片
    public static void bitmap(TextView item,int map_id,int width,int height,int direction,Context context){
        //导入图片
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), map_id);
        // setCompoundDrawables draws a drawable only with bounds already set, so the setBounds
        // call that follows is what gives the icon its on-screen size of width by height.
        BitmapDrawable drawable =  new BitmapDrawable(bitmap);
        //取出图标宽高，设置大小
        drawable.setBounds(0, 0, width, height);
        //设置图片
        switch (direction){
            // A direction outside 0 to 3 matches no case, and the view keeps its previous
            // drawables.
            case 0://上
                // Arguments run left, top, right, bottom, so top is the second slot. The null
                // sides also clear any drawable previously set there.
                item.setCompoundDrawables(null, drawable, null, null);
                break;
            case 1://下
                // Bottom is the fourth argument.
                item.setCompoundDrawables(null, null, null, drawable);
                break;
            case 2://左
                item.setCompoundDrawables(drawable, null, null, null);
                break;
            case 3://右
                item.setCompoundDrawables(null, null, drawable, null);
                break;
        }
    }
    // 循环设置图片
    public static void bitmap(TextView[] items,int map_id,int width,int height,int direction,Context context){
        // Same per-side placement as the single TextView overload, applied to each view in order.
        int count = items.length;
        if(count > 0){
            for(int i=0; i<count; i++){
                //导入图片
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), map_id);
                BitmapDrawable drawable =  new BitmapDrawable(bitmap);
                //取出图标宽高，设置大小
                drawable.setBounds(0, 0, width, height);
                //设置图片
                switch (direction){
                    case 0://上
                        items[i].setCompoundDrawables(null, drawable, null, null);
                        break;
                    case 1://下
                        items[i].setCompoundDrawables(null, null, null, drawable);
                        break;
                    case 2://左
                        items[i].setCompoundDrawables(drawable, null, null, null);
                        break;
                    case 3://右
                        items[i].setCompoundDrawables(null, null, drawable, null);
                        break;
                }
            }
        }
    }

    // 循环设置图片
    public static void bitmap(TextView[] items,int[] map_id,int[] width,int[] height,int direction,Context context){
        // map_id, width and height are read at index i, so each must be at least as long as items,
        // or an ArrayIndexOutOfBoundsException is thrown.
        int count = items.length;
        if(count > 0){
            for(int i=0; i<count; i++){
                //导入图片
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), map_id[i]);
                BitmapDrawable drawable =  new BitmapDrawable(bitmap);
                // Each view gets its own size. For example, width {20,30} makes the first icon 20
                // wide and the second 30 wide.
                drawable.setBounds(0, 0, width[i], height[i]);
                //设置图片
                switch (direction){
                    case 0://上
                        items[i].setCompoundDrawables(null, drawable, null, null);
                        break;
                    case 1://下
                        items[i].setCompoundDrawables(null, null, null, drawable);
                        break;
                    case 2://左
                        items[i].setCompoundDrawables(drawable, null, null, null);
                        break;
                    case 3://右
                        items[i].setCompoundDrawables(null, null, drawable, null);
                        break;
                }
            }
        }
    }

    // 循环设置图片
    public static void bitmap(TextView[] items,int[] map_id,int width,int height,int direction,Context context){
        // Only map_id is indexed per view, so it must be at least as long as items. Every icon
        // shares the same width and height.
        int count = items.length;
        if(count > 0){
            for(int i=0; i<count; i++){
                //导入图片
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), map_id[i]);
                //取出图标宽高，设置大小
                BitmapDrawable drawable = new BitmapDrawable(bitmap);
                drawable.setBounds(0, 0, width, height);
                //设置图片
                switch (direction){
                    case 0://上
                        items[i].setCompoundDrawables(null, drawable, null, null);
                        break;
                    case 1://下
                        items[i].setCompoundDrawables(null, null, null, drawable);
                        break;
                    case 2://左
                        items[i].setCompoundDrawables(drawable, null, null, null);
                        break;
                    case 3://右
                        items[i].setCompoundDrawables(null, null, drawable, null);
                        break;
                }
            }
        }
    }
    //设置图片
    public static void bitmap(Button item,int map_id,int width,int height,int direction,Context context){
        //导入图片
        Bitmap bitmap= BitmapFactory.decodeResource(context.getResources(), map_id);
        // Button extends TextView, so this repeats the single TextView logic, including leaving
        // the button unchanged for an unknown direction.
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        //取出图标宽高，设置大小
        drawable.setBounds(0, 0, width, height);
        //设置图片
        switch (direction){
            case 0://上
                item.setCompoundDrawables(null, drawable, null, null);
                break;
            case 1://下
                item.setCompoundDrawables(null, null, null, drawable);
                break;
            case 2://左
                item.setCompoundDrawables(drawable, null, null, null);
                break;
            case 3://右
                item.setCompoundDrawables(null, null, drawable, null);
                break;
        }
    }
}
