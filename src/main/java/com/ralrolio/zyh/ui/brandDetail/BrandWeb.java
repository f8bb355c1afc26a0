package com.ralrolio.zyh.ui.brandDetail;

import com.ralrolio.zyh.ui.activityZone.BrowserActivity;

/**
 * 品牌权益文字中的网页链接，用浏览页打开extra "url"。
 */
public class BrandWeb extends BrowserActivity {
}
