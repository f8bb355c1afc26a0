/*
 * Shows the benefit detail pages for one membership card type, read from the launching intent's
 * "cardtype" extra and matched against five string resources. onCreate finds the views, registers
 * the radio group listener, relabels and shows or hides the ten radio buttons for that card,
 * checks the first one, and loads that card's first HTML page from the app's assets into a
 * WebView. After that, onCheckedChanged picks an asset page from two things: the id of the checked
 * button and the stored card type. init must run before setListener and before the layout methods,
 * because both use the fields it fills.
 */
package com.ralrolio.zyh.ui.rights;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.ui.BaseActivity;

/**
 * 权益明细页面
 * 
 */
public class ManualActivity extends BaseActivity implements OnCheckedChangeListener {

	/**
	 * Set once in onCreate and read by every later tab switch. If it matches none of the five card
	 * string resources, no buttons are relabeled, nothing is checked and no page is ever loaded.
	 */
	private String cardtype;
	/**
	 * Shows the bundled HTML pages. onDestroy tears it down.
	 */
	private WebView mWebView;
	private RadioGroup rg_card;
	/**
	 * The ten buttons act as generic tab slots whose labels depend on the card. For 智盈卡 and 儿童卡
	 * they get labels unrelated to their field names; for example, this one shows
	 * card_description_info for 智盈卡.
	 */
	private RadioButton rb_card_extra_bonus;
	/**
	 * Bound to view id rb_card_priority_wait, which is the id onCheckedChanged compares against.
	 */
	private RadioButton rb_priority_wait;
	private RadioButton rb_card_priority_check_in;
	private RadioButton rb_card_free_bag;
	private RadioButton rb_card_priority_bag;
	private RadioButton rb_card_lounge;
	private RadioButton rb_card_priority_board;
	private RadioButton rb_card_service;
	private RadioButton rb_card_priority_ordering_tickets;
	private RadioButton rb_card_other_service;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rights);
		
		// getStringExtra returns null when the extra is absent, so calling toString() on it throws
		// a NullPointerException and the activity fails to start.
		cardtype=getIntent().getStringExtra("cardtype").toString();
		
		// init fills rg_card and the other fields, and setListener then registers on rg_card.
		// Reversing the two calls would dereference a null group.
		init();
		setListener();
		
		// Each branch first sets button visibility and labels, then checks the first tab, then
		// loads page 01. setChecked fires onCheckedChanged only if the button was not already
		// checked, which would load the same page. The explicit load makes sure page 01 appears
		// even when no change event fires.
		if(getString(R.string.zhiyin_card_info).equals(cardtype)){//智盈卡
			showComCard();
			rb_card_extra_bonus.setChecked(true);
			loadWebContent("file:///android_asset/html/zhiyinka-01.html");
		}else if(getString(R.string.yin_card_info).equals(cardtype)){//银卡
			showYinCard();
			rb_card_extra_bonus.setChecked(true);
			loadWebContent("file:///android_asset/html/yinka-01.html");
		}else if(getString(R.string.gold_card_info).equals(cardtype)){//金卡
			showWhiteAndGoldCards();
			rb_card_extra_bonus.setChecked(true);
			loadWebContent("file:///android_asset/html/jinka-01.html");
		}else if(getString(R.string.white_gold_card_info).equals(cardtype)){//白金卡
			showWhiteAndGoldCards();
			rb_card_extra_bonus.setChecked(true);
			loadWebContent("file:///android_asset/html/baijinka-01.html");
		}else if(getString(R.string.child_card_info).equals(cardtype)){//儿童卡
			childCard();
			rb_card_extra_bonus.setChecked(true);
			loadWebContent("file:///android_asset/html/ertongka-01.html");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onStopRecovery in onStop, so the two calls bracket the visible period of the
		// activity.
		CheckResourcesRecovery.onResumeRecovery(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		CheckResourcesRecovery.onStopRecovery(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the WebView's children, focus and history first and calls destroy() last, because
		// a WebView must not be used after destroy().
		mWebView.removeAllViews();
		mWebView.clearFocus();
		mWebView.clearHistory();
		mWebView.destroy();
	}


	/**
	 * 初始化组件
	 * 
	 */
	private void init() {
		rg_card=(RadioGroup)findViewById(R.id.rg_card);
		rb_card_extra_bonus=(RadioButton) findViewById(R.id.rb_card_extra_bonus);
		rb_priority_wait=(RadioButton) findViewById(R.id.rb_card_priority_wait);
		rb_card_priority_check_in=(RadioButton) findViewById(R.id.rb_card_priority_check_in);
		rb_card_free_bag=(RadioButton)findViewById(R.id.rb_card_free_bag);
		rb_card_priority_bag=(RadioButton)findViewById(R.id.rb_card_priority_bag);
		rb_card_lounge=(RadioButton) findViewById(R.id.rb_card_lounge);
		rb_card_priority_board=(RadioButton) findViewById(R.id.rb_card_priority_board);
		rb_card_service=(RadioButton) findViewById(R.id.rb_card_service);
		rb_card_priority_ordering_tickets=(RadioButton) findViewById(R.id.rb_card_priority_ordering_tickets);
		rb_card_other_service=(RadioButton) findViewById(R.id.rb_card_other_service);
		mWebView=(WebView)findViewById(R.id.wv_card_content);

		// A plain WebChromeClient is installed so the WebView has a chrome client for the
		// JavaScript features enabled below.
		mWebView.setWebChromeClient(new WebChromeClient());
		// Color value 0 is fully transparent ARGB, so the activity layout shows behind the page.
		mWebView.setBackgroundColor(0);//设置WebView背景颜色
		mWebView.getSettings().setJavaScriptEnabled(true);// 启用webview对JavaScript的支持
		mWebView.getSettings().setSupportZoom(true); // 设置支持缩放

		//设置是否出现缩放工具
		mWebView.getSettings().setBuiltInZoomControls(false);

		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
	}

	/**
	 * 设置组件的监听事件
	 */
	private void setListener() {
		rg_card.setOnCheckedChangeListener(this);
	}




	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Dispatches first on the checked button id, then on the card type. Asset numbers follow
		// each card's visible-tab order, not the button position. For example, 智盈卡 shows free bag
		// before other service, so those load zhiyinka-05 and zhiyinka-04; 银卡's lounge tab loads
		// yinka-05. Empty branches and missing card types leave the current page unchanged.
		if (checkedId == R.id.rb_card_extra_bonus) {
			if(getString(R.string.zhiyin_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/zhiyinka-01.html");
			}else if(getString(R.string.gold_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/jinka-01.html");
			}else if(getString(R.string.white_gold_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/baijinka-01.html");
			}else if(getString(R.string.yin_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/yinka-01.html");
			}else if(getString(R.string.child_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/ertongka-01.html");
			}
		} else if (checkedId == R.id.rb_card_priority_wait) {
			if(getString(R.string.zhiyin_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/zhiyinka-02.html");
			}else if(getString(R.string.gold_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/jinka-02.html");
			}else if(getString(R.string.white_gold_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/baijinka-02.html");
			}else if(getString(R.string.yin_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/yinka-02.html");
			}else if(getString(R.string.child_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/ertongka-02.html");
			}
		} else if (checkedId == R.id.rb_card_priority_check_in) {
			if(getString(R.string.zhiyin_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/zhiyinka-03.html");
			}else if(getString(R.string.gold_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/jinka-03.html");
			}else if(getString(R.string.white_gold_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/baijinka-03.html");
			}else if(getString(R.string.yin_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/yinka-03.html");
			}else if(getString(R.string.child_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/ertongka-03.html");
			}
		} else if (checkedId == R.id.rb_card_free_bag) {
			if(getString(R.string.zhiyin_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/zhiyinka-05.html");
			}else if(getString(R.string.gold_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/jinka-04.html");
			}else if(getString(R.string.white_gold_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/baijinka-04.html");
			}else if(getString(R.string.yin_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/yinka-04.html");
			}else if(getString(R.string.child_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/ertongka-04.html");
			}
		} else if (checkedId == R.id.rb_card_priority_bag) {// 优先提取行李
			if(getString(R.string.zhiyin_card_info).equals(cardtype)){
				//智盈卡无对应页面
			}else if(getString(R.string.gold_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/jinka-05.html");
			}else if(getString(R.string.white_gold_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/baijinka-05.html");
			}else if(getString(R.string.yin_card_info).equals(cardtype)){
				//银卡无对应页面
			}else if(getString(R.string.child_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/ertongka-05.html");
			}
		} else if (checkedId == R.id.rb_card_lounge) {
			if(getString(R.string.zhiyin_card_info).equals(cardtype)){
				//智盈卡无对应页面
			}else if(getString(R.string.gold_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/jinka-06.html");
			}else if(getString(R.string.white_gold_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/baijinka-06.html");
			}else if(getString(R.string.yin_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/yinka-05.html");
			}
		} else if (checkedId == R.id.rb_card_priority_board) {
			if(getString(R.string.zhiyin_card_info).equals(cardtype)){
				//智盈卡无对应页面
			}else if(getString(R.string.gold_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/jinka-07.html");
			}else if(getString(R.string.white_gold_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/baijinka-07.html");
			}
		} else if (checkedId == R.id.rb_card_service) {
			if(getString(R.string.zhiyin_card_info).equals(cardtype)){
				//智盈卡无对应页面
			}else if(getString(R.string.gold_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/jinka-08.html");
			}else if(getString(R.string.white_gold_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/baijinka-08.html");
			}else if(getString(R.string.yin_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/yinka-06.html");
			}
		} else if (checkedId == R.id.rb_card_priority_ordering_tickets) {
			if(getString(R.string.zhiyin_card_info).equals(cardtype)){
				//智盈卡无对应页面
			}else if(getString(R.string.gold_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/jinka-09.html");
			}else if(getString(R.string.white_gold_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/baijinka-09.html");
			}else if(getString(R.string.yin_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/yinka-07.html");
			}
		} else if (checkedId == R.id.rb_card_other_service) {
			if(getString(R.string.zhiyin_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/zhiyinka-04.html");
			}else if(getString(R.string.gold_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/jinka-10.html");
			}else if(getString(R.string.white_gold_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/baijinka-10.html");
			}else if(getString(R.string.yin_card_info).equals(cardtype)){
				//银卡无对应页面
			}else if(getString(R.string.child_card_info).equals(cardtype)){
				loadWebContent("file:///android_asset/html/ertongka-06.html");
			}
		}
	}


	/**
	 * 儿童卡
	 */
	private void childCard() {
		// Shows six tabs and relabels them with child_card_info_01 to 06, matching ertongka-01 to
		// 06 in onCheckedChanged. Every one of the ten buttons gets an explicit visibility, so no
		// state from the layout XML leaks through.
		rb_card_extra_bonus.setVisibility(View.VISIBLE);
		rb_priority_wait.setVisibility(View.VISIBLE);
		rb_card_priority_check_in.setVisibility(View.VISIBLE);
		rb_card_free_bag.setVisibility(View.VISIBLE);
		rb_card_priority_bag.setVisibility(View.VISIBLE);

		rb_card_lounge.setVisibility(View.GONE);
		rb_card_priority_board.setVisibility(View.GONE);
		rb_card_service.setVisibility(View.GONE);
		rb_card_priority_ordering_tickets.setVisibility(View.GONE);
		rb_card_other_service.setVisibility(View.VISIBLE);

		rb_card_extra_bonus.setText(getString(R.string.child_card_info_01));
		rb_priority_wait.setText(getString(R.string.child_card_info_02));
		rb_card_priority_check_in.setText(getString(R.string.child_card_info_03));
		rb_card_free_bag.setText(getString(R.string.child_card_info_04));
		rb_card_priority_bag.setText(getString(R.string.child_card_info_05));
		rb_card_other_service.setText(getString(R.string.child_card_info_06));
	}

	/**
	 * 智盈卡
	 */
	private void showComCard() {
		// Leaves five tabs visible and relabels them with description, rules, note, collection and
		// update texts. In onCheckedChanged these map to zhiyinka-01, 02, 03, 05 and 04 in that
		// button order.
		rb_card_priority_bag.setVisibility(View.GONE);
		rb_card_lounge.setVisibility(View.GONE);
		rb_card_priority_board.setVisibility(View.GONE);
		rb_card_service.setVisibility(View.GONE);
		rb_card_priority_ordering_tickets.setVisibility(View.GONE);
		rb_card_extra_bonus.setVisibility(View.VISIBLE);
		rb_priority_wait.setVisibility(View.VISIBLE);
		rb_card_priority_check_in.setVisibility(View.VISIBLE);
		rb_card_free_bag.setVisibility(View.VISIBLE);
		rb_card_other_service.setVisibility(View.VISIBLE);

		rb_card_extra_bonus.setText(getString(R.string.card_description_info));
		rb_priority_wait.setText(getString(R.string.card_rules_info));
		rb_card_priority_check_in.setText(getString(R.string.card_note_info));
		rb_card_free_bag.setText(getString(R.string.card_collection_info));
		rb_card_other_service.setText(getString(R.string.card_update_info));
	}


	/**
	 * 白金卡或金卡
	 */
	private void showWhiteAndGoldCards() {
		// 金卡 and 白金卡 share this layout: all ten tabs are visible with the default benefit labels.
		// Their pages are numbered 01 to 10 in button order, differing only in the jinka/baijinka
		// prefix.
		rb_card_free_bag.setVisibility(View.VISIBLE);
		rb_card_priority_bag.setVisibility(View.VISIBLE);
		rb_card_other_service.setVisibility(View.VISIBLE);
		rb_card_lounge.setVisibility(View.VISIBLE);
		rb_card_priority_board.setVisibility(View.VISIBLE);
		rb_card_service.setVisibility(View.VISIBLE);
		rb_card_priority_ordering_tickets.setVisibility(View.VISIBLE);

		rb_card_extra_bonus.setVisibility(View.VISIBLE);
		rb_priority_wait.setVisibility(View.VISIBLE);
		rb_card_priority_check_in.setVisibility(View.VISIBLE);

		rb_card_extra_bonus.setText(getString(R.string.card_extra_bonus_info));
		rb_priority_wait.setText(getString(R.string.card_priority_wait_info));
		rb_card_priority_check_in.setText(getString(R.string.card_priority_check_in_info));
		rb_card_free_bag.setText(getString(R.string.card_free_bag_info));
		rb_card_priority_bag.setText(getString(R.string.card_priority_bag));
		rb_card_lounge.setText(getString(R.string.card_lounge_info));
		rb_card_priority_board.setText(getString(R.string.card_priority_board));
		rb_card_service.setText(getString(R.string.card_service_info));
		rb_card_priority_ordering_tickets.setText(getString(R.string.card_order_ticket));
		rb_card_other_service.setText(getString(R.string.card_other_service));
	}

	/**
	 * 银卡
	 */
	private void showYinCard() {
		// Leaves seven tabs visible, mapped to yinka-01 to 07 in onCheckedChanged. The three
		// hidden buttons keep whatever labels the layout XML gave them.
		rb_card_priority_bag.setVisibility(View.GONE);
		rb_card_priority_board.setVisibility(View.GONE);
		rb_card_other_service.setVisibility(View.GONE);

		rb_card_extra_bonus.setVisibility(View.VISIBLE);
		rb_priority_wait.setVisibility(View.VISIBLE);
		rb_card_priority_check_in.setVisibility(View.VISIBLE);
		rb_card_free_bag.setVisibility(View.VISIBLE);
		
		rb_card_lounge.setVisibility(View.VISIBLE);
		rb_card_service.setVisibility(View.VISIBLE);
		rb_card_priority_ordering_tickets.setVisibility(View.VISIBLE);

		rb_card_extra_bonus.setText(getString(R.string.card_extra_bonus_info));
		rb_priority_wait.setText(getString(R.string.card_priority_wait_info));
		rb_card_priority_check_in.setText(getString(R.string.card_priority_check_in_info));
		rb_card_free_bag.setText(getString(R.string.card_free_bag_info));
		
		rb_card_lounge.setText(getString(R.string.card_lounge_info));
		rb_card_service.setText(getString(R.string.card_service_info));
		rb_card_priority_ordering_tickets.setText(getString(R.string.card_order_ticket));
		// Only this card's layout replaces the ticket-ordering button's background drawable. The
		// other layout methods do not touch backgrounds.
		rb_card_priority_ordering_tickets.setBackgroundDrawable(getResources().getDrawable(R.drawable.mingxi_radiobutton_down_background));

	}



	/**
	 * 加载网页内容
	 * @param url
	 */
	private void loadWebContent(String url) {
		mWebView.loadUrl(url);
	}

}
