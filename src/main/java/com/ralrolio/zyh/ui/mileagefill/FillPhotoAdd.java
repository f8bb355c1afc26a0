/*
 * An Android activity that gets a receipt photo from the camera or the gallery, shows it, and
 * uploads it with the current user's details. onCreate can start UseCameraActivity (request 103)
 * or the system image picker (request 104). onActivityResult decodes the returned file into the
 * shared `bitmap` field, scaled down to about screen width. Submitting writes that bitmap to a
 * JPEG on a worker thread, uploads it, and posts a status to the main-thread handler. The handler
 * turns the server code into a toast, a confirmation dialog or a finish with RESULT_OK. A static
 * two-level bitmap cache (hard LRU map plus soft references) is served by getBitmap and putBitmap.
 */
package com.ralrolio.zyh.ui.mileagefill;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.net.bean.FillImage;
import com.ralrolio.zyh.net.bean.UserinfoBean;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.tools.Files;
import com.ralrolio.zyh.tools.MyOnClickListener;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.ralrolio.zyh.ui.camera.UseCameraActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 拍照,拍摄小票
 */
public class FillPhotoAdd extends BaseActivity {
	File file;
	private String mCurrentPhotoPath;
	private ImageView imageView;
	private Button _submit, _remake, _cancel;

	/**
	 * Taken from the intent extra; decides whether a "501" upload result shows the prompt dialog
	 * or finishes at once.
	 */
	boolean isHomePage;
	private LoadingDialog loading;
	private Dialog photoDialog;
	private Button photo_prompt_dialog_confirm;
	// 图片路径，用于上传
	private String uploadPath;

	String uri;
	// 图片临时图片 bitmap，用于后期处理
	Bitmap bitmap = null;
	/**
	 * Written by the upload thread before it sends its message, so the handler reads the value
	 * from that upload.
	 */
	private FillImage fillImage;
	/**
	 * Built at the end of onCreate; submit's worker thread uses it for the upload.
	 */
	private AppContext net = null;
	private SharedPreferences mBaseSettings;

	// 图片存放的文件夹名称
	private static final String zyh = "/zyh/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fill_photo);
		findViewById();
		// Restores the path stored by onSaveInstanceState under the same key.
		if (savedInstanceState != null) {
			mCurrentPhotoPath = savedInstanceState.getString("ImageFilePath");
		}

		Intent intent = getIntent();
		// The default of 1 matches neither 103 nor 104, so without the extra nothing is launched.
		int photo = intent.getIntExtra("photo", 1);
		isHomePage = intent.getBooleanExtra("isHomePage", false);
		mBaseSettings = PreferenceManager.getDefaultSharedPreferences(this);
		
		// The "photo" preference reads true when unset. It is committed as false before a picker
		// starts, so a later onCreate that still reads false only shows the layout and starts
		// neither camera nor gallery.
		boolean isphoto = mBaseSettings.getBoolean("photo", true);
		if(isphoto){
			mBaseSettings.edit().putBoolean("photo", false).commit();
			if (photo == 103) {// 拍照
				// 启动相机应用程序来获取图片
				Intent intentt = new Intent(this, UseCameraActivity.class);
				startActivityForResult(intentt, 103);
			} else if (photo == 104) {// 从相册中选择照片
				// The picker returns a content URI, which the 104 branch of onActivityResult
				// resolves to a file path.
				Intent getImage = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(getImage, 104);
			}
		}
		net = new AppContext();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("ImageFilePath", mCurrentPhotoPath);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		CheckResourcesRecovery.onResumeRecovery(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
		CheckResourcesRecovery.onStopRecovery(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	public static String getAlbumName() {
		return "sheguantong";
	}

	private void findViewById() {
		imageView = (ImageView) findViewById(R.id.fill_photo_image);
		_submit = (Button) findViewById(R.id.fill_photo_submit);
		_remake = (Button) findViewById(R.id.fill_photo_remake);
		_cancel = (Button) findViewById(R.id.fill_photo_cancel);

		_submit.setOnClickListener(onclick);
		_remake.setOnClickListener(onclick);
		_cancel.setOnClickListener(onclick);

	}

	/**
	 * One listener serves the three layout buttons and the confirm button inflated in
	 * photoPromptDialog.
	 */
	MyOnClickListener onclick = new MyOnClickListener() {

		@Override
		public void onMyClick(View v) {
			switch (v.getId()) {
			case R.id.fill_photo_submit:// 提交
				MobclickAgent.onEvent(FillPhotoAdd.this, "dj012");
				// bitmap is null when nothing was decoded or decoding ran out of memory, so an
				// upload only starts with an image.
				if (bitmap != null) {
					try {
						UserinfoBean.UserinfoResult userinfo = ((ZYHApplication) getApplication()).getUserinfo();
						// With no cached user info the click does nothing, not even a toast.
						if (userinfo != null) {
							submit(userinfo.getCardNum(), userinfo.getCRMMemberId(), userinfo.getIncentiveLevel(),
									userinfo.getENfirstName(), userinfo.getENlastName(), userinfo.getCNFirstName(),
									userinfo.getCNLastName());
						}
					} catch (Exception e) {
						e.printStackTrace();
						out();
					}

				} else {
					ZYHThoast.notify(FillPhotoAdd.this, "数据有误,无法上传");
				}

				break;
			case R.id.fill_photo_remake:// 重新拍摄
				try {
					Intent intentt = new Intent(FillPhotoAdd.this, UseCameraActivity.class);
					// Retaking reuses request code 103, so the result goes through the same camera
					// branch, which recycles the old bitmap first.
					startActivityForResult(intentt, 103);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.fill_photo_cancel://取消
				exit();
				break;
			// This case is only reached after photoPromptDialog has created photoDialog and wired
			// this button.
			case R.id.photo_prompt_dialog_confirm://确定
				if (photoDialog.isShowing()) {
					photoDialog.dismiss();
				}
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				exit();
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The previous bitmap is freed before any result is handled, even a cancelled one.
		recycle();
		// Result codes other than RESULT_OK and RESULT_CANCELED fall through the switch and leave
		// the activity as it is.
		switch (resultCode) {
		case RESULT_OK:// 处理拍照和相册选取错误问题
			if (requestCode == 103) {
				try {
					// The camera screen returns the saved file path in "image_path". A null data
					// intent throws here and ends in the catch, which cancels.
					String path = data.getStringExtra("image_path");
					if (path != null) {
						// 获取图片
						createOriginalBitmap(path);
						// If decoding failed, the gallery save is skipped and the view is given
						// null.
						if (bitmap != null) {
							// 保存在相册
							ScannerUtils.saveImageToGallery(FillPhotoAdd.this, bitmap);
						}
						imageView.setImageBitmap(bitmap);
					} else {
						Intent intent = new Intent();
						setResult(RESULT_CANCELED, intent);
						exit();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Intent intent = new Intent();
					setResult(RESULT_CANCELED, intent);
					exit();
				}
			} else if (requestCode == 104 && data != null) {
				try {
					Uri contentUri = data.getData();
					String[] projection = { MediaStore.Images.Media.DATA };
					// The DATA column gives a file-system path, because createOriginalBitmap
					// decodes from a path rather than a URI.
					Cursor cursor = getContentResolver().query(contentUri, projection, null, null, null);
					String filePath;
					try {
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						filePath = cursor.getString(column_index);
					} finally {
						cursor.close();
					}
					createOriginalBitmap(filePath);
					initImage(null);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();

				}
			} else {
				Intent intent = new Intent();
				setResult(RESULT_CANCELED, intent);
				exit();
			}
			break;
		case RESULT_CANCELED:
			Intent intent = new Intent();
			setResult(RESULT_CANCELED, intent);
			exit();
			break;
		}
	}

	// 显示图片
	private void initImage(String path) {
		imageView.setImageBitmap(bitmap);
	}

	public static void galleryAddPic(Context mContext, String filepath) {
	}

	/**
	 * 上传图片获取Id
	 * 
	 * @param cardNum
	 * @param userID
	 * @param cardType
	 */
	private void submit(final String cardNum, final String userID, final int cardType, final String ENFirstName, final String ENLastName,
			final String CNFirstName, final String CNLastName) {
		// The loading dialog has no close button; the handler dismisses it when the worker reports
		// back.
		loading = new LoadingDialog(this, "上传中...");
		loading.setInvisibleCloseButton();
		loading.setOnKeyListener(new ProgressListener());
		loading.show();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				try {

					// Runs on the worker thread and reads the bitmap field as it stands when the
					// thread gets there.
					uploadPath = saveImage(bitmap);
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("MemberNumber", cardNum);
					params.put("CRMMemberId", userID);
					params.put("cardType", cardType);
					params.put("ENFirstName", ENFirstName);
					params.put("ENLastName", ENLastName);
					params.put("CNFirstName", CNFirstName);
					params.put("CNLastName", CNLastName);

					fillImage = net.uploadPictures(FillPhotoAdd.this, params, uploadPath);
					msg.what = 1;
				} catch (Exception e) {
					String errMessage = e.getMessage();
					// An exception message of exactly "shutdown" maps to -2, which msgToast
					// ignores without a toast. Any other failure maps to -1, shown as a network
					// error.
					if (errMessage != null && errMessage.equals("shutdown")) {// 关闭服务器
						msg.what = -2;
					} else {
						msg.what = -1;
					}
					e.printStackTrace();
				}
				// The result is posted before the temporary JPEG is deleted, so the UI reacts
				// while the file is still being removed.
				handler.sendMessage(msg);

				try {
					if (uploadPath != null) {
						// Reached whether or not the upload succeeded, so the JPEG from saveImage
						// never stays behind after an attempt.
						Files.deleteTempFile(uploadPath);// 删除指定路径的临时文件
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		new Thread(runnable).start();

	}

	/**
	 * Built during activity construction on the main thread, so handleMessage runs on the UI
	 * thread and may touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			dialogDismiss();
			switch (msg.what) {
			case 1:
				MobclickAgent.onEvent(FillPhotoAdd.this, "tjcg006");
				// A successful call that produced no result object is shown like a network error
				// ("102").
				if (fillImage != null) {
					msgToast(fillImage.getType());
				} else {
					msgToast("102");
				}
				break;
			case -1://后台服务连接异常
				msgToast("102");
				break;
			case -2://关闭服务器
				msgToast("-2");
				break;
			}
		}
	};

	private void dialogDismiss() {
		// Dismisses only while the activity is not finishing, so the dialog is not touched during
		// teardown.
		if (loading != null && loading.isShowing() && this != null && !isFinishing()) {
			loading.dismiss();
		}
	}

	/**
	 * 转化成相应的提示语
	 * 
	 * @param msg
	 */
	private void msgToast(String msg) {
		// Codes: "501" is success, "102" is a network error, "-2" is silent, and "502", any other
		// code and null all show submit_failed.
		if (msg != null) {
			if (msg.equals("501")) {
				// From the home page the confirm button of the dialog sets RESULT_OK. Otherwise
				// the result is set and the activity exits right after the toast.
				if (isHomePage) {
					photoPromptDialog();
				} else {
					ZYHThoast.notify(FillPhotoAdd.this, R.string.toast_fillPhotoAdd_success);
					// 状态消息
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					exit();
				}

			} else if (msg.equals("502")) {
				ZYHThoast.notify(FillPhotoAdd.this, R.string.submit_failed);
			} else if (msg.equals("102")) {
				ZYHThoast.notify(FillPhotoAdd.this, R.string.toast_error_web);
			} else if (msg.equals("-2")) {
				return;

			} else {
				ZYHThoast.notify(FillPhotoAdd.this, R.string.submit_failed);
			}
		} else {

			ZYHThoast.notify(FillPhotoAdd.this, R.string.submit_failed);
		}
	}

	/**
	 * 保存bitmap图片
	 * 
	 * @param bitmap
	 * @return 保存后的文件路径
	 */

	private String saveImage(Bitmap bitmap) {
		File file = null;
		try {
			// makdirs may first empty the folder, so the new file is written into a directory with
			// at most five other files.
			String dir = makdirs();
			file = new File(dir + getPhotoFileName());
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			try {
				// JPEG at quality 70, a smaller file than the in-memory bitmap, for upload.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
			} finally {
				if (fos != null) {
					fos.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			out();
		}
		return file.getAbsolutePath();

	}

	/**
	 * 判断存放图片的文件夹是否存在,不存在则创建对应的文件夹
	 * 
	 * @return
	 * @throws IOException
	 */
	public static String makdirs() throws IOException {
		// Images go under "/zyh/" at the root of external storage. The returned path ends with a
		// slash, so a file name can be appended directly.
		File sdcardDir = Environment.getExternalStorageDirectory();
		//请查看变量 zyh ，如果保存图片改变请修改变量以区分开来
		String path = sdcardDir.getPath() + zyh;
		File path1 = new File(path);
		if (!path1.exists()) {
			// 若不存在，创建目录
			path1.mkdirs();
		}
		// 查看是否存放记录超过5张,否-返回路径
		File[] tempList = path1.listFiles();
		// With six or more entries, all are deleted before returning. Five files give a sixth on
		// this save, and the next call clears all six, so the folder never holds more than six
		// files after a save.
		if(tempList.length>=6){
			for (int i = 0; i < tempList.length; i++) {// 达到6张则全部删除
				String fileName = tempList[i].getName();
				deleteTempFile(path + fileName);
			}
		return path;
		}else{
			return path;
		}
		
	}

	/**
	 * 删除指定文件
	 * 
	 * @param path
	 * @throws IOException
	 */

	public static void deleteTempFile(String path) throws IOException {
		File file = new File(path);
		// A missing file is a no-op, and the boolean returned by delete() is ignored.
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 使用当前系统时间作为上传图片的名称
	 */

	public static String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'IMG' is literal text. Two saves within the same second get the same name,
		// and the later one overwrites the earlier.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	// 清空资源
	private void recycle() {
		try {
			// The isRecycled check avoids recycling twice. Nulling the field makes submit and
			// other null checks treat the image as gone.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		recycle();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls exit() and then still passes the event on to the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 处理图片，按屏幕宽度缩放后生成bitmap
	 * 
	 * @param path
	 */
	private void createOriginalBitmap(String path) {
		// 获取屏幕尺寸
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// 只读取图片的长和宽
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		opt.inJustDecodeBounds = true;
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeFile(path, opt);
		int imageWidth = opt.outWidth;
		int imageHeight = opt.outHeight;

		// be is the smallest integer for which the longer side divided by be is at most the screen
		// width. Example: a 4000 px side on a 1080 px wide screen gives 4000/3 = 1333 and then
		// 4000/4 = 1000, so be = 4. An unreadable file reports -1, so the loop never runs and be
		// stays 1.
		int w = imageWidth > imageHeight ? imageWidth : imageHeight;
		int be = 1;
		while (w / be > displayMetrics.widthPixels) {
			be++;
		}
		// 按缩放比例解码
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = be;// 压缩大小
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inJustDecodeBounds = false;
		try {
			// Out-of-memory is swallowed, leaving bitmap as it was, which after recycle() in
			// onActivityResult is null.
			bitmap = BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {

		}
	}

	/**
	 * 根据目标宽高计算图片的缩放比例
	 * 
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		// Example: a 3000 wide by 4000 high source with a 1000 by 1000 target gives a heightRatio
		// of 4 and a widthRatio of 3, so 3 is returned. A source no larger than the target returns
		// 1.
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			// 计算出实际宽高和目标宽高的比率
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
			// 一定都会大于等于目标的宽和高。
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * 照片提交审核变为待审核状态dialog
	 */
	private void photoPromptDialog() {
		// The confirm button is wired to the shared click listener, whose confirm case dismisses
		// this dialog and finishes with RESULT_OK.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View dialogview = inflater.inflate(R.layout.photo_prompt_dialog, null);
		photo_prompt_dialog_confirm = (Button) dialogview.findViewById(R.id.photo_prompt_dialog_confirm);
		photo_prompt_dialog_confirm.setOnClickListener(onclick);

		photoDialog = new Dialog(this, R.style.dialog);
		photoDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		photoDialog.setContentView(dialogview);
		photoDialog.setOnKeyListener(new ProgressListener());
		photoDialog.setCanceledOnTouchOutside(false);
		Window dialogWindow = photoDialog.getWindow();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = photoDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		// On a 1080 px wide screen the dialog is 972 px wide. Outside touches do not cancel it.
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		dialogWindow.setAttributes(p);
		photoDialog.show();
	}

	/*********************** 缓存 ****************************************************/
	private static final int HARD_CACHE_CAPACITY = 16;

	/**
	 * In access order (third argument true) the least recently used entry is eldest, with an
	 * initial capacity of 8 and a load factor of 0.75.
	 */
	private static final HashMap<String, Bitmap> sHardBitmapCache = new LinkedHashMap<String, Bitmap>(HARD_CACHE_CAPACITY / 2,
			0.75f, true) {

		private static final long serialVersionUID = -57738079457331894L;

		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
			// Checked after each insert, so the 17th distinct entry pushes the least recently used
			// one into the soft cache and keeps the hard map at 16.
			if (size() > HARD_CACHE_CAPACITY) {
				// Entries push-out of hard reference cache are transferred to
				// soft reference cache
				sSoftBitmapCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));

				return true;
			} else
				return false;
		}
	};

	/** Soft cache for bitmaps kicked out of hard cache */
	private static final ConcurrentHashMap<String, SoftReference<Bitmap>> sSoftBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
			HARD_CACHE_CAPACITY / 2);

	/**
	 * Looks in the hard map under its lock, then in the soft map without the lock. A soft entry
	 * whose bitmap was collected is removed, and a miss in both returns null.
	 */
	public Bitmap getBitmap(String id) {
		// First try the hard reference cache
		synchronized (sHardBitmapCache) {
			final Bitmap bitmap = sHardBitmapCache.get(id);
			if (bitmap != null) {
				// Bitmap found in hard cache
				// Move element to the most recently used position, so that it is removed last
				sHardBitmapCache.remove(id);
				sHardBitmapCache.put(id, bitmap);
				return bitmap;
			}
		}
		// Then try the soft reference cache
		SoftReference<Bitmap> bitmapReference = sSoftBitmapCache.get(id);
		if (bitmapReference != null) {
			final Bitmap bitmap = bitmapReference.get();
			if (bitmap != null) {
				// Bitmap found in soft cache
				return bitmap;
			} else {
				// Soft reference has been Garbage Collected
				sSoftBitmapCache.remove(id);
			}
		}

		return null;
	}

	/**
	 * Inserting can evict into the soft map through removeEldestEntry. An older soft entry for the
	 * same id is left in place, but getBitmap checks the hard map first.
	 */
	public void putBitmap(String id, Bitmap bitmap) {
		synchronized (sHardBitmapCache) {
			if (sHardBitmapCache != null)
				sHardBitmapCache.put(id, bitmap);
		}
	}

}
