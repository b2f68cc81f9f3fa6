/*
 * Caches bitmaps under the last path segment of their URL in two stores. App-private files hold
 * PNG bytes wrapped in Java serialization (saveBitmap, getBitmap); plain PNG files sit in
 * ContentData.BASE_PICS (saveBitmap2, getBitmap2, isFileExist). Each reader understands only its
 * own writer's format, so the pairs must not be mixed. Errors are printed and give null or no file
 * rather than being thrown.
 */
package com.lib.utils.myutils.myVolleyUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lib.utils.myutils.util.ContentData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class VolleyCom {
	
	
	/** 保存图片 */
	public static void saveBitmap(Bitmap b,String urlpath,Context context) {
		String filename = urlpath.substring(urlpath.lastIndexOf("/")+1);
		//创建一个字节数组输出流
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		//设置位图的压缩格式，质量为100%，并放入字节数组输出流中
		b.compress(Bitmap.CompressFormat.PNG, 100, baos);
		//将字节数组输出流转化为字节数组byte[]
		byte[] byteArray = baos.toByteArray();
		
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			// MODE_PRIVATE replaces any earlier file with this name.
			fos = context.openFileOutput(filename, context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			// The array is written as a serialized object, which is why getBitmap reads it back
			// with ObjectInputStream.
			oos.writeObject(byteArray);
			oos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(fos != null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(oos != null){
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 获取图片 */
	public static Bitmap getBitmap(String urlpath,Context context) {
		Bitmap bitmap = null;
		String filename = urlpath.substring(urlpath.lastIndexOf("/")+1);
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = context.openFileInput(filename);
			ois = new ObjectInputStream(fis);
			// A file that does not hold a serialized byte array makes this throw, so the method
			// returns null.
			byte[] data = (byte[]) ois.readObject();
			bitmap = BitmapFactory.decodeByteArray(data,0,data.length);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
			if(fis != null){
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(ois != null){
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/** 保存图片 */
	public static void saveBitmap2(Bitmap b,String urlpath) {

		String filename = urlpath.substring(urlpath.lastIndexOf("/")+1);
		// If the BASE_PICS directory does not exist, the stream cannot be opened and nothing is
		// saved.
		File file = new File(ContentData.BASE_PICS+"/"+ filename);
		FileOutputStream fos = null;
		try {
			fos =  new FileOutputStream(file);
			b.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(fos != null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 获取图片 */
	public static Bitmap getBitmap2(String urlpath) {
		Bitmap bitmap = null;
		String filename = urlpath.substring(urlpath.lastIndexOf("/")+1);
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(ContentData.BASE_PICS+"/"+filename);
			int till = fis.available();
			// available() is taken as the file size, and the whole file is read into one buffer.
			byte[] buffer = new byte[till];
			fis.read(buffer);
			fis.close();
			bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
			if(fis != null){
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/** 判断文件是否存在 */
	public static  boolean isFileExist(String urlpath){
		String filename = urlpath.substring(urlpath.lastIndexOf("/")+1);
		File file = new File(ContentData.BASE_PICS+"/"+ filename);
		// Checks only the BASE_PICS store, not files written by saveBitmap.
		return file.exists();
	}

}
