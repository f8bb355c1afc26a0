/*
 * Lets the user pick an airport city from a domestic or an overseas tab and returns its name and
 * code as the activity result. fillData loads four static lists once per process, each tab's hot
 * list with its full city list appended, then attaches the domestic AirportAdapter to the indexed
 * list in fl_listview. The field adapter tracks whichever AirportAdapter is on that list, and the
 * letter sidebar jumps within it. Typing in filter_edit hides that frame and shows
 * lv_select_airport, filled with a new AirportSelectAdapter of matching cities from the current
 * tab's full list; clearing the text restores the frame.
 */
package com.ralrolio.zyh.ui.rights;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.pickview.db.DBService;
import com.ralrolio.zyh.ui.rights.adapter.AirportAdapter;
import com.ralrolio.zyh.ui.rights.adapter.AirportSelectAdapter;
import com.ralrolio.zyh.ui.rights.tools.MyLetterListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CitySelectActicity extends BaseActivity implements View.OnClickListener,
										RadioGroup.OnCheckedChangeListener{
	private ImageButton ib_left;
	private EditText filter_edit;
	private ImageView iv_delete;
	private RadioGroup rg_city_select;
	private RadioButton rb_domestic,rb_overseas;
	private AirportAdapter domesticAdapter,adapter;
	private AirportAdapter overSeasAdapter;
	private AirportSelectAdapter asDomesticAdapter,asOverseasAdapter;
	/**
	 * Static caches shared by all instances: allDomesticList and allOverSeasList hold the hot
	 * cities followed by every city of the tab, while allDomesticCity and allOverseasCity hold
	 * only the full city lists that the filters search.
	 */
	private static List<AirportCity> allOverSeasList,allDomesticList,
			allDomesticCity,allOverseasCity;
	private FrameLayout fl_listview;
	private ListView lv_select_airport;
	private TextView tv_empty;
	private TextView title;
	private LinearLayout title_layout;
	private MyLetterListView sidrbar;
	private TextView dialog;
	private ListView listView;
	private LoadingDialog loading;
	private AirportCity city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard closed on entry even though filter_edit can take focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_city_select);

		initView ();
		fillData ();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		CheckResourcesRecovery.onResumeRecovery(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		CheckResourcesRecovery.onStopRecovery(this);
	}

	private void initView () {
		ib_left = (ImageButton) findViewById (R.id.ib_left);
		ib_left.setOnClickListener(this);
		iv_delete = (ImageView) findViewById (R.id.iv_delete);
		filter_edit = (EditText) findViewById(R.id.filter_edit);
		iv_delete.setOnClickListener(this);

		// First of two watchers on filter_edit: shows the clear icon only while there is text.
		filter_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().length() > 0) {
					iv_delete.setVisibility(View.VISIBLE);
				} else {
					iv_delete.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});


		fl_listview = (FrameLayout) findViewById (R.id.fl_listview);
		rg_city_select = (RadioGroup) findViewById (R.id.rg_city_select);
		rg_city_select.setOnCheckedChangeListener(this);
		rb_domestic = (RadioButton) findViewById (R.id.rb_domestic);
		rb_overseas = (RadioButton) findViewById (R.id.rb_overseas);
		// The group listener is already set, so this fires onCheckedChanged; domesticAdapter is
		// still null and the filter is empty at this point, so nothing is swapped or filtered
		// there.
		rb_domestic.setChecked(true);
		title_layout = (LinearLayout) findViewById (R.id.title_layout);
		title = (TextView) findViewById (R.id.title);

		sidrbar = (MyLetterListView) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sidrbar.setTextView(dialog);

		tv_empty = (TextView) findViewById(R.id.tv_empty);
		lv_select_airport = (ListView) findViewById(R.id.lv_select_airport);
		// With zero matches the ListView shows tv_empty in its place; it starts hidden until a
		// search runs.
		lv_select_airport.setEmptyView(tv_empty);
		tv_empty.setVisibility(View.GONE);
		lv_select_airport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The search list holds whichever select adapter the checked tab last built, so
				// the clicked city is read from that tab's adapter.
				if (rb_domestic.isChecked()) {
					city = (AirportCity) asDomesticAdapter.getItem(position);
				} else if (rb_overseas.isChecked()) {
					city = (AirportCity) asOverseasAdapter.getItem(position);
				}
				pageJump(city);
			}
		});

		listView = (ListView) findViewById (R.id.country_lvcountry);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				city = (AirportCity) adapter.getItem(position);
				pageJump(city);
			}
		});
		
		sidrbar.setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (rb_domestic.isChecked()) {
					// Letters with no entry are skipped, leaving the list where it is; the
					// position is read from adapter, which onCheckedChanged and fillData keep
					// equal to the checked tab's adapter.
					if(domesticAdapter.alphaIndexer.get(s) != null) {
						int position = adapter.alphaIndexer.get(s);
						listView.setSelection(position);
					}
				} else if (rb_overseas.isChecked()) {
					if(overSeasAdapter.alphaIndexer.get(s) != null) {
						int position = adapter.alphaIndexer.get(s);
						listView.setSelection(position);
					}
				}
			}
		});
		
		// Second watcher: reruns the search for the checked tab on every edit, including the empty
		// text left by the clear icon.
		filter_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (rb_domestic.isChecked()) {
					filterData(s.toString());
				} else if (rb_overseas.isChecked()) {
					filterData2(s.toString());
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void pageJump(AirportCity city) {
		// The intent only carries the result back through setResult; it is never started, and
		// finish returns control to the caller.
		Intent intent = new Intent (CitySelectActicity.this, MileageCalculatorActicity.class);
		intent.putExtra("name", city.getName());
		intent.putExtra("code", city.getCode());
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		List<AirportCity> filterDateList = new ArrayList<AirportCity>();

		// Empty text puts the full domestic list, hot cities plus all cities, back on the indexed
		// adapter and shows it instead of the search list.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = allDomesticList;
			adapter.updateListView(filterDateList);
			fl_listview.setVisibility(View.VISIBLE);
			lv_select_airport.setVisibility(View.GONE);
			tv_empty.setVisibility(View.GONE);
		} else {
			filterDateList.clear();
			// A city matches when its name starts with the text as typed, or when its jpy or its
			// upper-cased pinYin starts with the upper-cased text; for example, typing "sh"
			// matches any city whose jpy starts with "SH".
			for (AirportCity sortModel : allDomesticCity) {
				String name = sortModel.getName();
				String pinYin = sortModel.getPinYin();
				String jpy = sortModel.getJpy();
				if (name.startsWith(filterStr) || name.equals(filterStr)
						|| jpy.startsWith(filterStr.toUpperCase())
						|| jpy.equals(filterStr.toUpperCase())
						|| pinYin.toUpperCase().startsWith(filterStr.toUpperCase())
						|| pinYin.toUpperCase().equals(filterStr.toUpperCase())){
					filterDateList.add(sortModel);
				}
			}
			fl_listview.setVisibility(View.GONE);
			lv_select_airport.setVisibility(View.VISIBLE);
			// A fresh adapter is built on each edit and kept in asDomesticAdapter so the click
			// listener can read the matches back.
			asDomesticAdapter = new AirportSelectAdapter(CitySelectActicity.this, filterDateList);
			lv_select_airport.setAdapter(asDomesticAdapter);
			asDomesticAdapter.updateListView(filterDateList);
		}
	}

	/**
	 * Same steps as filterData but for the overseas tab: allOverSeasList when empty,
	 * allOverseasCity for the search, and asOverseasAdapter for the matches.
	 */
	private void filterData2(String filterStr) {
		List<AirportCity> filterDateList = new ArrayList<AirportCity>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = allOverSeasList;
			adapter.updateListView(filterDateList);
			fl_listview.setVisibility(View.VISIBLE);
			lv_select_airport.setVisibility(View.GONE);
			tv_empty.setVisibility(View.GONE);
		} else {
			filterDateList.clear();
			for (AirportCity sortModel : allOverseasCity) {
				String name = sortModel.getName();
				String jpy = sortModel.getJpy();
				String pinYin = sortModel.getPinYin();
				if (name.startsWith(filterStr) || name.equals(filterStr)
						|| jpy.startsWith(filterStr.toUpperCase())
						|| jpy.equals(filterStr.toUpperCase())
						|| pinYin.toUpperCase().startsWith(filterStr.toUpperCase())
						|| pinYin.toUpperCase().equals(filterStr.toUpperCase())){
					filterDateList.add(sortModel);
				}
			}
			fl_listview.setVisibility(View.GONE);
			lv_select_airport.setVisibility(View.VISIBLE);
			asOverseasAdapter = new AirportSelectAdapter(CitySelectActicity.this, filterDateList);
			lv_select_airport.setAdapter(asOverseasAdapter);
			asOverseasAdapter.updateListView(filterDateList);
		}
	}

	private void fillData () {
		//填充数据
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				// Shown on the UI thread before the database work begins.
				loading = new LoadingDialog(CitySelectActicity.this, null);
				loading.setOnKeyListener(new ProgressListener());
				loading.show();
			}

			@Override
			protected Void doInBackground(Void... params) {
				if (allDomesticList == null) {
					// The hot list must be loaded first, because the full list is appended to it
					// in the next step.
					allDomesticList = DBService.getHotDomesticCity(CitySelectActicity.this);
				}
				if (allDomesticCity == null) {
					allDomesticCity = DBService.getAllDomesticCity(CitySelectActicity.this);
					// Runs only together with the load, so each full list is appended to its hot
					// list just once per process.
					allDomesticList.addAll(allDomesticCity);
				}
				if (allOverSeasList == null) {
					allOverSeasList = DBService.getHotOverSeasCity(CitySelectActicity.this);
				}
				if (allOverseasCity == null) {
					allOverseasCity = DBService.getAllOverseasCity(CitySelectActicity.this);
					allOverSeasList.addAll(allOverseasCity);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Dismisses only if the dialog is still up and the activity is not finishing,
				// since the task can outlive the screen.
				if (loading != null && loading.isShowing() && CitySelectActicity.this != null &&
						!CitySelectActicity.this.isFinishing()) {
					loading.dismiss();
				}
				// domesticAdapter belongs to each instance, as does overSeasAdapter, which is
				// built lazily on the first switch to the overseas tab.
				if (domesticAdapter == null) {
					domesticAdapter = new AirportAdapter(CitySelectActicity.this, allDomesticList);
				}
				// The domestic tab is the one checked by default, so adapter starts as its list.
				adapter = domesticAdapter;
				listView.setAdapter(adapter);
			}
		}.execute();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_left:
			exit();
			break;
		case R.id.iv_delete:
			// Clearing the text fires both watchers: the clear icon hides and the current tab's
			// full list comes back.
			filter_edit.setText("");
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(filter_edit.getWindowToken(), 0);
		default:
			break;
		}
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Until fillData finishes, domesticAdapter is null and the list keeps what it already
		// shows.
		if (checkedId == R.id.rb_domestic) {
			if (domesticAdapter != null) {
				adapter = domesticAdapter;
				listView.setAdapter(adapter);
			}
			// Any search text still in the box is rerun against the newly checked tab.
			if (!TextUtils.isEmpty(filter_edit.getText().toString().trim())) {
				filterData(filter_edit.getText().toString().trim());
			}
		} else if (checkedId == R.id.rb_overseas) {
			if (overSeasAdapter == null) {
				overSeasAdapter = new AirportAdapter(CitySelectActicity.this, allOverSeasList);
			}
			// adapter must follow the tab so the sidebar and the click listener read the overseas
			// list.
			adapter = overSeasAdapter;
			listView.setAdapter(adapter);
			if (!TextUtils.isEmpty(filter_edit.getText().toString().trim())) {
				filterData2(filter_edit.getText().toString().trim());
			}
		}
	}

}
