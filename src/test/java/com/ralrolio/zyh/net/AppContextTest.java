/*
 * Sends requests through AppContext to the replacement ClubServer and checks both directions. A
 * statistics report must arrive with its Chinese and reserved-character value intact and its
 * number as text. A version check must report an update for an old version and none for the
 * installed one.
 */
package com.ralrolio.zyh.net;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.ralrolio.zyh.Robo;
import com.ralrolio.zyh.net.bean.VersionCheck;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import clubserver.ClubServer;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

	@Test
	public void paramsAndReplyCrossTheDes3Link() throws Exception {
		Robo.server();
		AppContext net = new AppContext();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("MemberNumber", "000123456789");
		// Chinese text and the characters / + = ? must survive the request encoding unchanged.
		params.put("flag", "中文/+=?");
		params.put("module", 1);
		net.sendUserStatistics(RuntimeEnvironment.getApplication(), params);
		JSONArray reports = ClubServer.table("statistics");
		assertEquals("中文/+=?", reports.getJSONObject(0).getString("flag"));
		assertEquals("1", reports.getJSONObject(0).getString("module"));

		params.clear();
		params.put("osType", 1);
		params.put("versions", "0.9");
		VersionCheck check = net.getVersionCheck(RuntimeEnvironment.getApplication(), params);
		assertEquals("2004100", check.getType());
		assertEquals("2", check.getResult().getType());
		assertEquals("发现新版本", check.getResult().getTitle());
		assertEquals("立即更新", check.getResult().getButton().get(0).getText());
		params.put("versions", PhoneInfo.getAppVersionCode(RuntimeEnvironment.getApplication()));
		// Sending the installed version yields an empty result type, unlike the "2" returned for
		// version 0.9.
		assertEquals("", net.getVersionCheck(RuntimeEnvironment.getApplication(), params).getResult().getType());
	}
}
