/*
 * Runs the member registration screen: it collects personal details, requests an SMS verification
 * code, checks the form locally and then submits it to the server on a worker thread. Clicks go
 * through the shared onClick listener. The send-code branch hands off to codeThread, whose reply
 * reaches the sendCode handler and then validateCodeMsg, which starts a CountTimer whose ticks
 * arrive in handlerTimer. The submit branch starts submit(), whose result reaches handler and then
 * msgToast. On success, msgToast calls insertDB, which fills the login state and shows the notice
 * dialog that leads to PersonInfoActivity. The static validTime, recordPhone and loading fields
 * outlive a single instance, so a running countdown resumes after the screen is reopened and a
 * request already in flight blocks a second submit.
 */
package com.ralrolio.zyh.ui.register;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrolio.zyh.R;
import com.ralrolio.zyh.ZYHApplication;
import com.ralrolio.zyh.db.DBOperate;
import com.ralrolio.zyh.db.LoginState;
import com.ralrolio.zyh.interfaces.ProgressListener;
import com.ralrolio.zyh.net.AppContext;
import com.ralrolio.zyh.net.bean.RegisterBean;
import com.ralrolio.zyh.net.bean.SendValidateCode;
import com.ralrolio.zyh.net.bean.UserinfoBean;
import com.ralrolio.zyh.service.PushDemoReceiver;
import com.ralrolio.zyh.tools.CheckInput;
import com.ralrolio.zyh.tools.ConstentParams;
import com.ralrolio.zyh.tools.DateConvert;
import com.ralrolio.zyh.tools.HanyuPinyin;
import com.ralrolio.zyh.tools.MyOnClickListener;
import com.ralrolio.zyh.tools.NumberKey;
import com.ralrolio.zyh.ui.BaseActivity;
import com.ralrolio.zyh.ui.UI_tools.LoadingDialog;
import com.ralrolio.zyh.ui.UI_tools.NoticeDialog;
import com.ralrolio.zyh.ui.UI_tools.ZYHThoast;
import com.ralrolio.zyh.ui.personinfo.PersonInfoActivity;
import com.ralrolio.zyh.ui.security.CountTimer;
import com.ralrolio.zyh.ui.security.ValidarteCodeThread;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 注册
 */
public class Register extends BaseActivity implements View.OnTouchListener {
    Display display;
    /**
     * 用于注册的数据
     */
    private String _cnSurname, _cnName, _englishSurname, _englishName, _sex,
            _engDateBirth, _certificateType, _certificateNumber, _phone,
            _password, _passwordConfirm, _nationality;

    /**
     * Set only in showNoticeDialog, when the first register result's kd switch equals "1"; it is
     * static, so the value outlives this activity.
     */
    public static String kdAddress; //用来存放接口中返回的快递地址。


    /**
     * sex, certificateType, engDateBirth and nationality are filled through click-driven pickers
     * rather than by typing, while englishSurname and englishName are overwritten by the pinyin
     * watchers in init().
     */
    private EditText cnSurname, cnName, englishSurname, englishName, sex,
            engDateBirth, certificateType, certificateNumber, phone, password,
            nationality, passwordConfirm, mValidate;

    /**
     * Holds the "info" extra returned by NationListActivity; this is what goes into the
     * nationality request parameter, while the visible name is kept in _nationality.
     */
    private String nationalityInfo;

    /**
     * Captured once in onCreate, so both birth-date cutoff checks use the day the screen was
     * created, not the current day.
     */
    Calendar calendar;
    /**
     * Holds the chosen birth date with a 1-based month; onCreate defaults it to today's month and
     * day, 30 years back.
     */
    private int mYear, mMonth, mDay;

    private InputMethodManager imm;
    HanyuPinyin hanyuPinyin;
    private Button submit, login;
    private AppContext net = null;
    private RegisterBean registerBean;
    private ScrollView scrollView;
    private TextView reward_textview;
    private ValidarteCodeThread codeThread;
    private TextView mSend;
    private ImageView mRegister_image;
    /**
     * Matches every character that is not an ASCII letter; the watchers delete these matches from
     * the pinyin output so only A–Z and a–z remain.
     */
    private static String letter = "[^a-zA-Z]";
    /**
     * Set to true only in showNoticeDialog; it is never reset in this class.
     */
    public static boolean isShowKuaidi = false;
    private SendValidateCode svc;
    private TextView mSendPrompt;
    /**
     * Non-null only while a registration request is in flight; the submit branch does nothing
     * while it is set, and dialogDismiss clears it when the result arrives.
     */
    private static LoadingDialog loading;
    /**
     * The phone number the last code was sent to; being static, it lets startCountDown re-show the
     * "has been sent" prompt in a new instance.
     */
    public static String recordPhone = "";
    /**
     * Assigned in onCreate; insertDB declares a local variable with the same name for the "mima"
     * file, which hides this field there.
     */
    private static SharedPreferences mBaseSettings;

    /**
     * Read from mValidate at submit time; an empty value stops the submit with the
     * verification_code_null toast.
     */
    private String validateCode;
    /**
     * Replaced with a new timer whenever a countdown starts, either in startCountDown or in
     * validateCodeMsg.
     */
    private CountTimer ctimer;

    /**
     * Length of one code countdown in milliseconds (60 000).
     */
    private static long standardTime = 60 * 1000;
    /**
     * Remaining countdown time in milliseconds. It equals standardTime when no countdown is
     * running, because handlerTimer resets it on finish. While a countdown runs it is updated on
     * every tick, so a value such as 42000 left by a closed instance restarts the next countdown
     * from 42 seconds.
     */
    public static long validTime = standardTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before init() and startCountDown(), because both use the EditText
        // and TextView fields that findViewById() fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //设置输入模式，显示或隐藏输入法
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mBaseSettings = PreferenceManager.getDefaultSharedPreferences(this);
        WindowManager m = getWindowManager();
        display = m.getDefaultDisplay();
        findViewById();
        init();
        calendar = Calendar.getInstance();
        // The default year for the date picker is 30 years before now; the month is stored
        // 1-based, so the picker later receives mMonth - 1.
        mYear = calendar.get(Calendar.YEAR) - 30;
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        hanyuPinyin = new HanyuPinyin();
        net = new AppContext();
        codeThread = new ValidarteCodeThread();
        // Called last because it reads mSend and mSendPrompt and may resume a countdown left by an
        // earlier instance.
        startCountDown();
    }

    public void onResume() {
        super.onResume();
        // Umeng session timing; this is paired with the onPause call below.
        MobclickAgent.onResume(this);// 统计时长
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * Takes no arguments, so it overloads rather than overrides Activity.findViewById(int). It
     * binds every field and sends all picker fields and buttons to the single onClick listener.
     */
    private void findViewById() {

        reward_textview = (TextView) findViewById(R.id.register_reward_textview);
        scrollView = (ScrollView) findViewById(R.id.register_scrollView);
        mRegister_image = (ImageView) findViewById(R.id.register_image);
        login = (Button) findViewById(R.id.register_login);
        cnSurname = (EditText) findViewById(R.id.register_cnSurname);
        cnName = (EditText) findViewById(R.id.register_cnName);
        englishSurname = (EditText) findViewById(R.id.register_englishSurname);
        englishName = (EditText) findViewById(R.id.register_englishName);
        sex = (EditText) findViewById(R.id.register_sex);
        engDateBirth = (EditText) findViewById(R.id.register_engDateBirth);
        certificateType = (EditText) findViewById(R.id.register_certificateType);
        certificateNumber = (EditText) findViewById(R.id.register_certificateNumber);
        password = (EditText) findViewById(R.id.register_password);
        passwordConfirm = (EditText) findViewById(R.id.register_passwordConfirm);
        nationality = (EditText) findViewById(R.id.register_nationality);
        mValidate = (EditText) findViewById(R.id.validate);
        phone = (EditText) findViewById(R.id.register_phone);
        mSend = (TextView) findViewById(R.id.send_register);
        mSendPrompt = (TextView) findViewById(R.id.send_prompt);
        submit = (Button) findViewById(R.id.register_submit);

        login.setOnClickListener(onClick);
        engDateBirth.setOnClickListener(onClick);
        certificateType.setOnClickListener(onClick);
        nationality.setOnClickListener(onClick);
        sex.setOnClickListener(onClick);
        submit.setOnClickListener(onClick);
        mSend.setOnClickListener(onClick);
        // Any touch on the scroll view goes to onTouch, which hides the soft keyboard.
        scrollView.setOnTouchListener(this);

        /**
         * 只能密码输入数字键盘
         */
        password.setKeyListener(new NumberKey());
        passwordConfirm.setKeyListener(new NumberKey());
        //奖励提示中的部分文字显示为红色
        String reward_text = getResources().getString(
                R.string.toast_register_fillIn_applicationRewards);
        // Characters 9 through 14 of the reward text turn red (the end index 15 is exclusive); the
        // string must be at least 15 characters long, or setSpan throws.
        SpannableStringBuilder style = new SpannableStringBuilder(reward_text);
        style.setSpan(new ForegroundColorSpan(Color
                        .parseColor(getResources().getString(R.color.login_red_color))), 9,
                15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        reward_textview.setText(style);

    }

    //验证码重启倒计时
    private void startCountDown() {

        // validTime differs from standardTime only while an earlier countdown has not finished. In
        // that case the send button stays disabled and a new CountTimer runs for the remaining
        // time; otherwise the stale recordPhone is cleared.
        if (validTime != standardTime) {
            mSend.setClickable(false);
            mSend.setTextColor(getResources().getColor(R.color.gray_color2));
            ctimer = new CountTimer(validTime, 1000, handlerTimer);
            ctimer.start();
            String text = String.format(
                    getString(R.string.hasBeenSend), recordPhone);
            mSendPrompt.setText(text);

            mSendPrompt.setVisibility(View.VISIBLE);
        } else {
            recordPhone = "";
        }

    }

    //通过汉字返回英文tv
    private void init() {
        // On every change to the Chinese surname, the whole text is converted to pinyin,
        // non-letters are removed, and the result overwrites englishSurname, so a manual edit of
        // the English field is lost on the next Chinese keystroke.
        cnSurname.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String pinYin = hanyuPinyin.getStringPinYin(s.toString());
                Pattern p = Pattern.compile(letter);
                // The Pattern is compiled again on each keystroke; trim() has nothing left to
                // remove after replaceAll strips all non-letters, spaces included.
                String py = p.matcher(pinYin).replaceAll("").trim();
                englishSurname.setText(py);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });

        // Same conversion as the surname watcher, writing the given name's pinyin into
        // englishName.
        cnName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String pinYin = hanyuPinyin.getStringPinYin(s.toString());
                Pattern p = Pattern.compile(letter);
                String py = p.matcher(pinYin).replaceAll("").trim();
                englishName.setText(py);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {


            }
        });

    }

    /**
     * Returns true, so the touch is reported as consumed, only when the keyboard was actually
     * hidden. If there is no focused view, getCurrentFocus() returns null, the exception is
     * caught, and false lets the ScrollView handle the touch normally.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean b = false;
        try {
            b = imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }


    /**
     * 按钮点击监听事件
     */
    MyOnClickListener onClick = new MyOnClickListener() {
        public void onMyClick(View v) {

            // Only the nationality case uses this intent.
            Intent intent = new Intent();

            switch (v.getId()) {
                // sexs supplies the display text and sexsCode the value sent to the server; the
                // two arrays are read at the same index, so they must stay parallel.
                case R.id.register_sex:
                    new AlertDialog.Builder(Register.this)
                            .setIcon(R.drawable.ic_dialog_menu_generic)
                            .setTitle("性别选择")
                            .setItems(ConstentParams.sexs,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            sex.setText(ConstentParams.sexs[which]);
                                            _sex = ConstentParams.sexsCode[which];
                                        }
                                    }).show();
                    break;

                case R.id.register_login:
                    exit();
                    break;

                // Works like the sex picker: the visible text comes from certificateTypes and the
                // submitted code from certificateTypesCode at the same index.
                case R.id.register_certificateType:
                    new AlertDialog.Builder(Register.this)
                            .setIcon(R.drawable.ic_dialog_menu_generic)
                            .setTitle("证件类型")
                            .setItems(ConstentParams.certificateTypes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            certificateType
                                                    .setText(ConstentParams.certificateTypes[which]);
                                            _certificateType = ConstentParams.certificateTypesCode[which];
                                        }
                                    }).show();
                    break;
                // The dialog is created once, with the stored 1-based month converted to 0-based.
                // Later taps only re-show the same dialog, which keeps its own last selection, and
                // a tap while it is open is ignored.
                case R.id.register_engDateBirth:
                    if (datePickerDialog == null) {
                        datePickerDialog = new DatePickerDialog(Register.this, mstartDateSetListener,
                                mYear, mMonth - 1, mDay);
                        datePickerDialog.show();
                    } else if (!datePickerDialog.isShowing()) {
                        datePickerDialog.show();
                    }
                    break;
                case R.id.register_nationality:
                    // Request code 1; onActivityResult checks only the result code, not this
                    // number.
                    intent.setClass(Register.this, NationListActivity.class);
                    startActivityForResult(intent, 1);
                    break;

                case R.id.register_submit:
                    // Every field is read again on each submit tap, so the _ fields always reflect
                    // the form at the moment of the tap.
                    _cnSurname = cnSurname.getText().toString();
                    _cnName = cnName.getText().toString();
                    _englishSurname = englishSurname.getText().toString();
                    _englishName = englishName.getText().toString();
                    _engDateBirth = engDateBirth.getText().toString();
                    _certificateNumber = certificateNumber.getText().toString();
                    _phone = phone.getText().toString();
                    _password = password.getText().toString();
                    _passwordConfirm = passwordConfirm.getText().toString();
                    _nationality = nationality.getText().toString();
                    validateCode = mValidate.getText().toString();
                    // Dashes are removed from the birth date text, so a value written like
                    // 1990-05-03 becomes 19900503 before the null check and before
                    // DateConvert.dateChangeToDateFour.
                    _engDateBirth = _engDateBirth.replace("-", "");

                    // The checks run in a fixed order and only the first failure shows a toast.
                    // Sex and certificate type are tested through their visible text, not through
                    // the stored codes.
                    if (CheckInput.checkNull(_englishSurname)) {
                        ZYHThoast.notify(Register.this, R.string.toast_register_fillIn_ENFirstName);
                    } else if (CheckInput.checkNull(_englishName)) {
                        ZYHThoast.notify(Register.this, R.string.toast_register_fillIn_ENLastName);
                    } else if (CheckInput.checkNull(sex.getText().toString())) {
                        ZYHThoast.notify(Register.this, R.string.toast_register_fillIn_sex);
                    } else if (CheckInput.checkNull(_engDateBirth)) {
                        ZYHThoast.notify(Register.this, R.string.toast_register_fillIn_DateBirth);
                    } else if (CheckInput.checkNull(certificateType.getText().toString())) {
                        ZYHThoast.notify(Register.this, R.string.toast_register_fillIn_certificateType);
                    } else if (CheckInput.checkNull(_certificateNumber)) {
                        ZYHThoast.notify(Register.this, R.string.toast_register_fillIn_certificateNumber);
                    } else if (CheckInput.checkNull(_nationality)) {
                        ZYHThoast.notify(Register.this, R.string.toast_register_fillIn_nationality);
                    } else if (CheckInput.checkNull(_phone)) {
                        ZYHThoast.notify(Register.this, R.string.toast_input_fillIn_phone);
                    } else if (CheckInput.checkNull(_password)) {
                        ZYHThoast.notify(Register.this, R.string.toast_input_fillIn_password);
                    } else if (CheckInput.checkNull(_passwordConfirm)) {
                        ZYHThoast.notify(Register.this, R.string.toast_input_fillIn_confirmPassword);
                    } else if (!CheckInput.checkChinese(_cnSurname)) {
                        ZYHThoast.notify(Register.this, R.string.toast_register_error_CNFirstName);
                    } else if (!CheckInput.checkChinese(_cnName)) {
                        ZYHThoast.notify(Register.this, R.string.toast_register_error_CNLastName);
                    } else if ((CheckInput.verification_string(_cnSurname)) || CheckInput.checkContains(_cnSurname)) {
                        ZYHThoast.notify(Register.this, R.string.toast_register_error_CNFirstName);
                    } else if ((CheckInput.verification_string(_cnName)) || CheckInput.checkContains(_cnName)) {
                        ZYHThoast.notify(Register.this, R.string.toast_register_error_CNLastName);
                    } else if ((CheckInput.verification_string(_englishSurname)) || CheckInput.checkContains(_englishSurname)) {
                        ZYHThoast.notify(Register.this, R.string.toast_register_error_ENFirstName);
                    } else if ((CheckInput.verification_string(_englishName)) || CheckInput.checkContains(_englishName)) {
                        ZYHThoast.notify(Register.this, R.string.toast_register_error_ENLastName);
                    } else {
                        // Age check: the cutoff is today's date minus 12 years as a yyyymmdd
                        // integer. If today is March 5 of year Y, the cutoff is (Y−12)0305, and a
                        // birth on April 1 of year Y−12 compares larger and is rejected. The birth
                        // side uses mYear/mMonth/mDay, the last picker selection, not the field
                        // text.
                        int yearCurrent = calendar.get(Calendar.YEAR) - 12;
                        int monthCurrent = calendar.get(Calendar.MONTH) + 1;
                        int dayCurrent = calendar.get(Calendar.DAY_OF_MONTH);
                        int date = Integer.parseInt(dateConversion(yearCurrent, monthCurrent, dayCurrent));
                        int dateUser = Integer.parseInt(dateConversion(mYear, mMonth, mDay));
                        if (date < dateUser) {
                            ZYHThoast.notify(Register.this, R.string.toast_register_birth_error);
                        } else if (_phone.length() != 11) {
                            ZYHThoast.notify(Register.this, R.string.toast_input_phone_error);
                        } else if (_password.length() != 6) {
                            ZYHThoast.notify(Register.this, R.string.toast_lnput_password_error);
                        } else if (_passwordConfirm.length() != 6) {
                            ZYHThoast.notify(Register.this, R.string.toast_lnput_confirmPassword_error);
                        } else if (!_password.equals(_passwordConfirm)) {
                            ZYHThoast.notify(Register.this, R.string.toast_lnput_password_confirm_error);
                        } else if (CheckInput.isOrderNumeric(_password) || CheckInput.isOrderNumeric_(_password) || CheckInput.equalStr(_password)) {
                            ZYHThoast.notify(Register.this, R.string.toast_lnput_password_format_error);
                        } else if (validateCode == null || validateCode.equals("")) {
                            ZYHThoast.notify(Register.this, R.string.verification_code_null);
                        } else {

                            // A non-null loading means a request is already running, so repeated
                            // taps send nothing more until handler clears it.
                            if (loading == null) {
                                loading = new LoadingDialog(Register.this, "注册中...");// 提交数据加载进度条
                                loading.setInvisibleCloseButton();
                                loading.setOnKeyListener(new ProgressListener());
                                loading.show();
                                // The Chinese given name goes into the CNFirstName slot and the
                                // surname into CNLastName, and the English pair goes the same way;
                                // the source is the fixed string "手机", and the birthday is the
                                // dashless text converted by DateConvert.
                                submit(_cnName, _cnSurname, _englishName, _englishSurname, _phone, _password, "手机",
                                        DateConvert.dateChangeToDateFour(_engDateBirth), nationalityInfo, _sex,
                                        _certificateType, _certificateNumber, validateCode);
                            }
                        }
                    }
                    break;

                case R.id.send_register:
                    // A code is requested only for an 11-character number starting with "1". The
                    // button is disabled before the request so a second tap cannot send again;
                    // validateCodeMsg re-enables it when the reply arrives.
                    _phone = phone.getText().toString();
                    if (CheckInput.checkNull(_phone)) {
                        ZYHThoast.notify(Register.this, R.string.toast_input_fillIn_phone);
                    } else if (_phone.length() == 11
                            && _phone.substring(0, 1).equals("1")) {
                        mSend.setClickable(false);
                        mSend.setTextColor(getResources().getColor(
                                R.color.gray_color2));
                        codeThread.SendValidarteCode(Register.this, sendCode, _phone, 9);
                    } else {
                        ZYHThoast.notify(Register.this, R.string.toast_input_phone_error);
                    }
                    break;

                default:
                    break;
            }
        }

    };
    /**
     * 接受验证码的handler
     */
    Handler sendCode = new Handler() {
        // Message what 1 carries the server reply, and a null reply is treated like a network
        // failure ("102"). A what of -2 passes "-2", which validateCodeMsg does not list, so it
        // shows the system-exception toast.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    svc = (SendValidateCode) msg.obj;
                    if (svc != null) {
                        validateCodeMsg(svc.getType());
                    } else {
                        validateCodeMsg("102");
                    }
                    break;
                case -1:
                    validateCodeMsg("102");
                    break;

                case -2:
                    validateCodeMsg("-2");
                    break;

            }
        }

    };

    /**
     * Receives CountTimer events: what 1 carries the remaining milliseconds and what -1 marks the
     * end of the countdown.
     */
    Handler handlerTimer = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The display shows whole seconds by integer division (42999 ms shows "42秒"),
                    // and storing the time in validTime lets a new instance resume from here.
                    long time = (Long) msg.obj;
                    mSend.setText(time / 1000 + "秒");
                    validTime = time;
                    break;
                case -1:
                    mSend.setClickable(true);
                    mSend.setText(getResources().getString(
                            R.string.sendVerificationCode));
                    mSend.setTextColor(getResources().getColor(
                            R.color.red_color1));
                    // The reset to standardTime is what startCountDown reads as "no countdown
                    // running".
                    validTime = standardTime;
                    mSendPrompt.setVisibility(View.INVISIBLE);

                    break;
            }
        }
    };

    /**
     * 接收注册结果的handler
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            dialogDismiss();
            switch (msg.what) {
                case -1:
                    msgToast("102");
                    break;
                case -2:
                    msgToast("-2");
                    break;
                case 1:
                    if (registerBean != null) {
                        msgToast(registerBean.getType());
                    } else {
                        msgToast("ERROR_RESULT_NULL");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any RESULT_OK is accepted whatever the request code, since NationListActivity is the
        // only activity started for a result here.
        switch (resultCode) {
            case RESULT_OK:
                nationality.setText(data.getStringExtra("name"));
                nationalityInfo = data.getStringExtra("info");
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a yyyymmdd string by zero-padding month and day to two digits; for example (1234, 5,
     * 3) gives "12340503". Compared as integers, these values follow calendar order as long as
     * both years have the same number of digits.
     */
    private String dateConversion(int y, int m, int d) {
        String mm = String.valueOf(m);
        String dd = String.valueOf(d);
        if (m < 10) {
            mm = "0" + m;
        }
        if (d < 10) {
            dd = "0" + d;
        }
        return y + mm + dd;
    }

    /**
     * Created lazily on the first tap on the birth date field and reused afterwards.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * 监听用户选择相应的出生日期
     */
    private DatePickerDialog.OnDateSetListener mstartDateSetListener = new DatePickerDialog.OnDateSetListener() {

        // A date after the cutoff only triggers a warning and is still stored and shown; submit
        // repeats the same check and blocks the request. monthOfYear is 0-based, hence the +1.
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            int yearCurrent = calendar.get(Calendar.YEAR) - 12;
            int monthCurrent = calendar.get(Calendar.MONTH) + 1;
            int dayCurrent = calendar.get(Calendar.DAY_OF_MONTH);
            int date = Integer.parseInt(dateConversion(yearCurrent, monthCurrent, dayCurrent));
            int dateUser = Integer.parseInt(dateConversion(year, monthOfYear + 1, dayOfMonth));
            if (date < dateUser) {
                ZYHThoast.notify(Register.this, R.string.toast_register_birth_error);
            }
            mYear = year;
            mMonth = monthOfYear + 1;
            mDay = dayOfMonth;
            String date1 = DateConvert.dateConversionTwo(mYear, mMonth, mDay);
            engDateBirth.setText(date1);
        }
    };

    /**
     * The button is re-enabled first for every reply. Only "9010100" disables it again, records
     * the phone number, shows the sent prompt and starts a countdown from the current validTime.
     * Any unlisted code, including "-2", shows the system-exception toast.
     */
    private void validateCodeMsg(String msg) {
        mSend.setTextColor(getResources().getColor(R.color.red_color1));
        mSend.setClickable(true);
        if (msg.equals("102")) {
            ZYHThoast.notify(this, R.string.toast_error_web);
        } else if (msg.equals("9010100")) {
            recordPhone = _phone;
            String text = String.format(getString(R.string.hasBeenSend),
                    recordPhone);
            mSend.setClickable(false);
            mSend.setTextColor(getResources().getColor(R.color.gray_color2));
            ctimer = new CountTimer(validTime, 1000, handlerTimer);
            ctimer.start();
            mSendPrompt.setText(text);
            mSendPrompt.setVisibility(View.VISIBLE);
        } else if (msg.equals("9010808")) {
            ZYHThoast.notify(this, R.string.toast_input_phone_error);
        } else if (msg.equals("9010809")) {
            ZYHThoast.notify(this, R.string.toast_resetpassword_phoneNoExsit);
        } else {
            ZYHThoast.notify(this, R.string.toast_systemException);
        }
    }

    /**
     * Runs net.register on a new thread. The response is stored in the registerBean field before
     * what 1 is posted, so handler reads it on the main thread only after it has been assigned. An
     * exception whose message is exactly "shutdown" becomes what -2, and any other exception
     * becomes what -1.
     */
    private void submit(final String CNFirstName, final String CNLastName,
                        final String ENFirstName, final String ENLastName, final String phoneNum,
                        final String password, final String registerSource, final String birthday,
                        final String nationality, final String sex, final String IDType, final String IDNumber, final String content) {
        Runnable runnable = new Runnable() {
            public void run() {
                Message msg = new Message();
                Map<String, Object> params = new HashMap<String, Object>();
                try {
                    params.put("CNFirstName", CNFirstName);
                    params.put("CNLastName", CNLastName);
                    params.put("IDType", IDType);
                    params.put("IDNumber", IDNumber);
                    params.put("nationality", nationality);
                    params.put("gender", sex);
                    params.put("ENFirstName", ENFirstName);
                    params.put("ENLastName", ENLastName);
                    params.put("phoneNum", phoneNum);
                    params.put("content", content);
                    params.put("password", password);
                    params.put("registerSource", registerSource);
                    params.put("birth", birthday);

                    // The registerSource and birthday values are passed through unchanged from the
                    // caller's arguments.
                    registerBean = net.register(Register.this, params);
                    msg.what = 1;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    String errMessage = e.getMessage();
                    if ((errMessage != null) && errMessage.equals("shutdown")) {
                        msg.what = -2;
                    } else {
                        msg.what = -1;
                    }
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        };
        new Thread(runnable).start();
    }


    /**
     * "30000" is the only code that leads to insertDB, and only when the result list is non-empty.
     * registerBean cannot be null on that path, because the other strings handler passes ("102",
     * "-2", "ERROR_RESULT_NULL") never equal "30000". Every other known code maps to its own
     * toast, and any other code, or null, shows the generic register error.
     */
    private void msgToast(String msg) {

        if (msg != null) {
            if (msg.equals("30000")) {
                if (registerBean.getResult().size() > 0) {
                    insertDB(registerBean);
                    MobclickAgent.onEvent(this, "tjcg001");
                } else {
                    ZYHThoast.notify(this, R.string.toast_register_error);
                }
            } else if (msg.equals("102")) {
                ZYHThoast.notify(this, R.string.toast_error_web);
            } else if (msg.equals("300004")) {
                ZYHThoast.notify(this, R.string.toast_register_certificateError);
            } else if (msg.equals("300007")) {
                ZYHThoast.notify(this, R.string.toast_register_error_CardHaveExistence);
            } else if (msg.equals("300021")) {
                ZYHThoast.notify(this, R.string.toast_register_error_phoneRegistered);
            } else if (msg.equals("3000804")) {
                ZYHThoast.notify(this, R.string.verification_code_error);
            } else if (msg.equals("3000805")) {
                ZYHThoast.notify(this, R.string.verification_code_timeout);
            } else if (msg.equals("9011101")) {
                ZYHThoast.notify(this, R.string.toast_systemException);
            } else if (msg.equals("3000101")) {
                ZYHThoast.notify(this, R.string.toast_systemException);
            } else if (msg.equals("101")) {
                ZYHThoast.notify(this, R.string.toast_systemException);
            } else {
                ZYHThoast.notify(this, R.string.toast_register_error);
            }
        } else {
            ZYHThoast.notify(this, R.string.toast_register_error);
        }


    }

    /**
     * dialog取消操作
     */
    private void dialogDismiss() {

        // The dialog is dismissed only if it is showing and the activity is not finishing, but the
        // static reference is always cleared so the next submit is not blocked.
        if (loading != null) {
            if (loading.isShowing() && Register.this != null && !Register.this.isFinishing()) {
                loading.dismiss();
            }
            loading = null;
        }
    }

    /**
     * When the notice is confirmed, the first register result's kd switch is read. Only the value
     * "1" sets isShowKuaidi and kdAddress; other values leave them as they were. Then
     * PersonInfoActivity opens with isFirst 2 and this screen exits.
     */
    private void showNoticeDialog() {
        // 构造对话框
        final NoticeDialog nd = new NoticeDialog(Register.this,
                getResources().getString(
                        R.string.register_view_register_success_add_titile),
                getResources().getString(
                        R.string.register_view_register_success_add));
        nd.setOnClickDialogListener(new NoticeDialog.OnClickDialogListener() {

            @Override
            public void onClickDialog() {
                nd.dismiss();
                if (registerBean != null) {
                    if (registerBean.getResult().size() > 0) {
                        RegisterBean.RegisterResult rr = (RegisterBean.RegisterResult) registerBean
                                .getResult().get(0);
                        String kd = rr.getKdOnOff();
                        if (kd != null && kd.equals("1")) {
                            isShowKuaidi = true;
                            kdAddress = rr.getKdAddress();
                        }
                    }
                }
                MobclickAgent.onEvent(Register.this, "dj006");
                Intent intent = new Intent();
                intent.setClass(Register.this, PersonInfoActivity.class);
                intent.putExtra("isFirst", 2);
                startActivity(intent);
                Register.this.exit();

            }
        });
        nd.show();

    }

    /**
     * LoginState.getLoginState().cancel() runs before the singleton is filled with the first
     * register result and the entered phone and password, and the password is also saved in the
     * private "mima" preferences.
     */
    private void insertDB(RegisterBean registerBean) {

        /**
         * 声明对象
         */
        LoginState.getLoginState().cancel();
        LoginState loginState = LoginState.getLoginState();
        RegisterBean.RegisterResult rr = (RegisterBean.RegisterResult) registerBean.getResult().get(0);
        loginState.cardNum = rr.getMemberNumber();
        loginState.isDefaultPassword = 2;
        loginState.loginDate = rr.getDate();
        LoginState.token = rr.getToken();
        loginState.CRMMemberId = rr.getCRMMemberId();
        loginState.loginType = 2;
        loginState.password = _password;
        loginState.phone = _phone;
        /**
         * 保存密码
         */
        SharedPreferences mBaseSettings = getSharedPreferences("mima", MODE_PRIVATE);
        mBaseSettings.edit().putString("cardpassword", _password)
                .commit();
        // The login flag is set before the database insert, so it stays true even if the insert
        // throws.
        LoginState.isLoginOK = true;
        try {
            DBOperate.inserLoginState(loginState);
            UserinfoBean.UserinfoResult userinfo = new UserinfoBean()
                    .new UserinfoResult();
            // The Chinese and English name pairs are stored in the same first/last order as in the
            // request.
            userinfo.setIsFull(LoginState.NOUSERINFOCOMPLETE);
            userinfo.setCNFirstName(_cnName);
            userinfo.setCNLastName(_cnSurname);
            // Capitalises the first letter, so "zhang" becomes "Zhang". replaceFirst treats that
            // letter as a regex, which works because the watchers leave only ASCII letters. An
            // empty name would make substring throw and skip the rest of this block, including the
            // notice dialog.
            _englishName = _englishName.replaceFirst(_englishName.substring(0, 1),
                    _englishName.substring(0, 1).toUpperCase());
            _englishSurname = _englishSurname.replaceFirst(_englishSurname.substring(0, 1),
                    _englishSurname.substring(0, 1).toUpperCase());
            userinfo.setFirstName(_englishName);
            userinfo.setLastName(_englishSurname);
            userinfo.setGender(_sex);
            userinfo.setDateofBirth(_engDateBirth);
            userinfo.setPhoneNum(_phone);
            userinfo.setNationality(nationalityInfo);
            userinfo.setNationalityName(_nationality);
            userinfo.setCredentialType(_certificateType);
            userinfo.setCredentialNum(_certificateNumber);
            userinfo.setCardNum(rr.getMemberNumber());
            userinfo.setCRMMemberId(rr.getCRMMemberId());
            //等级
            userinfo.setPrimaryTierName("1");
            ((ZYHApplication) getApplication()).setUserinfo(userinfo);
            // The dialog is non-blocking, so the preference writes below finish before the user
            // can confirm it.
            showNoticeDialog();
            SharedPreferences registerSettings = getSharedPreferences("register", 0);
            registerSettings.edit().putBoolean("logout", true).commit();
            SharedPreferences selectAutomaticLogin = getSharedPreferences("selectAutomaticLogin", 0);
            selectAutomaticLogin.edit().putBoolean("selectAutomaticLogin", true).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try block, so it runs even when saving the user info failed.
        PushDemoReceiver.UnboundGeTui(loginState.cardNum, loginState.CRMMemberId);
    }

    //获取返回键，取消按钮
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls exit() and then still passes the key to super.onKeyDown, which applies the
        // default back handling as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        }
        return super.onKeyDown(keyCode, event);

    }
}
