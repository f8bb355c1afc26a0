/*
 * Screen where a logged-in member adds a beneficiary: the member picks gender, credential type and
 * an optional tier from lists, picks the birth date from a calendar and the nationality from a
 * second activity, and types the names, where Chinese names are copied into the Latin name fields
 * as letters only. Each picker writes display text into its field and a code into a String field,
 * and those codes (not the displayed text) are submitted. A shared textWatcher enables the confirm
 * button once the six required fields are filled. Confirm re-checks the input and calls
 * netSubmitAlienee, whose worker thread posts a result code to a main-thread handler that
 * alieneeMsg turns into a toast or a finishing result of 6. An instructions popup dims the window
 * while open; createListener must run before initPopuWindow so the dismiss listener that restores
 * full brightness is not null when attached.
 */
package com.ralrolio.zyh.ui.alienee;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.net.bean.Alienee.AddAlienee;
import com.ralrolio.zyh.net.bean.UserinfoBean;
import com.ralrolio.zyh.tools.CheckInput;
import com.ralrolio.zyh.tools.CheckResourcesRecovery;
import com.ralrolio.zyh.tools.ConstentParams;
import com.ralrolio.zyh.tools.DateConvert;
import com.ralrolio.zyh.tools.HanyuPinyin;
import com.ralrolio.zyh.tools.NumberKey;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.ralrolio.zyh.ui.personinfo.NationListAlphaActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 受益人新增
 */
public class AlieneeAddActivity extends BaseActivity implements OnClickListener, OnTouchListener {

    /**
     * Tap target that clears the optional tier; it becomes visible only after a tier has been
     * chosen from the list.
     */
    private ImageView mPrimaryTierName_clear;
    private ScrollView mAlienee_add_scrollView;
    private ImageView mAlienee_add_return;
    private TextView mAlienee_add_instructions;
    private EditText mAlienee_add_LastName;
    private EditText mAlienee_add_FirstName;
    private EditText mAlienee_add_CNLastName;
    private EditText mAlienee_add_CNFirstName;
    private EditText mAlienee_add_SPLastName;
    private EditText mAlienee_add_SPFirstName;
    private EditText mAlienee_add_MemberNumber;
    private EditText mAlienee_add_PrimaryTierName;
    private EditText mAlienee_add_Gender;
    private EditText mAlienee_add_DateofBirth;
    private EditText mAlienee_add_Nationality;
    private EditText mAlienee_add_CredentialType;
    private EditText mAlienee_add_CredentialNumber;
    private Button mAlienee_add_ConfirmAdd;
    private RelativeLayout mAlienee_add_rl;
    /**
     * Snapshots of the required field texts, refreshed on every confirm tap before validation.
     */
    private String CredentialNumber;
    private String DateofBirth;
    private String Gender;
    private String CredentialType;
    private String LastName;
    private String FirstName;
    /**
     * Codes sent to the server, kept apart from the displayed labels; each starts as "" and is
     * submitted as "" when the user never picks that option.
     */
    private String sex = "";
    private String certificateType = "";
    private String nationalityInfo = "";
    private String PrimaryTierName = "";
    /**
     * Birth date in the format the server gets, set only by the date picker listener and null
     * until a date is picked there.
     */
    private String ymd;
    /**
     * Date shown when the picker opens; mMonth is 1-based everywhere in this class, so it is
     * lowered by one for DatePickerDialog and raised by one when read back.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private InputMethodManager imm;

    /**
     * Network client, created at the end of onCreate and used from the worker thread in
     * netSubmitAlienee.
     */
    private AppContext net = null;
    /**
     * Logged-in member whose id and card number go into every submission; if it is null, confirm
     * stops with a re-login toast.
     */
    UserinfoBean.UserinfoResult userinfo;
    /**
     * Matches every character that is not an ASCII letter, so replacing matches with "" keeps only
     * a-z and A-Z.
     */
    private static String letter = "[^a-zA-Z]";
    /**
     * Non-null while a submission is in flight; netSubmitAlienee does nothing while it is set,
     * which blocks a second request from a double tap.
     */
    private LoadingDialog loading;
    /**
     * Written by the worker thread, then read on the main thread only after the handler receives
     * message 1.
     */
    private AddAlienee addAlienee;

    Calendar c;
    HanyuPinyin hanyuPinyin;
    private PopupWindow pwMyPopWindow;
    /**
     * Restores window alpha when the popup closes; it has to be assigned before initPopuWindow
     * passes it to the popup.
     */
    private PopupWindow.OnDismissListener od;
    /**
     * Default preferences, where the key "UserInstructions" records the day the instructions popup
     * was last shown automatically.
     */
    private SharedPreferences mBaseSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alienee_add);
        // SOFT_INPUT_STATE_HIDDEN keeps the keyboard closed on entry, and ADJUST_RESIZE shrinks
        // the layout so the scroll view can reach fields behind the keyboard.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Views must be bound first, since the listener setup and popup code below use them.
        findViewById();
        c = Calendar.getInstance();
        // The picker opens thirty years before today; MONTH is zero-based in Calendar, so one is
        // added to keep mMonth 1-based.
        mYear = c.get(Calendar.YEAR) - 30;
        mMonth = c.get(Calendar.MONTH) + 1;
        mDay = c.get(Calendar.DAY_OF_MONTH);
        createListener();
        initPopuWindow();

        // Runs after mYear/mMonth/mDay are set because it builds its day key from them, and after
        // initPopuWindow because its handler shows the popup.
        initUserInstructions();
        userinfo = ((ZYHApplication) getApplication()).getUserinfo();
        hanyuPinyin = new HanyuPinyin();
        initPinYin();
        net = new AppContext();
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

    private void findViewById() {
        mPrimaryTierName_clear = (ImageView) this.findViewById(R.id.alienee_add_PrimaryTierName_clear);
        mAlienee_add_rl = (RelativeLayout) findViewById(R.id.alienee_add_rl);

        mAlienee_add_scrollView = (ScrollView) this.findViewById(R.id.alienee_add_scrollView);
        mAlienee_add_return = (ImageView) this.findViewById(R.id.alienee_add_return);
        mAlienee_add_instructions = (TextView) this.findViewById(R.id.alienee_add_instructions);
        mAlienee_add_LastName = (EditText) this.findViewById(R.id.alienee_add_LastName);
        mAlienee_add_FirstName = (EditText) this.findViewById(R.id.alienee_add_FirstName);
        mAlienee_add_CNLastName = (EditText) this.findViewById(R.id.alienee_add_CNLastName);
        mAlienee_add_CNFirstName = (EditText) this.findViewById(R.id.alienee_add_CNFirstName);
        mAlienee_add_SPLastName = (EditText) this.findViewById(R.id.alienee_add_SPLastName);
        mAlienee_add_SPFirstName = (EditText) this.findViewById(R.id.alienee_add_SPFirstName);
        mAlienee_add_MemberNumber = (EditText) this.findViewById(R.id.alienee_add_MemberNumber);
        mAlienee_add_PrimaryTierName = (EditText) this.findViewById(R.id.alienee_add_PrimaryTierName);
        mAlienee_add_Gender = (EditText) this.findViewById(R.id.alienee_add_Gender);
        mAlienee_add_DateofBirth = (EditText) this.findViewById(R.id.alienee_add_DateofBirth);
        mAlienee_add_Nationality = (EditText) this.findViewById(R.id.alienee_add_Nationality);
        mAlienee_add_CredentialType = (EditText) this.findViewById(R.id.alienee_add_CredentialType);
        mAlienee_add_CredentialNumber = (EditText) this.findViewById(R.id.alienee_add_CredentialNumber);
        mAlienee_add_ConfirmAdd = (Button) this.findViewById(R.id.alienee_add_ConfirmAdd);

        mPrimaryTierName_clear.setOnClickListener(this);
        mAlienee_add_return.setOnClickListener(this);
        mAlienee_add_instructions.setOnClickListener(this);
        // Tier, gender, birth date, nationality and credential type are filled by pickers opened
        // from onClick rather than by typing.
        mAlienee_add_PrimaryTierName.setOnClickListener(this);
        mAlienee_add_Gender.setOnClickListener(this);
        mAlienee_add_DateofBirth.setOnClickListener(this);
        mAlienee_add_Nationality.setOnClickListener(this);
        mAlienee_add_CredentialType.setOnClickListener(this);
        mAlienee_add_ConfirmAdd.setOnClickListener(this);
        // setOnClickListener marks a view clickable, so this must come after it to start the
        // button disabled; textWatcher later turns it on.
        mAlienee_add_ConfirmAdd.setClickable(false);
        mAlienee_add_scrollView.setOnTouchListener(this);

        // Only the member number field gets the NumberKey key listener.
        mAlienee_add_MemberNumber.setKeyListener(new NumberKey());
        // The six required fields share textWatcher, so any edit re-evaluates the whole confirm
        // button state.
        mAlienee_add_LastName.addTextChangedListener(new textWatcher());
        mAlienee_add_FirstName.addTextChangedListener(new textWatcher());
        mAlienee_add_Gender.addTextChangedListener(new textWatcher());
        mAlienee_add_DateofBirth.addTextChangedListener(new textWatcher());
        mAlienee_add_CredentialType.addTextChangedListener(new textWatcher());
        mAlienee_add_CredentialNumber.addTextChangedListener(new textWatcher());
    }

    private void initUserInstructions() {
        mBaseSettings = PreferenceManager.getDefaultSharedPreferences(this);
        // Default "1" can never equal a key built from numbers, so the first launch always shows
        // the popup.
        String date = mBaseSettings.getString("UserInstructions", "1");
        // Numbers are joined without separators or padding and with mYear still thirty below the
        // current year, e.g. month 3 and day 5 add the suffix "35"; only equality with the stored
        // key matters.
        String nowDate = "" + mYear + mMonth + mDay;
        if (!nowDate.equals(date)) {
            // The popup is posted 1000 ms later, so it is shown after onCreate and layout have
            // finished; the key is stored right away, so at most one automatic display happens per
            // day key.
            popupHandler.sendEmptyMessageDelayed(0, 1000);
            mBaseSettings.edit().putString("UserInstructions", nowDate).commit();
        }
    }

    /**
     * Toggles the instructions popup, like the instructions tap in onClick; when opening, failures
     * are caught and printed, so the screen still works without the popup.
     */
    private Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (pwMyPopWindow.isShowing()) {
                pwMyPopWindow.dismiss();
            } else {
                try {
                    pwMyPopWindow.showAsDropDown(mAlienee_add_rl);
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    Window w = getWindow();
                    // Lowers alpha by 0.01 per pass, stopping after about 61 passes when f drops
                    // below 0.4; every pass runs on the main thread in one call, so the window
                    // ends up dimmed to just under 0.4.
                    float f = 1f;
                    boolean b = true;
                    while (b) {
                        f -= 0.01f;
                        lp.alpha = f;
                        w.setAttributes(lp);
                        if (f < 0.4) {
                            b = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Chinese name fields drive the Latin fields: each change replaces the Latin text, so a manual
     * Latin entry is overwritten the next time the Chinese field changes.
     */
    private void initPinYin() {
        mAlienee_add_CNLastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Converts the whole current Chinese text on each change rather than the edited
                // part.
                String pinYin = hanyuPinyin
                        .getStringPinYin(s.toString());
                Pattern p = Pattern.compile(letter);
                // Strips spaces, digits and punctuation from the converted text, e.g. "Wang-Li 2"
                // becomes "WangLi".
                String py = p.matcher(pinYin).replaceAll("")
                        .trim();
                // Setting the Latin field also fires its textWatcher, so filling a Chinese name
                // can enable the confirm button.
                mAlienee_add_LastName.setText(py);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mAlienee_add_CNFirstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String pinYin = hanyuPinyin
                        .getStringPinYin(s.toString());
                Pattern p = Pattern.compile(letter);
                String py = p.matcher(pinYin).replaceAll("")
                        .trim();
                // Same conversion as for the last name, writing into the Latin first-name field.
                mAlienee_add_FirstName.setText(py);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Touching the scroll view hides the keyboard; returning true when it was hidden consumes that
     * touch, so the same gesture does not scroll.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean inputMethodHide = false;
        try {
            // getCurrentFocus() can be null when no view has focus; the resulting exception is
            // caught and the method returns false, letting the scroll view handle the touch.
            inputMethodHide = imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inputMethodHide;
    }

    @Override
    public void onClick(View v) {
        // Created for every click but used only by the nationality case.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.alienee_add_return:
                exit();
                break;
            case R.id.alienee_add_instructions:
                if (pwMyPopWindow.isShowing()) {
                    pwMyPopWindow.dismiss();
                } else {
                    pwMyPopWindow.showAsDropDown(mAlienee_add_rl);
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    Window w = getWindow();
                    float f = 1f;
                    boolean b = true;
                    while (b) {
                        f -= 0.01f;
                        lp.alpha = f;
                        w.setAttributes(lp);
                        if (f < 0.4) {
                            b = false;
                        }
                    }
                }
                break;
            case R.id.alienee_add_PrimaryTierName:
                // ConstentParams.primaryTierName and primaryTierNameCode are parallel arrays: the
                // chosen index gives the label shown and the code stored.
                new AlertDialog.Builder(this).setIcon(R.drawable.ic_dialog_menu_generic).setTitle("会员卡级别选择")
                        .setItems(ConstentParams.primaryTierName, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mAlienee_add_PrimaryTierName.setText(ConstentParams.primaryTierName[which]);
                                PrimaryTierName = ConstentParams.primaryTierNameCode[which];
                                //设置清除已赋值内容的按钮
                                mPrimaryTierName_clear.setVisibility(View.VISIBLE);
                            }
                        }).show();
                break;
            //设置PrimaryTierName清除
            case R.id.alienee_add_PrimaryTierName_clear:
                // Clears both the shown label and the submitted code so they stay in step.
                mPrimaryTierName_clear.setVisibility(View.INVISIBLE);
                mAlienee_add_PrimaryTierName.setText("");
                PrimaryTierName = "";
                break;
            case R.id.alienee_add_Gender:
                // Gender labels and codes are parallel arrays indexed by the chosen item.
                new AlertDialog.Builder(this).setIcon(R.drawable.ic_dialog_menu_generic).setTitle("性别选择")
                        .setItems(ConstentParams.sexs, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mAlienee_add_Gender.setText(ConstentParams.sexs[which]);
                                sex = ConstentParams.sexsCode[which];
                            }
                        }).show();
                break;
            case R.id.alienee_add_DateofBirth:
                // mMonth is 1-based, while DatePickerDialog expects a zero-based month.
                new DatePickerDialog(this, mstartDateSetListener, mYear, mMonth - 1, mDay).show();
                break;
            case R.id.alienee_add_Nationality:
                // Tag "db" is passed to the nation list; its answer comes back in onActivityResult
                // under request code 1.
                intent.setClass(this, NationListAlphaActivity.class);
                intent.putExtra("db", "AlieneeAddActivity");
                startActivityForResult(intent, 1);
                break;
            case R.id.alienee_add_CredentialType:
                // Credential labels come from certificateTypes and the stored code from
                // ficateTypesCode at the same index.
                new AlertDialog.Builder(this).setIcon(R.drawable.ic_dialog_menu_generic).setTitle("证件类型")
                        .setItems(ConstentParams.certificateTypes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mAlienee_add_CredentialType.setText(ConstentParams.certificateTypes[which]);
                                certificateType = ConstentParams.ficateTypesCode[which];
                            }
                        }).show();
                break;
            case R.id.alienee_add_ConfirmAdd:
                LastName = mAlienee_add_LastName.getText().toString();
                FirstName = mAlienee_add_FirstName.getText().toString();
                Gender = mAlienee_add_Gender.getText().toString();
                DateofBirth = mAlienee_add_DateofBirth.getText().toString();
                CredentialType = mAlienee_add_CredentialType.getText().toString();
                CredentialNumber = mAlienee_add_CredentialNumber.getText().toString();
                // Same six required-field checks as textWatcher, repeated here so submission never
                // goes on with those fields failing checkString.
                if (!CheckInput.checkString(LastName) && !CheckInput.checkString(FirstName) && !CheckInput.checkString(Gender)) {
                    if (!CheckInput.checkString(DateofBirth) && !CheckInput.checkString(CredentialType) && !CheckInput.checkString(CredentialNumber)) {
                        // Both Chinese name fields must pass checkChinese before anything is sent;
                        // failing either one shows its toast and stops.
                        if (!CheckInput.checkChinese(mAlienee_add_CNLastName.getText().toString())) {
                            ZYHThoast.notify(AlieneeAddActivity.this, R.string.toast_register_error_CNFirstName);
                        } else if (!CheckInput.checkChinese(mAlienee_add_CNFirstName.getText().toString())) {
                            ZYHThoast.notify(AlieneeAddActivity.this, R.string.toast_register_error_CNLastName);
                        } else {
                            if (userinfo == null) {
                                ZYHThoast.notify(AlieneeAddActivity.this, "数据有误,请重新登录");
                                return;
                            }
                            // MM is always sent as "" and CredentialExteralId as "01"; the birth
                            // date sent is ymd from the picker, not the displayed text.
                            netSubmitAlienee(AlieneeAddActivity.this, userinfo.getCRMMemberId(), userinfo.getCardNum(), LastName,
                                    FirstName, mAlienee_add_CNLastName.getText().toString(), mAlienee_add_CNFirstName.getText().toString(), mAlienee_add_SPLastName.getText()
                                            .toString(), mAlienee_add_SPFirstName.getText().toString(), mAlienee_add_MemberNumber
                                            .getText().toString(), PrimaryTierName, "", sex,
                                    ymd, nationalityInfo, certificateType, CredentialNumber, "01");
                            // The analytics event is logged as soon as submission starts, before
                            // the server has answered.
                            MobclickAgent.onEvent(AlieneeAddActivity.this, "bc004");
                        }
                    } else {
                        ZYHThoast.notify(AlieneeAddActivity.this, "必填项不能为空");
                    }
                } else {
                    ZYHThoast.notify(AlieneeAddActivity.this, "必填项不能为空");
                }
                break;
            default:
                break;

        }
    }

    private DatePickerDialog.OnDateSetListener mstartDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            // monthOfYear is zero-based, so it is raised by one to keep mMonth 1-based for both
            // DateConvert calls and the next time the picker opens.
            mMonth = monthOfYear + 1;
            mDay = dayOfMonth;
            // Two formats from the same date: dateConversionTwo for display, dateConversionOne for
            // the value submitted.
            String date = DateConvert.dateConversionTwo(mYear, mMonth, mDay);
            ymd = DateConvert.dateConversionOne(mYear, mMonth, mDay);
            mAlienee_add_DateofBirth.setText(date);
        }
    };

    /**
     * 受益人添加功能网络数据加载,在后台线程提交并把结果交给 alieneeMsg
     */
    private void netSubmitAlienee(final Context context, final String CRMMemberId, final String MemberNumber, final String LastName, final String FirstName,
                                  final String CNLastName, final String CNFirstName, final String SPLastName, final String SPFirstName,
                                  final String AlieneeMemberNumber, final String AlieneePrimaryTierName, final String MM,
                                  final String Gender, final String DateofBirth, final String Nationality,
                                  final String CredentialType, final String CredentialNumber, final String CredentialExteralId) {
        // Acts as the in-flight guard: a call made while loading is set returns without sending
        // anything.
        if (loading == null) {
            loading = new LoadingDialog(AlieneeAddActivity.this, "添加中...");
            loading.setInvisibleCloseButton();
            // Keys on the loading dialog go to ProgressListener, and its close button is hidden.
            loading.setOnKeyListener(new ProgressListener());
            loading.show();
            // Created on the calling main thread, so its messages and the alieneeMsg calls run
            // there. Codes map as: -2 to "-2" (no toast), -1 to "102" (network toast), 1 to the
            // server's type, or "202" when AddQuery returned null, which alieneeMsg treats as a
            // generic failure.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case -2:
                            alieneeMsg("-2");
                            break;
                        case -1:
                            alieneeMsg("102");
                            break;
                        case 1:
                            if (addAlienee != null) {
                                alieneeMsg(addAlienee.getType());
                            } else {
                                alieneeMsg("202");
                            }
                            break;
                        default:
                            break;
                    }
                }
            };
            new Thread() {
                @Override
                public void run() {
                    Message msg = new Message();
                    try {
                        // Parameter names must match what AddQuery sends to the server; optional
                        // values go as "" rather than being left out.
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("CRMMemberId", CRMMemberId);
                        params.put("MemberNumber", MemberNumber);
                        params.put("LastName", LastName);
                        params.put("FirstName", FirstName);
                        params.put("CNLastName", CNLastName);
                        params.put("CNFirstName", CNFirstName);
                        params.put("SPLastName", SPLastName);
                        params.put("SPFirstName", SPFirstName);
                        params.put("AlieneeMemberNumber", AlieneeMemberNumber);
                        params.put("AlieneePrimaryTierName", AlieneePrimaryTierName);
                        params.put("MM", MM);
                        params.put("Gender", Gender);
                        params.put("DateofBirth", DateofBirth);
                        params.put("Nationality", Nationality);
                        params.put("CredentialType", CredentialType);
                        params.put("CredentialNumber", CredentialNumber);
                        params.put("CredentialExteralId", CredentialExteralId);
                        addAlienee = net.AddQuery(context, params);
                        // Reached only if AddQuery returns without throwing.
                        msg.what = 1;
                    } catch (Exception e) {
                        String errMessage = e.getMessage();
                        // An exception whose message is exactly "shutdown" becomes -2, which
                        // alieneeMsg passes over silently; any other failure becomes -1 and the
                        // network toast.
                        if (errMessage != null && errMessage.equals("shutdown")) {
                            msg.what = -2;
                        } else {
                            msg.what = -1;
                        }
                        e.printStackTrace();
                    }
                    // Sent on both paths, so the loading dialog is always dismissed through
                    // alieneeMsg.
                    handler.sendMessage(msg);
                }
            }.start();
        }

    }

    /**
     * Maps a result code string to user feedback; codes without their own branch, such as "202",
     * end in the generic add-failure toast, while "-2" shows nothing.
     */
    private void alieneeMsg(String msg) {
        // Dismissing first clears the loading guard so the user can submit again after any
        // failure.
        dialogDismiss();
        if (msg.equals("102")) {
            ZYHThoast.notify(AlieneeAddActivity.this, R.string.toast_error_web);
        } else if (msg.equals("50010")) {
            List<AddAlienee.AddQueryResult> list = addAlienee.getResult();
            if (list.size() > 0) {
                AddAlienee.AddQueryResult result = list.get(0);
            }
            //添加成功
            ZYHThoast.notify(AlieneeAddActivity.this, R.string.toast_add_success);
            Intent intent = new Intent();
            // Result code 6 with an empty intent is how the caller learns a beneficiary was added.
            AlieneeAddActivity.this.setResult(6, intent);
            AlieneeAddActivity.this.exit();
        } else if (msg.equals("500105")) {
            //受益人数量已达上限
            ZYHThoast.notify(AlieneeAddActivity.this, R.string.toast_alienee_numberCeiling);
        } else if (msg.equals("500102")) {
            //输入信息有误
            ZYHThoast.notify(AlieneeAddActivity.this, R.string.toast_lnput_message_error);
        } else if (msg.equals("500104")) {
            //没有权限操作受益人
            ZYHThoast.notify(AlieneeAddActivity.this, R.string.toast_alienee_noRightToDoThis);
        } else if (msg.equals("500106")) {
            //主卡号无效
            ZYHThoast.notify(AlieneeAddActivity.this, R.string.toast_alienee_MasterCardNotExist);
        } else if (msg.equals("500109")) {
            //已存在受益人
            ZYHThoast.notify(AlieneeAddActivity.this, R.string.toast_alienee_exist);
        } else if (msg.equals("500110")) {
            //不具备颁奖资格
            ZYHThoast.notify(AlieneeAddActivity.this, R.string.toast_alienee_NoThaveAwardingQualifications);
        } else if (msg.equals("5001-1")) {
            //错误，系统内部发生异常
            ZYHThoast.notify(AlieneeAddActivity.this, R.string.toast_systemException);
        } else if (!msg.equals("-2")) {
            //添加失败
            ZYHThoast.notify(AlieneeAddActivity.this, R.string.toast_alienee_addFailure);
        }
    }

    /**
     * loading is reset to null only when it is showing and the activity is not finishing;
     * otherwise it stays set and netSubmitAlienee keeps skipping new requests.
     */
    private void dialogDismiss() {
        if (loading != null && loading.isShowing()) {
            if (AlieneeAddActivity.this != null && !AlieneeAddActivity.this.isFinishing()) {
                loading.dismiss();
                loading = null;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; any other result leaves the nationality text and code
        // unchanged, and requestCode is not checked.
        switch (resultCode) {
            case -1:
                // The name is shown while countryinfo is kept as the code sent for Nationality.
                mAlienee_add_Nationality.setText(data.getStringExtra("countryname"));// 返回国籍名称
                nationalityInfo = data.getStringExtra("countryinfo");// 返回国籍信息
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stateless and shared by all six required fields: whichever field changed, it re-reads all
     * six and styles the confirm button enabled or disabled.
     */
    class textWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same condition as the confirm handler: all three name/gender fields and all three
            // date/credential fields must pass checkString as false.
            if (!CheckInput.checkString(mAlienee_add_LastName.getText().toString()) && !CheckInput.checkString(mAlienee_add_FirstName.getText().toString()) && !CheckInput.checkString(mAlienee_add_Gender.getText().toString())) {
                if (!CheckInput.checkString(mAlienee_add_DateofBirth.getText().toString()) && !CheckInput.checkString(mAlienee_add_CredentialType.getText().toString()) && !CheckInput.checkString(mAlienee_add_CredentialNumber.getText().toString())) {
                    mAlienee_add_ConfirmAdd.setBackgroundResource(R.drawable.confirm_btn);
                    mAlienee_add_ConfirmAdd.setShadowLayer(3, 1, 1, Color.parseColor("#000000"));
                    mAlienee_add_ConfirmAdd.setTextColor(getResources().getColor(R.color.text_color));
                    // Enabled look and clickability change together, so a gray button never reacts
                    // to taps.
                    mAlienee_add_ConfirmAdd.setClickable(true);
                } else {
                    // Two branches with the same disabled styling, one for each group of required
                    // fields.
                    mAlienee_add_ConfirmAdd.setBackgroundResource(R.drawable.confirm_disable);
                    mAlienee_add_ConfirmAdd.setClickable(false);
                    mAlienee_add_ConfirmAdd.setShadowLayer(0, 0, 0, Color.parseColor("#000000"));

                    mAlienee_add_ConfirmAdd.setTextColor(getResources().getColor(R.color.gray_color3));
                }
            } else {
                mAlienee_add_ConfirmAdd.setBackgroundResource(R.drawable.confirm_disable);
                mAlienee_add_ConfirmAdd.setClickable(false);
                mAlienee_add_ConfirmAdd.setShadowLayer(0, 0, 0, Color.parseColor("#000000"));
                mAlienee_add_ConfirmAdd.setTextColor(getResources().getColor(R.color.gray_color3));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * 说明初始化PopuWindow方法,子窗口说明
     */
    private void initPopuWindow() {
        // Full width and content height; the popup width and height below use the same values.
        LayoutParams ll = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(ll);
        layout.setBackgroundResource(R.drawable.bg_popupwindow);
        TextView text = new TextView(this);
        String str = this.getResources().getString(R.string.assignee_instructions);
        text.setText(str);
        text.setTextSize(17);
        layout.addView(text, ll);
        pwMyPopWindow = new PopupWindow(layout);
        // od must already be assigned here; if it were null, closing the popup would leave the
        // window dimmed.
        pwMyPopWindow.setOnDismissListener(od);
        // Focusable plus outside-touchable with a background drawable lets a touch outside, or
        // Back, close the popup, which then runs od.
        pwMyPopWindow.setFocusable(true);
        pwMyPopWindow.setWidth(LayoutParams.FILL_PARENT);
        pwMyPopWindow.setHeight(LayoutParams.WRAP_CONTENT);
        Drawable dw = this.getResources().getDrawable(R.drawable.transparent_bj);

        pwMyPopWindow.setBackgroundDrawable(dw);
        pwMyPopWindow.setOutsideTouchable(true);
    }

    /**
     * 说明监听器实现,popupwindow关闭时恢复窗口透明度
     */
    private void createListener() {
        // Resets alpha to fully opaque, undoing the dimming loop in onClick and popupHandler
        // whichever way the popup was closed.
        od = new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        };
    }
}
