/*
 * Entry point for every server call made by the screens. Each method passes its parameter map to
 * one Net object, returns whatever that call parses, and lets its exceptions through. Most methods
 * accept a Context but do not pass it on; only downloadResource forwards one to Net. cancel acts
 * only on this instance's Net, so each AppContext has to be cancelled on its own.
 */
package com.ralrolio.zyh.net;

import android.content.Context;

import com.ralrolio.zyh.net.bean.ActivityHomeBean;
import com.ralrolio.zyh.net.bean.Alienee.AddAlienee;
import com.ralrolio.zyh.net.bean.Alienee.EditAlienee;
import com.ralrolio.zyh.net.bean.Alienee.QueryAlienee;
import com.ralrolio.zyh.net.bean.CardLevel;
import com.ralrolio.zyh.net.bean.ContactInfo;
import com.ralrolio.zyh.net.bean.CurrentMileage;
import com.ralrolio.zyh.net.bean.FillImage;
import com.ralrolio.zyh.net.bean.QueryMileageFill;
import com.ralrolio.zyh.net.bean.FixMileage;
import com.ralrolio.zyh.net.bean.HotSearch;
import com.ralrolio.zyh.net.bean.LoadingContent;
import com.ralrolio.zyh.net.bean.LoginBean;
import com.ralrolio.zyh.net.bean.MatchVerificationCode;
import com.ralrolio.zyh.net.bean.FeedbackBean;
import com.ralrolio.zyh.net.bean.MessageBean;
import com.ralrolio.zyh.net.bean.NewFixMileage;
import com.ralrolio.zyh.net.bean.QueryCard;
import com.ralrolio.zyh.net.bean.QueryPhoneBoundType;
import com.ralrolio.zyh.net.bean.RegisterBean;
import com.ralrolio.zyh.net.bean.ResultMsg;
import com.ralrolio.zyh.net.bean.SendValidateCode;
import com.ralrolio.zyh.net.bean.StoreList;
import com.ralrolio.zyh.net.bean.UserPermission;
import com.ralrolio.zyh.net.bean.UserinfoBean;
import com.ralrolio.zyh.net.bean.VersionCheck;
import com.ralrolio.zyh.net.bean.mileagebill.ActMileage;
import com.ralrolio.zyh.net.bean.mileagebill.MileageBill;
import com.ralrolio.zyh.net.bean.mileageinfo.MileageDetail;
import com.ralrolio.zyh.net.bean.shopHomepage.NonAirPromote;

import java.util.Map;

/**
 * 
* @Title: AppContext.java
* @Package com.ralrolio.zyh.net
* @Description: 界面调用网络接口的入口，每个方法交给Net处理
 */
public class AppContext {

	/**
	 * One Net per AppContext, so requests and cancel calls are scoped to this instance.
	 */
	private Net net = new Net();

	/**
	 * 
	* @Title: getCookie
	* @Description: 请求所带的cookie，未登录时为空
	 */
	public static String getCookie() {
		return "";
	}

	/**
	 * 
	* @Title: cancel
	* @Description: 停止当前的http请求
	 */
	public void cancel() {
		// Any failure while cancelling is printed and swallowed, so callers can cancel at any time
		// without a try block.
		try {
			net.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public FillImage uploadPictures(Context context, Map<String, Object> params,
			String filePath) throws Exception {
		// The parameters and the file at filePath are sent together through Net; context is not
		// used.
		return net.uploadPictures(params, filePath);
	}

	public RegisterBean developmentMember(Context context,
			Map<String, Object> params, String filePath) throws Exception {
		// Same upload shape as uploadPictures, but the result is parsed as a RegisterBean.
		return net.developmentMember(params, filePath);
	}

	public byte[] downloadResource(Context context, String url)
			throws Exception {
		// The only method that forwards context to Net; it returns the resource's raw bytes.
		return net.downloadResource(context, url);
	}

	public ResultMsg userFeedBack(Context context, Map<String, String> params)
			throws Exception {
		// Takes String values, unlike the Object maps elsewhere, and calls Net.feedBack.
		return net.feedBack(params);
	}

	public LoginBean login(Context context, Map<String, Object> params)
			throws Exception {
		// This class writes no session state; putting the login result into LoginState or
		// ZYHApplication is left to the caller.
		return net.login(params);
	}

	public RegisterBean register(Context context, Map<String, Object> params)
			throws Exception {
		return net.register(params);
	}

	public ResultMsg modifyDefaultPassword(Context context, Map<String, Object> params)
			throws Exception {
		return net.modifyDefaultPassword(params);
	}

	public ResultMsg recommendedLogin(Context context, Map<String, Object> params)
			throws Exception {
		return net.recommendedLogin(params);
	}

	public ResultMsg modifyRecommendedPassword(Context context, Map<String, Object> params)
			throws Exception {
		return net.modifyRecommendedPassword(params);
	}

	public CurrentMileage getCurrentMileage(Context context, Map<String, Object> params)
			throws Exception {
		// Returns the whole response; ZYHApplication.setCurrentMileage takes only its
		// CurrentMileageResult part.
		return net.getCurrentMileage(params);
	}

	public FixMileage userClubMileage(Context context, Map<String, Object> params)
			throws Exception {
		// Calls Net.getClubMileage even though the method names differ.
		return net.getClubMileage(params);
	}

	public NewFixMileage getUserNewClubMileage(Context context, Map<String, Object> params)
			throws Exception {
		return net.getNewClubMileage(params);
	}

	public UserinfoBean getUserinfo(Context context, Map<String, Object> params)
			throws Exception {
		// ZYHApplication.setUserinfo stores only the UserinfoResult part of this response.
		return net.getUserinfo(params);
	}

	public ResultMsg submitUserinfo(Context context, Map<String, Object> params)
			throws Exception {
		return net.submitUserinfo(params);
	}

	public MileageDetail getMileageDetail(Context context, Map<String, Object> params)
			throws Exception {
		return net.getMileageDetail(params);
	}

	public MileageBill getMileageBill(Context context, Map<String, Object> params)
			throws Exception {
		// The names cross here: getMileageBill calls Net.getMileageBillStage and returns
		// MileageBill, while getActMileage below calls Net.getMileageBill and returns ActMileage.
		return net.getMileageBillStage(params);
	}

	public ActMileage getActMileage(Context context, Map<String, Object> params)
			throws Exception {
		return net.getMileageBill(params);
	}

	public QueryMileageFill getMileageFill(Context context, Map<String, Object> params)
			throws Exception {
		return net.getMileageFill(params);
	}

	public QueryAlienee getQueryAlienee(Context context, Map<String, Object> params)
			throws Exception {
		return net.queryAlienee(params);
	}

	public AddAlienee AddQuery(Context context, Map<String, Object> params)
			throws Exception {
		return net.addQuery(params);
	}

	public EditAlienee EditQuery(Context context, Map<String, Object> params)
			throws Exception {
		return net.editQuery(params);
	}

	public ResultMsg DeleteQuery(Context context, Map<String, Object> params)
			throws Exception {
		// Calls Net.eeleteQuery and returns its ResultMsg.
		return net.eeleteQuery(params);
	}

	public CardLevel getCardLevel(Context context, Map<String, Object> params)
			throws Exception {
		return net.getCardLevel(params);
	}

	public NonAirPromote getPromote(Context context, Map<String, Object> params)
			throws Exception {
		return net.getPromote(params);
	}

	public StoreList getStoreList(Context context, Map<String, Object> params)
			throws Exception {
		return net.getStoreList(params);
	}

	public HotSearch getHotSearch(Context context, Map<String, Object> params)
			throws Exception {
		return net.getHotSearch(params);
	}

	public ContactInfo getContactData(Context context, Map<String, Object> params)
			throws Exception {
		return net.getContactData(params);
	}

	public UserPermission getUserPermission(Context context, Map<String, Object> params)
			throws Exception {
		return net.getUserPermission(params);
	}

	public QueryCard getQueryCard(Context context, Map<String, Object> params)
			throws Exception {
		return net.getQueryCard(params);
	}

	public SendValidateCode getSendValidateCode(Context context, Map<String, Object> params)
			throws Exception {
		return net.getSendValidateCode(params);
	}

	public ResultMsg getSendSMSContent(Context context, Map<String, Object> params)
			throws Exception {
		return net.getSendSMSContent(params);
	}

	public MatchVerificationCode getMatchVerificationCode(Context context, Map<String, Object> params)
			throws Exception {
		return net.getMatchVerificationCode(params);
	}

	public ResultMsg getModifyPhone(Context context, Map<String, Object> params)
			throws Exception {
		return net.getModifyPhone(params);
	}

	public ResultMsg getUserAccountBinding(Context context, Map<String, Object> params)
			throws Exception {
		return net.getUserAccountBinding(params);
	}

	public QueryPhoneBoundType getQueryPhoneBoundType(Context context, Map<String, Object> params)
			throws Exception {
		return net.getQueryPhoneBoundType(params);
	}

	public ActivityHomeBean getActivityHomeBean(Context context, Map<String, Object> params)
			throws Exception {
		return net.getActivityHomeBean(params);
	}

	public ResultMsg getParticipateActivities(Context context, Map<String, Object> params)
			throws Exception {
		return net.getParticipateActivities(params);
	}

	public VersionCheck getVersionCheck(Context context, Map<String, Object> params)
			throws Exception {
		// ZYHApplication.setVersion stores only the VersionResult part of this response.
		return net.getVersionCheck(params);
	}

	public LoadingContent getLoadingContent(Context context, Map<String, Object> params)
			throws Exception {
		return net.getLoadingContent(params);
	}

	public MessageBean getMessage(Context context, Map<String, Object> params)
			throws Exception {
		return net.getMessage(params);
	}

	public FeedbackBean getFeedback(Context context, Map<String, Object> params)
			throws Exception {
		return net.getFeedback(params);
	}

	public void sendUserStatistics(Context context, Map<String, Object> params)
			throws Exception {
		// Nothing is returned; only an exception from Net tells the caller the report failed.
		net.sendUserStatistics(params);
	}

	public void sendIGeTui(Context context, Map<String, Object> params)
			throws Exception {
		// Like sendUserStatistics, there is no result, so a failure shows only as an exception.
		net.sendIGeTui(params);
	}
}
