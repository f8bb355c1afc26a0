/*
 * Keeps a flat cache of downloaded images in a fixed external-storage folder, and small text blobs
 * (category data, hot searches, loading content) under DBOperate.path. It also seeds the category
 * data from the app assets. Image file names come from hashing the URL with either
 * MyHash.mixHashStr or String.hashCode, so saving and lookup must use the same scheme. saveData is
 * the shared writer and trims the folder when it holds 300 or more entries, while readData returns
 * null for a missing file. initCategory compares the version stored in the cached category file
 * with the bundled asset's version, and copies the asset over when the cached one is missing,
 * unparseable or older.
 */
package com.ralrolio.zyh.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.ralrolio.zyh.db.DBOperate;
import com.ralrolio.zyh.net.bean.shopHomepage.NonAirPromote;
import com.ralrolio.zyh.net.json.FastJsonTools;
import com.ralrolio.zyh.ui.nonAir.shop.CommonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.util.ByteArrayBuffer;

public class Files {
	
	
	/**
	 * Every image method builds its paths from this hard-coded root plus path.
	 */
	private static String sd_card = "/sdcard/";
	private static String path = "zyh/image/";
	private static String loadingContent = "LoadingContent";
	private static String categoryName = "category"; 
	private static String hotSearch = "HotSearch"; 
	
	//获得sdcard_path
	public static String getSDPath(){ 
	       File sdDir = null; 
	       // sdDir stays null when storage is not mounted, and the toString call below then throws
	       // NullPointerException.
	       boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在 
	       if(sdCardExist)   
	       {                               
	           sdDir = Environment.getExternalStorageDirectory();//获取跟目录 
	       } 
	       return sdDir.toString(); 
	       } 
	
	//创建文件夹
	public static void mkdir(Context context){
		File f = new File(CommonUtil.getRootFilePath() + Files.path);
		if (!f.exists()) {
			// mkdir creates only the last directory level, so the parent under getRootFilePath
			// must already exist. The second directory uses mkdirs, which also creates missing
			// parents.
			f.mkdir();
		}
		f = new File(sd_card + path);
		if(!f.exists()){
			f.mkdirs();
		}
	}

	public static String getImagePath(String name){
		String imagePath = sd_card + path + name;
		return imagePath;
	}
	
	public static File saveImage(String URL,byte[] data) throws IOException {
			// The file name is the mixHashStr hash of the URL, matching readImage, compare and
			// compareHashStr. The data is written through saveData, and the method returns null
			// rather than the written File.
			String name = MyHash.mixHashStr(URL);
			saveData(sd_card + path, name, data);
		return null;
	}
	
	public static File saveShareImage(String name, Bitmap bitmap) throws IOException {
		File file = new File(sd_card + path +name);
		FileOutputStream os;
		if (bitmap != null) {
			os = new FileOutputStream(file);
			// The bitmap is written as JPEG at quality 90. When bitmap is null nothing is written,
			// and the returned File may not exist.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os); // 将图片压缩到流中
			os.flush();
			os.close();
		}
		
		return file;
	}
	
	/**
	 * @param filename 为图片url
	 * @return
	 * @throws IOException
	 */
	public static byte[] readImage(String filename) throws IOException {
		String name = MyHash.mixHashStr(filename);
		byte[] tmp = readData(sd_card + path, name);
		return tmp;
	}
	
	private static byte[] readData(String path,String name) throws IOException {
		String paths = path + name;
		File file = new File(paths);
		if (file.exists()) {
			InputStream inputstream = new FileInputStream(file);
			ByteArrayBuffer buffer = new ByteArrayBuffer(1024);
			byte[] tmp = new byte[1024];
			int len = 0;
			// The file is read in 1 KB chunks until read returns -1, and the chunks are collected
			// in a growable buffer. A missing file gives null rather than an exception.
			while ((len = inputstream.read(tmp)) != -1) {
				buffer.append(tmp, 0, len);
			}
			inputstream.close();
			return buffer.toByteArray();
		}
		return null;
	}
	
	public static byte[] readData(String path) throws IOException {
		File file = new File(path);
		if (file.exists()) {
			InputStream inputstream = new FileInputStream(file);
			ByteArrayBuffer buffer = new ByteArrayBuffer(1024);
			byte[] tmp = new byte[1024];
			int len = 0;
			while ((len = inputstream.read(tmp)) != -1) {
				buffer.append(tmp, 0, len);
			}
			inputstream.close();
			return buffer.toByteArray();
		}
		return null;
	}
	
	/**
	 * @param path 为要存储的文件夹
	 * @param fileName 对应的图片文件名，去掉特殊字符
	 * @param data 文件数据
	 * @return
	 * @throws IOException
	 */
	private static File saveData(String path,String fileName,byte[] data) throws IOException {
		File file = new File(path + fileName);
		if(!file.exists()){
			file.createNewFile();
		}
		// Eviction runs before the write: when the folder lists 300 or more entries, the first ten
		// in listFiles order are deleted. listFiles gives no guaranteed order, so this is not
		// oldest-first and can hit the file just created above, which the write below then
		// recreates.
		File[] tempList = new File(path).listFiles();
		if (tempList != null && tempList.length >= 300) {
			for (int i = 0; i < 10; i++) {
				String str = tempList[i].getName();
				deleteTempFile(path + str);
			}
		}
		// Opening the stream truncates any existing content, so the file holds exactly data
		// afterwards.
		FileOutputStream outStream = new FileOutputStream(file);
		outStream.write(data);
		outStream.close();
		return file;
	}
	
	//删除临时图片
	public static void deleteTempFile(String path) throws IOException {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	public static boolean compare(String url) {
		String name = MyHash.mixHashStr(url);
		String paths = sd_card + path + name;
		return compareTools(paths);
	}
	
	public static void saveImageHashCode(String url, byte[] data) throws IOException {
		// Names built from String.hashCode differ from mixHashStr names, so files saved here are
		// found only through compareHashCode.
		String name = String.valueOf(url.hashCode());
		saveData(sd_card + path, name, data);
	}
	
	/**
	 * The File is returned without an existence check, so callers must test exists() themselves.
	 */
	public static File compareHashCode(String url) {
		String name = String.valueOf(url.hashCode());
		String paths = sd_card + path + name;
		File file = new File(paths);
		return file;
	}
	
	public static File compareHashStr(String url){
		String name = MyHash.mixHashStr(url);
		String paths = sd_card + path + name;
		File file = new File(paths);
		return file;
	}
	
	public static void initCategory(Context c){
		if(!compareCategory()){
			writeCategory(c,DBOperate.path, Files.categoryName);
		}else{
			 String version = getCategoryVersion();
			 new File(DBOperate.path,Files.categoryName);
			try {
				InputStream inStream = c.getAssets().open(Files.categoryName);
				String data;
				try {
					data = inputStream2String(inStream);
				} finally {
					inStream.close();
				}
				if(data != null){
					NonAirPromote nap = FastJsonTools.parseObject(data, NonAirPromote.class);
					String date = nap.getV_category();
					// compare_date returns false when the cached version is older than the asset's
					// v_category or is null or unparseable, and in each of those cases the asset
					// is copied over the cached file.
					final boolean compare = Files.compare_date(version, date);
						if(!compare){
							writeCategory(c,DBOperate.path, Files.categoryName);
						}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	private static String inputStream2String(InputStream in) throws IOException{    
        ByteArrayBuffer out = new ByteArrayBuffer(4096);    
        byte[] b = new byte[4096];    
        for (int n; (n = in.read(b)) != -1;) {    
            out.append(b, 0, n);    
        }    
        // The bytes are decoded with the platform default charset, which is UTF-8 on Android, the
        // same charset the read methods pass explicitly.
        return new String(out.toByteArray());  
	}
	
	private static void writeCategory(Context c,String dbpath,String dbname){
		
		File file = new File(dbpath + dbname);
		try {
			// The old copy is deleted first and the asset is streamed over in 1 KB chunks. Any
			// exception is swallowed, so a failure part-way can leave a partial file or none at
			// all.
			if(file.exists()){
				file.delete();
			}
			InputStream inStream = c.getAssets().open(dbname);
			FileOutputStream fout = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = inStream.read(buffer)) != -1) {
				fout.write(buffer, 0, len);
			}
			inStream.close();
			fout.close();
		} catch (Exception e) {
		}
	}
	
	private static boolean compare_date(final String date1, final String date2) {
		final DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		boolean z = false;
		try {
			final Date d1 = df.parse(date1);
			final Date d2 = df.parse(date2);
			// This returns true when date1 is at or after date2, with both read as yyyy-MM-dd
			// HH:mm:ss. Any parse error leaves the result false.
			if (d1.getTime() >= d2.getTime()) {
				z = true;
			}
		} catch (final Exception exception) {
			exception.printStackTrace();
		}
		return z;
	}

	private static String getCategoryVersion(){
		String version = null;
		try {
			String data = Files.readCategory();
			if(data != null){
				NonAirPromote nap = FastJsonTools.parseObject(data, NonAirPromote.class);
				version = nap.getV_category();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return version;
	}
	
	public static void saveCategory(String data) throws IOException{
		// getBytes uses the default charset (UTF-8 on Android), which is what readCategory decodes
		// with.
		saveData(DBOperate.path, Files.categoryName, data.getBytes());
	}
	
	public static void saveHotSearch(String data) throws IOException{
		saveData(DBOperate.path, Files.hotSearch, data.getBytes());
	}
	
	public static String readCategory() throws IOException{
		String data = null;
		byte[] tmp = readData(DBOperate.path, Files.categoryName);
		if(tmp != null){
			data = new String(tmp, "UTF-8"); 
		}
		return data;
	}
	
	public static void saveLoadingContent(String data)throws IOException{
		saveData(DBOperate.path, Files.loadingContent, data.getBytes());
	}
	
	public static String readLoadingContent() throws IOException{
		String data = null;
		byte[] tmp = readData(DBOperate.path, Files.loadingContent);
		if(tmp != null){
			data = new String(tmp, "UTF-8"); 
		}
		return data;
	}
	
	public static String readHotSearch() throws IOException{
		String data = null;
		byte[] tmp = readData(DBOperate.path, Files.hotSearch);
		if(tmp != null){
			data = new String(tmp, "UTF-8"); 
		}
		return data;
	}
	
	public static boolean compareCategory(){
		String paths = DBOperate.path + Files.categoryName;
		return compareTools(paths);
	}
	
	public static boolean compareTools(String paths){
		File file = new File(paths);
		return file.exists();
	}
}
