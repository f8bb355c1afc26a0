/*
 * Popup with two wheels for picking a province and then a city. init() loads the province list on
 * a background thread into a static cache that all instances share, then binds it to the province
 * wheel. A province change rebuilds the city wheel and preselects its middle city. Ending a city
 * scroll updates the chosen city. The confirm button sends province name, province info and city
 * info to OnCityListener and closes. init() must be called after construction, or the wheels stay
 * empty.
 */
package com.ralrolio.zyh.ui.pickview;

import android.content.Context;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.interfaces.OnCityListener;
import com.ralrolio.zyh.ui.pickview.db.DBService;
import com.ralrolio.zyh.ui.pickview.domain.Province;
import com.ralrolio.zyh.ui.pickview.widget.ArrayWheelAdapter;
import com.ralrolio.zyh.ui.pickview.widget.OnWheelChangedListener;
import com.ralrolio.zyh.ui.pickview.widget.OnWheelScrollListener;
import com.ralrolio.zyh.ui.pickview.widget.WheelView;

import java.util.List;

/**
 * 
 * 城市多级选择菜单
 * 
 */
public class CityPopwindow extends PopupWindow implements View.OnClickListener {

	private  WheelView province;
	private  WheelView city;
	private Button bt_diss_popu;
	private Context context;
	private OnCityListener cityListener = null;

	private String pro;

	private String proName;

	private String ct;
	/**
	 * Static, so the database is queried only by the first init in the process, and later popups
	 * reuse the list.
	 */
	private static List<Province> pros;

	private List<Province.City> cities;

	private OnDismissListener od;

	public CityPopwindow(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View sub_view = inflater.inflate(R.layout.city_popwindow, null);
		
		bt_diss_popu = (Button) sub_view.findViewById(R.id.bt_diss_popu);
		
		bt_diss_popu.setOnClickListener(this);

		province = (WheelView) sub_view.findViewById(R.id.province);
		city = (WheelView) sub_view.findViewById(R.id.city);

		this.setContentView(sub_view);
		this.setFocusable(true);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(null);
		this.setOutsideTouchable(false);
		setFocusable(true);
		sub_view.setFocusable(true);
        sub_view.setFocusableInTouchMode(true);
        sub_view.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The back key closes the popup without reporting a choice; returning false leaves
				// the event unconsumed.
				if(keyCode==KeyEvent.KEYCODE_BACK){
					dismissPopu();
				}
				return false;
			}
		});
		setOnDismissListener(od);
		
		province.setVisibleItems(7);
		city.setVisibleItems(7);
		
	}

	public void setOnCityListener(OnCityListener cityListener) {
		this.cityListener = cityListener;
	}

	public void init() {
		initPickPro();
	}

	private void initPickPro() {
		fillAllData();
	}

	private void fillAllData() {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				if (pros == null) {
					pros = DBService.getAllInfos(context);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				province.setAdapter(new ArrayWheelAdapter<Province>(pros));
				province.addChangingListener(new ProListener());
				province.setCurrentItem(0);
				// Calls the listener by hand for index 0 so the city wheel and pro, proName and ct
				// are filled before any scroll; it is skipped for an empty list, where get(0)
				// would throw.
				if(!pros.isEmpty()) new ProListener().onChanged(province,0,0);
				super.onPostExecute(result);
			}

		}.execute();

	}

	private class ProListener implements OnWheelChangedListener {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			Province province = pros.get(newValue);
			pro = province.getProvinceInfo();
			proName = province.getProvinceName();
			cities = province.getCitys();
			city.setAdapter(new ArrayWheelAdapter<Province.City>(cities));
			city.addScrollingListener(new CityListener());
			// Selects the middle city and records it: with 5 cities, index 5/2 = 2; with 1 city,
			// index 0.
			city.setCurrentItem(cities.size() / 2);
			ct = cities.get(cities.size() / 2).getCityInfo();
		}
	}

	private class CityListener implements OnWheelScrollListener {

		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// ct follows the wheel only when a scroll ends, and it indexes the cities list of the
			// province currently selected.
			int c = wheel.getCurrentItem();
			ct = cities.get(c).getCityInfo();
		}

	}

	/**
	 * Reports whatever was last recorded; if the user never scrolled, these are the values from
	 * the initial index-0 call, and they stay null if the load has not finished.
	 */
	private void setCityListener() {
		if (cityListener != null) {
			cityListener.onCityChanged(proName, pro, ct);
		}
	}

	@Override
	public void onClick(View v) {
		// Only this button reports a selection; the back key closes the popup silently.
		switch (v.getId()) {
		case R.id.bt_diss_popu:
			setCityListener();
			dismissPopu();
			break;

		default:
			break;
		}
	}

	private void dismissPopu() {
		if (isShowing()) {
			dismiss();
		}
	}

}
