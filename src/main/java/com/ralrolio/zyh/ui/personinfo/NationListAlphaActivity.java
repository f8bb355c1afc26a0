/*
 * Activity that shows a list of countries loaded off the main thread and returns the tapped one to
 * the caller. onCreate reads the "db" extra; fillData's background task then loads from
 * DBOperate's alienee list when that extra equals "AlieneeAddActivity", and from DBService
 * otherwise. onPostExecute attaches NationAdapter, which reads the shared nations list directly.
 * MyOnItemClickListener puts the chosen country's name and info into a RESULT_OK intent and calls
 * exit().
 */
package com.ralrolio.zyh.ui.personinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.db.DBOperate;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.pickview.db.DBService;
import com.ralrolio.zyh.ui.pickview.domain.Nation;

import java.util.List;

public class NationListAlphaActivity extends BaseActivity {
	
	/**
	 * Loaded once per instance: doInBackground skips the query when this is already set, and the
	 * adapter indexes into it, so it must not change once the adapter is attached.
	 */
	private List<Nation> nations;
	private LinearLayout.LayoutParams	layoutParams;
	private ListView 		lv_nation;
	private Button   		_return;
	private NationAdapter   adapter;
	String dbType;
	private LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nation_alpha);
		
		// Must be read before fillData runs, because the background task uses it to choose the
		// data source.
		dbType = getIntent().getStringExtra("db");
		_return=(Button)findViewById(R.id.nation_return);
		lv_nation=(ListView)findViewById(R.id.lv_nation);
		lv_nation.setOnItemClickListener(new MyOnItemClickListener());
		fillData();
		_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exit();
			}
		});
	}

	private void fillData() {
		// The dialog is shown before the task starts and dismissed in onPostExecute whether or not
		// any data came back.
		loading = new LoadingDialog(this, "加载中...");
		loading.setOnKeyListener(new ProgressListener());
		loading.show();
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = 10;

		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				if (nations == null) {
				if(dbType!=null&&dbType.equals("AlieneeAddActivity")){
					nations = DBOperate.getAllAlieneeNationInfos(NationListAlphaActivity.this);
				}else{
					nations = DBService.getAllNationInfos(NationListAlphaActivity.this);
				}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// A null result leaves the list without an adapter, so the screen stays empty and
				// adapter stays null.
				if(nations !=null) {
					adapter = new NationAdapter();
					lv_nation.setAdapter(adapter);
				}
				loading.dismiss();
				super.onPostExecute(result);
			}

		}.execute();

	}

	/**
	 * Caches the row's text view in the row's tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView tv_nation_name;
	}

	private class NationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return nations.size();
		}

		@Override
		public Object getItem(int position) {
			return nations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(NationListAlphaActivity.this).inflate(
						R.layout.nation_alpha_item, parent, false);
				viewHolder.tv_nation_name = (TextView) convertView
						.findViewById(R.id.tv_nation_name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_nation_name.setText(nations.get(position)
					.getCountryName());

			// Picks the rounded-corner background by position: a lone row gets the default
			// selector; with 3 rows, row 0 gets the top style, row 1 the center style and row 2
			// the bottom style.
			if (nations.size() == 1) {
				convertView.setBackgroundResource(R.drawable.default_selector);
			} else if (position == 0) {
				convertView.setBackgroundResource(R.drawable.list_top_selector_alpha);
			} else if (position == nations.size() - 1) {
				convertView.setBackgroundResource(R.drawable.list_bottom_selector_alpha);
			} else {
				convertView.setBackgroundResource(R.drawable.list_center_selector_alpha);
			}
			
			return convertView;
		}

	}

	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position maps straight to an index in nations, because getItem returns
			// nations.get(position).
			Nation nation = (Nation) adapter.getItem(position);
			Intent intent =new Intent();
			intent.putExtra("countryname", nation.getCountryName());
			intent.putExtra("countryinfo", nation.getCountryInfo());
			NationListAlphaActivity.this.setResult(Activity.RESULT_OK,intent);
			exit();
		}
	}
	
}
