/*
 * Runs each server request on its own new Thread and reports back through the caller's Handler.
 * Most methods build a parameter map, call the matching method on the shared AppContext, and send
 * what=1 with the result bean on success. On any exception they send what=-2 when the message text
 * is exactly "shutdown" and -1 otherwise. In that case obj holds the result variable, which is
 * still null if the call threw. Recommend instead fetches a URL directly, parses a JSON array of
 * on/off pairs into a map, publishes it to ConstentParams.onOff and sends that map. cancel()
 * forwards to the same AppContext that every request uses.
 */
package com.ralrolio.zyh.ui.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.net.bean.CurrentMileage;
import com.ralrolio.zyh.net.bean.LoginBean;
import com.ralrolio.zyh.net.bean.QueryCard;
import com.ralrolio.zyh.net.bean.QueryPhoneBoundType;
import com.ralrolio.zyh.net.bean.ResultMsg;
import com.ralrolio.zyh.net.bean.UserinfoBean;
import com.ralrolio.zyh.tools.ConstentParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ThreadTools {

    /**
     * One AppContext per ThreadTools instance, shared by every request method, so cancel() acts on
     * the object they all call.
     */
    private AppContext net = null;

    public ThreadTools() {
        net = new AppContext();
    }


    /*
     * 验证登陆
     */
    public void getlogin(final Context context, final Handler handler, final String userName,
            final String password, final int loginType) {
        new Thread() {
            @Override
            public void run() {
                // The message is filled on this worker thread and delivered on the Handler's own
                // looper thread.
                Message msg = new Message();
                LoginBean loginBean = null;
                try {

                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("userName", userName);
                    params.put("password", password);
                    // loginType goes in as a boxed Integer; the other values are Strings.
                    params.put("loginType", loginType);
                    loginBean = net.login(context, params);

                    msg.obj = loginBean;
                    msg.what = 1;

                } catch (Exception e) {
                    String errMessage = e.getMessage();
                    // Error codes: -2 when the exception message is exactly "shutdown", -1 for any
                    // other message or a null message.
                    if (errMessage != null && errMessage.equals("shutdown")) {
                        msg.what = -2;
                    } else {
                        msg.what = -1;
                    }
                    msg.obj = loginBean;
                    e.printStackTrace();
                }
                // Sent on every path, success or failure, so the caller always gets exactly one
                // message. The handler must be non-null here.
                handler.sendMessage(msg);
            }
        }.start();
    }

    /*
     * 查询票证
     */
    public void getCard(final Context context, final Handler handler, final String userName,
            final String email, final String credentialType, final String credentialNum) {
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                QueryCard queryCard = null;
                try {
                    Map<String, Object> params = new HashMap<String, Object>();
                    // The userName argument is sent under the MobileNum key.
                    params.put("MobileNum", userName);
                    params.put("Email", email);
                    params.put("CredentialType", credentialType);
                    params.put("CredentialNum", credentialNum);
                    queryCard = net.getQueryCard(context, params);
                    msg.obj = queryCard;
                    msg.what = 1;
                } catch (Exception e) {
                    String errMessage = e.getMessage();
                    if (errMessage != null && errMessage.equals("shutdown")) {
                        msg.what = -2;
                    } else {
                        msg.what = -1;
                    }
                    msg.obj = queryCard;
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();

    }

    /*
     * 获取用户信息
     */
    public void getUserinfo(final Context context, final Handler handler, final String cardNum,
            final String CRMMemberId, final String token) {
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                UserinfoBean userinfoBean = null;
                try {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("MemberNumber", cardNum);
                    params.put("CRMMemberId", CRMMemberId);
                    // The token is added only when it is non-null and non-empty. Example: "" or
                    // null leaves no token key in the map.
                    if (token != null && !token.equals("")) {
                        params.put("token", token);
                    }
                    userinfoBean = net.getUserinfo(context, params);
                    msg.what = 1;
                    msg.obj = userinfoBean;
                } catch (Exception e) {
                    String errMessage = e.getMessage();
                    if (errMessage != null && errMessage.equals("shutdown")) {
                        msg.what = -2;
                    } else {
                        msg.what = -1;
                    }
                    msg.obj = userinfoBean;
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

    /*
     * 当前里程信息查询
     */
    public void getMileage(final Context context, final Handler handler, final String cardNum,
            final String CRMMemberId) {
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                CurrentMileage currentMileage = null;
                try {
                    Map<String, Object> params = new HashMap<String, Object>();
                    // The card number is sent under the MemberNumber key, as in getUserinfo.
                    params.put("MemberNumber", cardNum);
                    params.put("CRMMemberId", CRMMemberId);
                    currentMileage = net.getCurrentMileage(context, params);
                    msg.what = 1;
                    msg.obj = currentMileage;
                } catch (Exception e) {
                    String errMessage = e.getMessage();
                    if (errMessage != null && errMessage.equals("shutdown")) {
                        msg.what = -2;
                    } else {
                        msg.what = -1;
                    }
                    msg.obj = currentMileage;
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

   /*
    * 修改默认密码
    *
    */
    public void changePassword(final Context context,final Handler handler,
            final String cardNum, final String CRMMemberId,
            final String oldPassword, final String newPassword,
            final String OperationType ,final String PinProtectQuestion,final String PinProtectAnswer) {
        new Thread () {
            @Override
            public void run() {
                Message msg = new Message();
                ResultMsg resultMsg = null;
                try {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("MemberNumber", cardNum);
                    params.put("CRMMemberId", CRMMemberId);
                    // All seven values are put as given, including nulls, since HashMap accepts
                    // null values.
                    params.put("oldPassword", oldPassword);
                    params.put("newPassword", newPassword);
                    params.put("OperationType", OperationType);
                    params.put("PinProtectQuestion", PinProtectQuestion);
                    params.put("PinProtectAnswer", PinProtectAnswer);
                    // The request goes to modifyDefaultPassword, and its ResultMsg becomes obj on
                    // success.
                    resultMsg = net.modifyDefaultPassword(context, params);
                    msg.what = 1;
                    msg.obj = resultMsg;
                } catch (Exception e) {
                    String errMessage = e.getMessage();
                    if (errMessage != null && errMessage.equals("shutdown")) {
                        msg.what = -2;
                    } else {
                        msg.what = -1;
                    }
                    msg.obj = resultMsg;
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();

    }

    /*
     * 绑定卡号或手机号
     *
     */
    public void memberAccountBinding(final Context context, final Handler handler, final String cardNum,
            final String CRMMemberId, final String BoundOperation, final String BoundType, final String BoundNum) {
       new Thread () {
           @Override
           public void run() {
               Message msg = new Message();
               ResultMsg resultMsg = null;
               try {
                   Map<String, Object> params = new HashMap<String, Object>();
                   params.put("MemberNumber", cardNum);
                   params.put("CRMMemberId", CRMMemberId);
                   // These three Bound* values are passed through unchanged; queryPhoneBoundType
                   // sends the same keys.
                   params.put("BoundOperation", BoundOperation);
                   params.put("BoundType", BoundType);
                   params.put("BoundNum", BoundNum);
                   resultMsg = net.getUserAccountBinding(context, params);
                   msg.obj = resultMsg;
                   msg.what = 1;
               } catch (Exception e) {
                   String errMessage = e.getMessage();
                   if (errMessage != null && errMessage.equals("shutdown")) {
                       msg.what = -2;
                   } else {
                       msg.what = -1;
                   }
                   msg.obj = resultMsg;
                   e.printStackTrace();
               }
               handler.sendMessage(msg);
           }
       }.start();
   }

   /*
    * 查询手机绑定类型
    *
    */
   public void queryPhoneBoundType(final Context context, final Handler handler, final String cardNum,final String CRMMemberId,
           final String BoundOperation, final String BoundType, final String BoundNum) {
      new Thread () {
          @Override
          public void run() {
              Message msg = new Message();
              QueryPhoneBoundType resultMsg = null;
              try {
                  Map<String, Object> params = new HashMap<String, Object>();
                  params.put("MemberNumber", cardNum);
                  params.put("CRMMemberId", CRMMemberId);
                  params.put("BoundOperation", BoundOperation);
                  params.put("BoundType", BoundType);
                  params.put("BoundNum", BoundNum);
                  // It has the same parameters as memberAccountBinding but calls a different
                  // AppContext method and returns a QueryPhoneBoundType.
                  resultMsg = net.getQueryPhoneBoundType(context, params);
                  msg.obj = resultMsg;
                  msg.what = 1;
              } catch (Exception e) {
                  String errMessage = e.getMessage();
                  if (errMessage != null && errMessage.equals("shutdown")) {
                      msg.what = -2;
                  } else {
                      msg.what = -1;
                  }
                  msg.obj = resultMsg;
                  e.printStackTrace();
              }
              handler.sendMessage(msg);
          }
      }.start();
  }

   /*
    * 向指定手机号发送短信
    */
    public void sendSMSContent(final Context context, final Handler handler, final String mobile,final String content,
            final String type) {
        new Thread() {
            @Override
            public void run() {
                Message msg = new Message();
                ResultMsg resultMsg = null;
                try {
                    Map<String, Object> params = new HashMap<String, Object>();
                    // The mobile, content and type values go to getSendSMSContent as given.
                    params.put("mobile", mobile);
                    params.put("content", content);
                    params.put("type", type);
                    resultMsg = net.getSendSMSContent(context, params);
                    msg.what = 1;
                    msg.obj = resultMsg;
                } catch (Exception e) {
                    String errMessage = e.getMessage();
                    if (errMessage != null && errMessage.equals("shutdown")) {
                        msg.what = -2;
                    } else {
                        msg.what = -1;
                    }
                    msg.obj = resultMsg;
                    e.printStackTrace();
                }
                handler.sendMessage(msg);
            }
        }.start();
    }

   public void Recommend(final Context context ,final Handler handler,final String url) {
       new Thread() {
           @Override
           public void run() {
               Message msg = new Message();
               // Starts empty; it is filled only from a successful response and is sent as obj on
               // every path.
               Map<String, String> onOff = new HashMap<String, String>();
               String onOffType = onOff.get("recommand_ios");
               HttpURLConnection conn = null;
               try {
                   conn = (HttpURLConnection) new URL(url).openConnection();
                   // Only HTTP 200 is parsed and published. Any other status still sends what=1,
                   // with an empty map as obj.
                   if(conn.getResponseCode() == 200){
                       InputStream is = conn.getInputStream();
                       String data = readData(is);
                       JSONArray jsonArray = JSONArray.parseArray(data);
                       for(int i=0;i<jsonArray.size();i++){
                           // Example: [{"onOffName":"a","onOffType":"1"}] produces {a=1}. If a
                           // name repeats, the later entry overwrites the earlier one.
                           String onOffName = jsonArray.getJSONObject(i).getString("onOffName");
                           onOffType = jsonArray.getJSONObject(i).getString("onOffType");
                           onOff.put(onOffName, onOffType);
                       }
                       // The static map is replaced only after the whole array has parsed. A parse
                       // error partway through skips this line and leaves the previous
                       // ConstentParams.onOff in place.
                       ConstentParams.onOff=onOff;
                       }
                   msg.what = 1;
                   msg.obj = onOff;
               } catch (Exception e) {
                   String errMessage = e.getMessage();
                   if (errMessage != null && errMessage.equals("shutdown")) {
                       msg.what = -2;
                   } else {
                       msg.what = -1;
                   }
                   msg.obj = onOff;
                   e.printStackTrace();
               } finally {
                   // Disconnects whether the request succeeded or threw.
                   if (conn != null) {
                       conn.disconnect();
                   }
               }
               // This is the only method that accepts a null handler. In that case the result can
               // be read only from ConstentParams.onOff.
               if(handler != null){
                   handler.sendMessage(msg);
               }
           }
       }.start();
   }
   /**
    * Reads the stream to its end in 1 KB chunks and then decodes all the bytes at once as UTF-8.
    * Decoding at the end keeps multi-byte characters intact even when they are split across chunk
    * boundaries. Both streams are closed only when reading finishes without an exception.
    */
   public static String readData(InputStream inSream) throws Exception{
       ByteArrayOutputStream outStream = new ByteArrayOutputStream();
       byte[] buffer = new byte[1024];
       int len = -1;
       while( (len=inSream.read(buffer)) !=-1){
           outStream.write(buffer, 0, len);
       }
       byte[] data = outStream.toByteArray();
       outStream.close();
       inSream.close();
       return new String(data, "UTF-8");
   }
    /**
     * Does nothing if net is null. Otherwise it delegates to the AppContext shared by all pending
     * requests.
     */
    public void cancel() {
        if (net != null) {
            net.cancel();
        }
    }
}
