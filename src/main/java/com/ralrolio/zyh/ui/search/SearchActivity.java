/*
 * Builds a search screen with two tabs: history lists past keywords read from the local database,
 * and hot lists popular keywords fetched from the network. onCreate sets up the views, selects the
 * hot tab and starts a worker thread that fetches hot searches and posts the outcome to the
 * main-thread handler. The handler either saves and shows the fresh list or falls back to the copy
 * saved in a file. Each onResume clears the input and reloads history off the main thread.
 * Submitting text, tapping a history row or tapping a hot row records the keyword and opens
 * ReltActivity with it as the "keyword" extra.
 */
package com.ralrolio.zyh.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralrolio.zyh.R;
import com.ralrolio.zyh.db.DBOperate;
import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.net.bean.HotSearch;
import com.ralrolio.zyh.net.json.FastJsonTools;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.tools.ConstentParams;
import com.ralrolio.zyh.tools.Files;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.PromptDialog;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.ralrolio.zyh.ui.nonAir.shop.ReltActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener {

	private LinearLayout ll_search;
	private ImageButton ib_left;
	private LinearLayout ll_his_search,ll_hot_search;
	private ImageView iv_delete;
	private EditText filter_edit;
	private LinearLayout ll_delete_history;
	private ListView lv_history,lv_hot;
	private View footerView;
	private TextView tv_empty,tv_hot_empty;
	private SearchAdapter adapter;
	private HotSearchAdapter hotAdapter;
	private List<HistoryContent> contents;
	private List<HotSearch.HotSearchResult> hotSearchResult;
	private HotSearch hotSearch;
	private LoadingDialog loading;
	private RelativeLayout mHistory_layout,mHot_layout;

	/**
	 * This Handler is created with the activity on the main thread, so handleMessage runs there.
	 * msg.obj holds a type string. "100" means a fresh result, which is saved and shown. Any other
	 * type, including "102" when the request threw, shows the saved copy instead.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			if ("100".equals(msg.obj)) {

				// hotSearch is written by the worker thread in getHotSearch before the message is
				// sent, so at this point it holds that request's result.
				if (hotSearch != null && hotSearch.getResult() != null && hotSearch.getResult().size() > 0) {

					hotSearchResult = hotSearch.getResult();
					Category(hotSearch);
					fillAdapter();
				} else {
					tv_hot_empty.setVisibility(View.VISIBLE);
				}
			} else {
				// The file is written by Category whenever a fresh non-empty result arrives, so it
				// holds the last good list. If parsing yields null, hotSearchResult keeps whatever
				// it held before.
				try {
					String hot = Files.readHotSearch();
					HotSearch hotSearch = FastJsonTools.parseObject(hot, HotSearch.class);
					if (hotSearch != null) {
						hotSearchResult = hotSearch.getResult();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (hotSearchResult != null && hotSearchResult.size() > 0) {
					fillAdapter();
				} else {
					tv_hot_empty.setVisibility(View.VISIBLE);
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens, even though filter_edit can take
		// focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_search);
		initView();
		changeRightBg();
		// The hot tab is selected first, matching the request started here.
		getHotSearch(1, ConstentParams.city);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		CheckResourcesRecovery.onResumeRecovery(this);
		// Setting empty text also hides the clear icon through the text watcher. History is
		// requeried so that keywords added before leaving this screen appear on return.
		filter_edit.setText("");
		queryHistory();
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
	
	private void initView(){
		
		
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		// Touching the search area hides the keyboard through onTouch.
		ll_search.setOnTouchListener(this);
		ib_left = (ImageButton) findViewById(R.id.ib_left);
		iv_delete = (ImageView) findViewById(R.id.iv_delete);
		ll_his_search = (LinearLayout) findViewById(R.id.ll_his_search);
		ll_hot_search = (LinearLayout) findViewById(R.id.ll_hot_search);
		
		mHistory_layout = (RelativeLayout) findViewById(R.id.search_history_layout);
		mHot_layout = (RelativeLayout)findViewById(R.id.search_hot_layout);
		ib_left.setOnClickListener(this);
		iv_delete.setOnClickListener(this);
		ll_his_search.setOnClickListener(this);
		ll_hot_search.setOnClickListener(this);
		filter_edit = (EditText) findViewById(R.id.filter_edit);
		filter_edit.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear icon is made INVISIBLE rather than GONE, so it keeps its space and the
				// input does not shift.
				if (s.toString().length() > 0) {
					iv_delete.setVisibility(View.VISIBLE);
				} else {
					iv_delete.setVisibility(View.INVISIBLE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});

		filter_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			// Reacts to any editor action, whatever its id, and always returns true so the event
			// is consumed. An empty or whitespace-only entry shows a prompt and stays on this
			// screen; otherwise the trimmed text is stored and used as the keyword.
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String searchContent = filter_edit.getText().toString().trim();
				if (TextUtils.isEmpty(searchContent)) {
					ZYHThoast.notify(SearchActivity.this, getString(R.string.input_shop_name));
					hintInputMethod();
				} else {
					DBOperate.insertContent(searchContent);
					hintInputMethod();
					pageJump(searchContent);
				}
				return true;
			}
		});
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		tv_hot_empty = (TextView) findViewById(R.id.tv_hot_empty);
		lv_history = (ListView) findViewById(R.id.lv_history);
		lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped keyword is deleted and inserted again before the jump; the visible
				// list itself is reloaded on the next onResume.
				DBOperate.deleteOneHistory(contents.get(position).getContent());
				HistoryContent hc = new HistoryContent();
				hc.setContent(contents.get(position).getContent());
				DBOperate.insertHistory(hc);
				pageJump(contents.get(position).getContent());
			}
		});
		
		lv_hot = (ListView) findViewById(R.id.lv_hot);
		lv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DBOperate.insertContent(hotSearchResult.get(position).getHotValue());
				pageJump(hotSearchResult.get(position).getHotValue());
			}
		});
		footerView = getLayoutInflater().inflate(R.layout.search_footer_item, null);
		ll_delete_history = (LinearLayout) footerView.findViewById(R.id.ll_delete_history);
		ll_delete_history.setOnClickListener(this);
		lv_history.addFooterView(footerView);
	}
	/**
	 * 查询历史记录
	 */
	private void queryHistory() {
		// The database read runs on a background thread, and the views are updated in
		// onPostExecute on the main thread. A new SearchAdapter is built on every load rather than
		// updating the old one.
		new AsyncTask<Void, Void, Void>() {

			protected Void doInBackground(Void... params) {
				contents = DBOperate.queryHistory();
				return null;
			}

			protected void onPostExecute(Void result) {
				if (contents != null && contents.size() > 0) {
					adapter = new SearchAdapter(SearchActivity.this, contents);
					lv_history.setAdapter(adapter);
					lv_history.setVisibility(View.VISIBLE);
					tv_empty.setVisibility(View.GONE);
				} else {
					lv_history.setVisibility(View.GONE);
					tv_empty.setVisibility(View.VISIBLE);
				}
			}
		}.execute();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_left:
			exit();
			break;
		case R.id.iv_delete:
			filter_edit.setText("");
			hintInputMethod();
			break;
		case R.id.ll_hot_search:
			changeRightBg();
			break;
		case R.id.ll_his_search:
			changeLeftBg();
			break;
		case R.id.ll_delete_history:
				// Clearing history goes through a confirmation dialog: its right button deletes
				// the records, and its left button only closes it.
				WarmPrompt wp = new WarmPrompt(this);
				wp.setParam(null, getResources().getString(R.string.confirm_remove_all_records), getResources().getString(R.string.cancel), getResources().getString(R.string.empity));
				wp.show();
			break;
		default:
			break;
		}
	}
	
		/**
		 * Selects the history tab by swapping the two tab backgrounds and showing only the history
		 * layout.
		 */
		private void changeLeftBg() {
			ll_his_search.setBackgroundResource(R.drawable.ll_common_down);
			ll_hot_search.setBackgroundResource(R.drawable.ll_common_up);
			mHot_layout.setVisibility(View.GONE);
			mHistory_layout.setVisibility(View.VISIBLE);
		}
		
		/**
		 * Mirror of changeLeftBg for the hot tab.
		 */
		private void changeRightBg() {
			ll_his_search.setBackgroundResource(R.drawable.ll_common_up);
			ll_hot_search.setBackgroundResource(R.drawable.ll_common_down);
			mHot_layout.setVisibility(View.VISIBLE);
			mHistory_layout.setVisibility(View.GONE);
		}
	private void hintInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(filter_edit.getWindowToken(), 0);
	}

	private void pageJump(String keyword) {
		Intent it = new Intent(this, ReltActivity.class);
		it.putExtra("keyword", keyword);
		startActivity(it);
	}

	/**
	 * 删除所有搜索记录
	 */
	class WarmPrompt extends PromptDialog {

		public WarmPrompt(Context context) {
			super(context);
		}

		protected View.OnClickListener getRightBtnOnClickListener() {

			return new View.OnClickListener() {
				public void onClick(View v) {
					// Deletes every history row in the database, then hides the list and shows the
					// empty text. The adapter's own list is not cleared, so hiding lv_history is
					// what removes the old entries from view until the next queryHistory.
					DBOperate.deleteAllHistory();
					adapter.notifyDataSetChanged();
					lv_history.setVisibility(View.GONE);
					tv_empty.setVisibility(View.VISIBLE);
					WarmPrompt.this.dismiss();
				}
			};
		}

		protected View.OnClickListener getLeftBtnOnClickListener() {

			return new View.OnClickListener() {

				public void onClick(View v) {
					WarmPrompt.this.dismiss();
				}
			};
		}
	}

	/**
	 * Serializes the whole HotSearch to JSON and stores it so that the handler's fallback branch
	 * can read it back after a failed request. A write failure is only printed.
	 */
	private void Category(HotSearch hotMall) {
		try {
			String json = JSON.toJSONString(hotMall);
			Files.saveHotSearch(json);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The adapter is built once and afterwards only given the new list, so lv_hot keeps the same
	 * adapter.
	 */
	private void fillAdapter() {
		if (hotAdapter == null) {
			hotAdapter = new HotSearchAdapter(SearchActivity.this, hotSearchResult);
			lv_hot.setAdapter(hotAdapter);
		} else {
			hotAdapter.updateListView(hotSearchResult);
		}
	}

	private void getHotSearch(final int hotType, final String city) {
		Runnable runnable = new Runnable() {

			public void run() {
				// Message.obtain takes a message from the system pool. Any exception from the
				// request, including a null result when getType is called, is caught so that a
				// message is still sent and the handler can show the saved list.
				Message msg = Message.obtain();
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("hotType", "1");
				params.put("city", ConstentParams.city); // 显示哪一座城市的商品信息
				try {
					AppContext ac = new AppContext();
					hotSearch = ac.getHotSearch(SearchActivity.this, params);
					msg.obj = hotSearch.getType();
				} catch (Exception e) {
					msg.obj = "102";
					e.printStackTrace();
				}

				handler.sendMessage(msg);
			};
		};

		new Thread(runnable).start();
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns whether the keyboard was hidden. If nothing has focus, getCurrentFocus returns
		// null and the resulting exception is caught, leaving false. Returning false also lets the
		// touch go on to other handlers.
		boolean result = false;
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			result = imm.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
}
