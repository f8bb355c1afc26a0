/*
 * Lets the user pick a city and returns the choice to the caller through setResult. The choice can
 * be the current location, a hot city or any city in the local database. The list always starts
 * with one located-city row built by initCity; queryCity then adds the hot and full city lists in
 * the background and installs the adapter. If the application has no usable location, InitLBS is
 * started, and onLBSLocationListener later rewrites that first row in place. Typing in the filter
 * box swaps the grouped list for a second list of matches, and every way out goes through
 * startMyActivity.
 */
package com.ralrolio.zyh.ui.nonAir;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.lbs.InitLBS;
import com.ralrolio.zyh.lbs.OnLBSLocationListener;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.pickview.db.DBService;
import com.ralrolio.zyh.ui.rights.tools.MyLetterListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description 添加城市搜索功能
 * </p>
 * 
 */
public class LocationCityActivity extends BaseActivity implements
		View.OnClickListener, OnLBSLocationListener {

	private ImageButton ib_left;
	private EditText filter_edit;// 筛选输入框
	private ListView lv_location;
	private ImageView iv_delete;
	private FrameLayout fl_listview;

	private LinearLayout title_layout;
	private TextView title;
	private TextView tv_dialog;
	private MyLetterListView sidrbar;
	private ListView lv_select_location;

	private LocationCitySelectAdapter selectAdapter;
	private LocationCityAdapter adapter;
	/**
	 * Holds the located city's data; longitude and latitude are stored as strings made by
	 * String.valueOf from the location's doubles.
	 */
	private String cityname, citycode, longitude, latitude;
	/**
	 * Backs the main ListView: index 0 is the located-city row, followed by the hot cities and
	 * then all cities.
	 */
	private List<LocationCity> initCitys;
	/**
	 * Holds the located-city row until a selection is made. startMyActivity reads its coordinates,
	 * so whichever city this field holds supplies the longitude and latitude that are returned.
	 */
	private LocationCity city = null;
	private TextView tv_empty;


	private List<LocationCity> hotLocationCity;
	private LoadingDialog loading;
	/**
	 * Static, so once queryCity fills it, later instances of this activity reuse it instead of
	 * querying the database again; filterData searches only this list.
	 */
	private static List<LocationCity> locationCity;
	private InitLBS initlbs;
	private BDLocation bDLocation = null;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard hidden when the screen opens, even though the filter box is an
		// EditText.
		this
				.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_location_city);
		// Reuses the location the application already holds. The city name is looked up in the
		// local map by city code, falling back to the location's own city name. Only a missing
		// location or a missing code starts a new LBS request.
		bDLocation = ((ZYHApplication) getApplication()).getBDLocation();
		if(bDLocation != null){
			citycode = bDLocation.getCityCode();
			longitude = String.valueOf(bDLocation.getLongitude());
			latitude = String.valueOf(bDLocation.getLatitude());
		
			if(citycode!=null){
				cityname = DBService.getAllLocationMap(this).get(citycode);
				if(cityname == null){
					cityname = bDLocation.getCity();
				}
			}else if (citycode == null){
				locationCity();
			}
		}else{
			locationCity();
		}
		
		// initCity must run before queryCity, because the background task appends to the list that
		// initCity creates.
		initView();
		//初始化数据
		initCity();
		queryCity();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// initlbs is non-null only when onCreate started a location request, so these lifecycle
		// hooks touch it only in that case.
		if (initlbs != null) {
			initlbs.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		CheckResourcesRecovery.onResumeRecovery(this);
		if(initlbs != null){
			initlbs.start();
		}
	}
	

	@Override
	protected void onStop() {
		super.onStop();
		CheckResourcesRecovery.onStopRecovery(this);
	}

	/**
	 * 初始化city
	 */
	private void initCity() {

		initCitys = new ArrayList<LocationCity>();
		// Without a name yet, the row shows a placeholder with empty code and coordinates. The
		// item click listener ignores taps on it until the location callback replaces the name.
		if (cityname == null) {
			city = new LocationCity();
			city.setName("正在定位城市…");
			city.setCode("");
			city.setPinyin("定位");
			city.setLongitude("");
			city.setLatitude("");
		} else {
			city = new LocationCity();
			city.setName(cityname);
			city.setCode(citycode);
			city.setPinyin("定位");
			city.setLongitude(longitude);
			city.setLatitude(latitude);
		}
		initCitys.add(city);
	}

	private void initView() {
		ib_left = (ImageButton) findViewById(R.id.ib_left);
		ib_left.setOnClickListener(this);
		iv_delete = (ImageView) findViewById(R.id.iv_delete);
		iv_delete.setOnClickListener(this);
		filter_edit = (EditText) findViewById(R.id.filter_edit);
		filter_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().length() > 0) {
					iv_delete.setVisibility(View.VISIBLE);
				} else {
					iv_delete.setVisibility(View.INVISIBLE);

				}
				// Filters again on every keystroke; clearing the box brings back the full list.
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		fl_listview = (FrameLayout) findViewById(R.id.fl_listview);
		lv_location = (ListView) findViewById(R.id.lv_location);
		lv_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				city = (LocationCity) adapter.getItem(position);
				// Taps on the placeholder row or the location-failure row are ignored, so a result
				// is never returned without a real city.
				if (city.getName().equals("正在定位城市…")
						|| city.getName().equals("无法获得当前城市,请选择城市")) {
					return;
				}
				MobclickAgent.onEvent(LocationCityActivity.this, "fh006");
				pageJump(city);
			}
		});

		title_layout = (LinearLayout) findViewById(R.id.title_layout);
		title = (TextView) findViewById(R.id.title);
		tv_dialog = (TextView) findViewById(R.id.tv_dialog);
		sidrbar = (MyLetterListView) findViewById(R.id.sidrbar);

		lv_select_location = (ListView) findViewById(R.id.lv_select_location);
		tv_empty = (TextView)findViewById(R.id.tv_empty);
		lv_select_location.setEmptyView(tv_empty);
		lv_select_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MobclickAgent.onEvent(LocationCityActivity.this, "fh007");
				city = (LocationCity) selectAdapter.getItem(position);
				pageJump(city);
			}
		});
		sidrbar
				.setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						// Letters missing from alphaIndexer are ignored. An index of 1, the entry
						// just after the located-city row, scrolls to 0 instead, so that row stays
						// visible too.
						if (adapter.alphaIndexer.get(s) != null) {
							int position = adapter.alphaIndexer.get(s);
							if (position == 1) {
								lv_location.setSelection(0);
							} else {
								lv_location.setSelection(position);
							}
						}
					}
				});
	}
	/**
	 * 定位结果回调
	 */

	@Override
	public void onLBSLocationListener(BDLocation location) {
		// A location without a city code keeps its coordinates but takes the failure text as its
		// name. A null location keeps the coordinates it had before.
		if (location != null) {
			citycode = location.getCityCode();
			longitude = String.valueOf(location.getLongitude());
			latitude = String.valueOf(location.getLatitude());
			if (citycode != null) {
				cityname = DBService.getAllLocationMap(this).get(
						location.getCityCode());
				if (cityname == null) {
					cityname = location.getCity();
				}
			} else {
				cityname = "无法获得当前城市,请选择城市";
			}
			city.setCode(location.getCityCode());
		} else {
			cityname = "无法获得当前城市,请选择城市";
		}
		// Once the list is shown, the first adapter item is edited in place and the whole list is
		// refreshed. Before that, the row from initCity is edited, and the adapter that queryCity
		// creates picks it up.
		if (adapter != null) {
			city = (LocationCity) adapter.getItem(0);
		}
		city.setName(cityname);
		city.setLongitude(longitude);
		city.setLatitude(latitude);
		if (adapter != null) {
			adapter.updateListView(initCitys);
		}
	}
	
	/**
	 * 初始化查询城市数据库获得地址
	 */
	private void queryCity() {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				// Closing the loading dialog leaves the screen through startMyActivity with no
				// city name or code.
				loading = new LoadingDialog(LocationCityActivity.this, null);
				loading.setOnKeyListener(new ProgressListener());
				loading
						.setOnCloseDialogListener(new LoadingDialog.OnCloseDialogListener() {
							@Override
							public void onCloseDialog() {
								startMyActivity(null, null);
							}
						});
				loading.show();
			}

			@Override
			protected Void doInBackground(Void... params) {
				// Each list is loaded only while it is still null, so repeat runs reuse it. This
				// code runs off the main thread and only fills lists, never views.
				if (hotLocationCity == null) {
					hotLocationCity = DBService
							.getHotLocationCitys(LocationCityActivity.this);
				}
				if (locationCity == null) {
					locationCity = DBService
							.getAllLocationCitys(LocationCityActivity.this);
				}
				initCitys.addAll(hotLocationCity);
				initCitys.addAll(locationCity);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (loading != null && loading.isShowing()
						&& LocationCityActivity.this != null
						&& !LocationCityActivity.this.isFinishing()) {
					loading.dismiss();
				}
				// The adapter is created only once, and the letter sidebar is made visible only
				// here, after the list has been filled.
				if (adapter == null) {
					adapter = new LocationCityAdapter(
							LocationCityActivity.this, initCitys);
					lv_location.setAdapter(adapter);
					sidrbar.setVisibility(View.VISIBLE);
				} 
			}
		}.execute();
	}
	

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// Empty text brings back initCitys. Otherwise matches come only from the full city list,
		// leaving out the located and hot rows.
		List<LocationCity> filterDateList = new ArrayList<LocationCity>();
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = initCitys;
			adapter.updateListView(filterDateList);
			fl_listview.setVisibility(View.VISIBLE);
			lv_select_location.setVisibility(View.GONE);
		} else {
			filterDateList.clear();
			for (LocationCity sortModel : locationCity) {
				String pinyin = sortModel.getPinyin();
				String name = sortModel.getName();
				String jpy = sortModel.getJpy();
				// A city matches when its name starts with the text, or its jpy or upper-cased
				// pinyin starts with the upper-cased text. For example, typing bj matches a city
				// whose jpy begins with BJ.
				if (name.startsWith(filterStr) || name.equals(filterStr)
						|| jpy.startsWith(filterStr.toUpperCase())
						|| jpy.equals(filterStr.toUpperCase())
						|| pinyin.toUpperCase().equals(filterStr.toUpperCase())
						|| pinyin.toUpperCase().startsWith(
								filterStr.toUpperCase())) {
					filterDateList.add(sortModel);
				}
			}
			fl_listview.setVisibility(View.GONE);
			lv_select_location.setVisibility(View.VISIBLE);
			// A new select adapter is built for each non-empty query, and tv_empty shows when
			// nothing matches.
			selectAdapter = new LocationCitySelectAdapter(
					LocationCityActivity.this, filterDateList);
			lv_select_location.setAdapter(selectAdapter);
			selectAdapter.updateListView(filterDateList);
		}
	}

	/**
	 * Makes this activity the LBS listener, so results arrive in onLBSLocationListener.
	 */
	private void locationCity() {
		initlbs = new InitLBS(this);
		initlbs.setOnLBSLocationListener(this);
		initlbs.startLocation();
	}

	/**
	 * 返回选中城市并退出
	 * @param city
	 */
	private void pageJump(LocationCity city) {
		startMyActivity(city.getName(), city.getCode());
	}

	/**
	 * Always reports RESULT_OK, even when name and code are null because nothing was picked. The
	 * coordinates come from the city field, not from the arguments.
	 */
	private void startMyActivity(String name, String code) {
		Intent intent = new Intent();
		intent.putExtra("locationCityName", name);
		intent.putExtra("locationCityCode", code);
		intent.putExtra("longitude", city.getLongitude());
		intent.putExtra("latitude", city.getLatitude());
		setResult(RESULT_OK, intent);
		exit();
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm;
		switch (v.getId()) {
		case R.id.ib_left:
			startMyActivity(null, null);
			break;
		// Clearing the text fires the watcher, which brings back the full list and hides this
		// delete icon.
		case R.id.iv_delete:
			filter_edit.setText("");
			imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(filter_edit.getWindowToken(), 0);
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns a null selection through startMyActivity, and false is returned for every
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startMyActivity(null, null);
		}
		return false;
	}

}
