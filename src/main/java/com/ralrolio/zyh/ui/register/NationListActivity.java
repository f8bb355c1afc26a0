/*
 * Shows a list of nations read from DBService and hands the tapped one back to the caller as an
 * activity result. fillData shows a loading dialog and fills the static nations list on a
 * background thread. Back on the UI thread it attaches NationAdapter and dismisses the dialog.
 * NationAdapter reads straight from that static list, so it must not be queried before the load
 * completes. A click looks up the row through the adapter and returns its name and info extras
 * with RESULT_OK.
 */
package com.ralrolio.zyh.ui.register;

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
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.pickview.db.DBService;
import com.ralrolio.zyh.ui.pickview.domain.Nation;

import java.util.List;

public class NationListActivity extends BaseActivity {
	private ListView lv_nation;
	private NationAdapter adapter;
	/**
	 * Static, so the list loaded by the first instance is reused by later ones in the same process
	 * and the database is read only once.
	 */
	private static List<Nation> nations;
	private LinearLayout.LayoutParams layoutParams;
	private LoadingDialog loading;
	private Button _return;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nation);
		_return = (Button) findViewById(R.id.nation_return);
		lv_nation = (ListView) findViewById(R.id.lv_nation);
		lv_nation.setOnItemClickListener(new MyOnItemClickListener());

		fillData();

		_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exit();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		CheckResourcesRecovery.onResumeRecovery(this);

	}

	@Override
	protected void onStop() {
		super.onStop();
		CheckResourcesRecovery.onStopRecovery(this);
	}

	private void fillData () {
		loading = new LoadingDialog(this, "加载中...");
		loading.setOnKeyListener(new ProgressListener());
		loading.show();

		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				if (nations == null) {
					nations = DBService.getAllNationInfos(NationListActivity.this);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Built only here, after nations is set, because getCount and getView index into
				// nations directly.
				adapter = new NationAdapter();

				lv_nation.setAdapter(adapter);
				loading.dismiss();
				super.onPostExecute(result);
			}
		}.execute();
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
			ViewHolder holder;
			// Recycled rows reuse the TextView stored in their tag instead of looking it up again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(NationListActivity.this)
						.inflate(R.layout.nation_item, parent, false);
				holder.tv_nation_name = (TextView) convertView.findViewById(R.id.tv_nation_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_nation_name.setText(nations.get(position).getCountryName());
			// Picks a background by row position so the list draws as one grouped block. A lone
			// row gets the default selector; with three rows, for example, position 0 gets the
			// top, 1 the center and 2 the bottom selector. It is set on every call because a
			// recycled view may still carry another position's background.
			if (nations.size() == 1) {
				convertView.setBackgroundResource(R.drawable.default_selector);
			} else if (position == 0) {
				convertView.setBackgroundResource(R.drawable.list_top_selector);
			} else if (position == (nations.size() - 1)) {
				convertView.setBackgroundResource(R.drawable.list_bottom_selector);
			} else {
				convertView.setBackgroundResource(R.drawable.list_center_selector);
			}


			return convertView;
		}
	}

	static class ViewHolder {
		TextView tv_nation_name;
	}

	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Nation nation = (Nation) adapter.getItem(position);
			Intent intent = new Intent();
			// The caller receives the nation's name under "name" and its info under "info", along
			// with RESULT_OK.
			intent.putExtra("name", nation.getCountryName());
			intent.putExtra("info", nation.getCountryInfo());
			setResult(RESULT_OK, intent);
			exit();
		}
	}
}
