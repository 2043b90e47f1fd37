/*
 * Collects a licence plate from eight single-character boxes filled through a custom plate
 * keyboard, lets the user pick a vehicle type, and posts type, plate and user id to a move-car
 * service. onCreate puts the boxes into editTextArr, hands that array to LicenseKeyboardUtil, and
 * pre-fills the first two boxes from BaseApplication.chepai. The submit handler checks each box,
 * rebuilds the plate with getCarnumber and validates it with isCarnum. It then sends the request
 * and shows the server's msg in a one-button dialog. The three checkboxes act as one radio group
 * through initRadio, the shared field type carries the choice into the request, and a valid
 * eight-character plate switches it to new energy automatically.
 */
package com.lannotor.intelliparking.activity.home;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.came.viewbguilib.ButtonBgUi;
import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.BaseApplication;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.MoveMessageInterface;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.LicenseKeyboardUtil;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AkeyMoveCarActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_cancel;
    private CheckBox small_car_rb;
    private CheckBox big_car_rb;
    private CheckBox new_car_rb;

    private ButtonBgUi move_car_bt;

    private LinearLayout btn_and_keyboard_layout;

    /**
     * Boxes 11 through 88 hold plate characters one to eight; editTextArr keeps them in that
     * order, so array index i is character i+1, and the keyboard and listeners address boxes by
     * that index.
     */
    private EditText edit_addcarnumber_11, edit_addcarnumber_22, edit_addcarnumber_33, edit_addcarnumber_44, edit_addcarnumber_55, edit_addcarnumber_66, edit_addcarnumber_77, edit_addcarnumber_88;
    private EditText[] editTextArr;
    private LicenseKeyboardUtil keyboardUtil;

    /**
     * Vehicle type sent as the "type" parameter; holds "small", "big" or "newEnergy", starts as
     * "small", and is set by the checkbox clicks and by the text watcher.
     */
    private String type;

    /**
     * Loading dialog shown while the request runs; both callbacks dismiss it.
     */
    protected Dialog dialog;
    /**
     * Result dialog built by showResultDialog; its button dismisses it through this field.
     */
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_a_key_move_car);
        ImmersionBar.with(this)
                .statusBarColor(R.color.status_color)
                .fitsSystemWindows(true)
                .init();
        // 获取布局实例化
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        setTitle(getString(R.string.onekey_move_car));

        tv_cancel = (TextView) findViewById(R.id.cancel_text);
        tv_cancel.setOnClickListener(this);

        small_car_rb = (CheckBox) findViewById(R.id.small_car_rb);
        small_car_rb.setOnClickListener(this);
        // Small car is the default selection, matching the initial value of type below.
        small_car_rb.setChecked(true);
        type = "small";
        big_car_rb = (CheckBox) findViewById(R.id.big_car_rb);
        big_car_rb.setOnClickListener(this);
        new_car_rb = (CheckBox) findViewById(R.id.new_car_rb);
        new_car_rb.setOnClickListener(this);

        move_car_bt = (ButtonBgUi) findViewById(R.id.move_car_bt);
        btn_and_keyboard_layout = (LinearLayout) findViewById(R.id.ly_keyboard_view);
        //车牌信息
        edit_addcarnumber_11 = (EditText) findViewById(R.id.edit_addcarnumber_11);
        edit_addcarnumber_11.setInputType(InputType.TYPE_NULL);
        edit_addcarnumber_22 = (EditText) findViewById(R.id.edit_addcarnumber_22);
        edit_addcarnumber_22.setInputType(InputType.TYPE_NULL);
        edit_addcarnumber_33 = (EditText) findViewById(R.id.edit_addcarnumber_33);
        edit_addcarnumber_33.setInputType(InputType.TYPE_NULL);
        edit_addcarnumber_44 = (EditText) findViewById(R.id.edit_addcarnumber_44);
        edit_addcarnumber_44.setInputType(InputType.TYPE_NULL);
        edit_addcarnumber_55 = (EditText) findViewById(R.id.edit_addcarnumber_55);
        edit_addcarnumber_55.setInputType(InputType.TYPE_NULL);
        edit_addcarnumber_66 = (EditText) findViewById(R.id.edit_addcarnumber_66);
        edit_addcarnumber_66.setInputType(InputType.TYPE_NULL);
        edit_addcarnumber_77 = (EditText) findViewById(R.id.edit_addcarnumber_77);
        edit_addcarnumber_77.setInputType(InputType.TYPE_NULL);
        edit_addcarnumber_88 = (EditText) findViewById(R.id.edit_addcarnumber_88);
        edit_addcarnumber_88.setInputType(InputType.TYPE_NULL);

        // 将输入框存在数组，便于管理
        editTextArr = new EditText[]{edit_addcarnumber_11, edit_addcarnumber_22, edit_addcarnumber_33, edit_addcarnumber_44, edit_addcarnumber_55, edit_addcarnumber_66, edit_addcarnumber_77, edit_addcarnumber_88};
        // Must run after editTextArr is built, because it passes the array to LicenseKeyboardUtil
        // and attaches listeners by index.
        setCarNumInputListener();

        // The first two boxes are pre-filled from BaseApplication.chepai; appending "" turns each
        // element into a String. Focus then goes to the third box, the first one left for the
        // user.
        edit_addcarnumber_11.setText(BaseApplication.chepai[0] + "");
        edit_addcarnumber_22.setText(BaseApplication.chepai[1] + "");
        edit_addcarnumber_33.requestFocus();

        move_car_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects unless the first box holds exactly one character in the isValide range,
                // boxes two through seven are non-empty, and boxes two through six are not a
                // single such character. Box seven may be one, and box eight is not checked here,
                // so seven- and eight-character plates both reach isCarnum.
                if (edit_addcarnumber_11.getText().toString().trim() == null || edit_addcarnumber_11.length() <= 0 || !isValide(edit_addcarnumber_11.getText().toString().trim()) || edit_addcarnumber_22.getText().toString().trim() == null || edit_addcarnumber_22.length() <= 0 || isValide(edit_addcarnumber_22.getText().toString().trim()) || edit_addcarnumber_33.getText().toString().trim() == null || edit_addcarnumber_33.length() <= 0 || isValide(edit_addcarnumber_33.getText().toString().trim())
                        || edit_addcarnumber_44.getText().toString().trim() == null || edit_addcarnumber_44.length() <= 0 || isValide(edit_addcarnumber_44.getText().toString().trim()) || edit_addcarnumber_55.getText().toString().trim() == null || edit_addcarnumber_55.length() <= 0 || isValide(edit_addcarnumber_55.getText().toString().trim()) || edit_addcarnumber_66.getText().toString().trim() == null || edit_addcarnumber_66.length() <= 0 || isValide(edit_addcarnumber_66.getText().toString().trim()) || edit_addcarnumber_77.getText().toString().trim() == null || edit_addcarnumber_77.length() <= 0
                        ) {
                    Toast.makeText(getApplicationContext(), getString(R.string.licenseplate_fill_in_the_wrong), Toast.LENGTH_SHORT).show();
                } else {
                    // Rebuilds and validates the plate before any network work; e.g. boxes
                    // 粤,B,1,2,3,4,5 with an empty eighth box give "粤B12345", which fits the
                    // seven-character form.
                    String carnum = getCarnumber();
                    if (isCarnum(carnum)) {
                        String smallId = Utils.getUserId(AkeyMoveCarActivity.this);
                        // Without a stored user id the click does nothing: no dialog, no toast, no
                        // request.
                        if ("".equals(smallId))
                            return;
                        dialog = DialogTools.createLoaDialog(AkeyMoveCarActivity.this);
                        dialog.show();
                        HashMap<String,String> parHashMap = new HashMap<>();
                        parHashMap.put("type",type);
                        parHashMap.put("licenseNumber",carnum);
                        parHashMap.put("smallId",smallId);
                        RequestBody body = RetrofitUtils.getRequestBody(parHashMap);
                        // A Retrofit instance is built on each submit with no converter, so the
                        // call yields a raw ResponseBody that is parsed by hand below.
                        Retrofit retrofit = new Retrofit.Builder()
                                .baseUrl(Constants.BASE_URL)
                                .build();
                        MoveMessageInterface moveMessageInterface = retrofit.create(MoveMessageInterface.class);
                        Call<ResponseBody> call = moveMessageInterface.moveMessage(body);
                        // On Android, enqueue runs the request off the main thread and delivers
                        // both callbacks on the main thread, where the dialog and toast calls
                        // below run.
                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                ResponseBody responseBody = response.body();
                                // A missing body, as for an error status, is routed to onFailure
                                // with the status code in the message, so the loading dialog is
                                // still dismissed.
                                if (responseBody == null) {
                                    onFailure(call, new IOException("HTTP " + response.code()));
                                    return;
                                }
                                try {
                                    String json = responseBody.string();
                                    Log.e("RegisterActivityTrue", "" + json);
                                    JSONObject object = new JSONObject(json);
                                    // optInt returns 0 when "flag" is absent or not numeric, so
                                    // such a reply takes the first branch.
                                    int s = object.optInt("flag");
                                    if (s == 0) {
                                        dialog.dismiss();
                                        showResultDialog(object.optString("msg"));
                                    } else {
                                        dialog.dismiss();
                                        clearNumber();
                                        showResultDialog(object.optString("msg"));
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    onFailure(call, e);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    onFailure(call, e);
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                dialog.dismiss();
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
                            }
                        });
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.licenseplate_fill_in_the_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Builds a new dialog for each reply, with an empty title and the server msg as text; its
     * single button only closes it.
     */
    private void showResultDialog(String msg) {
        mDialog = DialogTools.createDialogByElvinOneButton(this, "", msg, getString(R.string.all_deteermine), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }


    @Override
    public void onClick(View v) {
        // The three checkboxes behave as a single choice: each click clears all three via
        // initRadio, re-checks the clicked one and records its type. The cancel text only hides
        // the keyboard container.
        switch (v.getId()) {
            case R.id.cancel_text:
                btn_and_keyboard_layout.setVisibility(View.GONE);
                break;
            case R.id.small_car_rb:
                initRadio();
                small_car_rb.setChecked(true);
                type = "small";
                break;
            case R.id.big_car_rb:
                initRadio();
                big_car_rb.setChecked(true);
                type = "big";
                break;
            case R.id.new_car_rb:
                initRadio();
                new_car_rb.setChecked(true);
                type = "newEnergy";
                break;
            default:
                break;
        }
    }

    /**
     * 提取车牌信息
     */
    public String getCarnumber() {
        // Joins the trimmed text of the boxes in array order, skipping empty ones, and returns
        // null when all eight are empty.
        String carnum = null;
        for (int i = 0; i < editTextArr.length; i++) {
            String txt = editTextArr[i].getText().toString().trim();
            if (txt == null || txt.equals(""))
                continue;
            if (i == 0) {
                carnum = txt;
            } else {
                carnum += txt;
            }
        }
        return carnum;
    }

    public void clearNumber() {
        // Starts at index 2 so the two pre-filled characters survive and only the typed part is
        // erased.
        for (int i = 2; i < editTextArr.length; i++) {
            editTextArr[i].getText().clear();
        }
    }

    //判断是否为中文
    public boolean isValide(String string) {
        // matches() needs the whole string to fit, so only a single character in U+4E00–U+9FA5
        // passes: "粤" does, while "粤B" and "" do not.
        String regex = "[\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(string);
        return m.matches();
    }

    /**
     * 车牌输入的焦点监听
     */
    class MyFocusChangeListener implements View.OnFocusChangeListener {
        /**
         * Swaps the box background between the selected and normal shapes as focus moves.
         */
        @Override
        public void onFocusChange(View view, boolean b) {
            if (b) {
                view.setBackgroundResource(R.drawable.icon_shape_for_carnumber_selected);
            } else {
                view.setBackgroundResource(R.drawable.icon_shape_for_carnumber);
            }
        }
    }

    /**
     * 车牌输入的点击监听
     */
    class MyOnTouchListener implements View.OnTouchListener {
        /**
         * Index of this box in editTextArr, passed to the keyboard so typed keys go to this box.
         */
        private int currentPostion;

        public MyOnTouchListener(int currentPostion) {
            this.currentPostion = currentPostion;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Opens the keyboard container only when the keyboard is hidden, then always retargets
            // it to the touched box.
            if (!keyboardUtil.isShow()) {
                btn_and_keyboard_layout.setVisibility(View.VISIBLE);
                keyboardUtil.showKeyboard();
            }
            keyboardUtil.setCurrentEditText(currentPostion);
            // Returning false leaves the touch unconsumed, so the EditText still handles it, for
            // example by taking focus.
            return false;
        }
    }

    private void setCarNumInputListener() {
        // Created only once even if this method runs again; it keeps the array passed at creation.
        if (keyboardUtil == null)
            keyboardUtil = new LicenseKeyboardUtil(this, editTextArr);

        for (int i = 0; i < editTextArr.length; i++) {
            editTextArr[i].setOnTouchListener(new MyOnTouchListener(i));
            editTextArr[i].setOnFocusChangeListener(new MyFocusChangeListener());
            editTextArr[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Runs after any box changes; a plate that passes isCarnum with eight or more
                    // characters switches the selection to new energy, e.g. "粤B123456" (province,
                    // letter, five digits, final digit). Shorter valid plates leave the current
                    // type as it is.
                    String carnum = getCarnumber();
                    if (isCarnum(carnum) && carnum.length() >= 8) {
                        initRadio();
                        new_car_rb.setChecked(true);
                        type = "newEnergy";
                    }
                }
            });
        }
    }

    /**
     * 车牌判断
     */
    public boolean isCarnum(String Carnum) {
        // A null plate, as returned by getCarnumber when every box is empty, fails.
        if (Carnum == null)
            return false;
        // The pattern offers a seven-character form (province character or letter, a letter, four
        // letters or digits, then a letter, digit or listed suffix) and an eight-character form
        // with five middle letters or digits. The two province sets differ slightly, so a prefix
        // accepted by one form may be rejected by the other.
        String regex = "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]{1}[A-Z]{1}[A-Z0-9]{4}[A-Z0-9挂学警港澳]{1}$||" + "^[京津冀晋蒙辽吉黑沪苏浙皖闽赣鲁豫鄂湘粤桂琼渝川贵云藏陕甘青宁新台A-Z]{1}[A-Z]{1}[A-Z0-9]{5}[A-Z0-9港澳学领]{1}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(Carnum);
        return m.matches();
    }

    /**
     * 重置radio
     */
    public void initRadio() {
        // Unchecks all three; every caller then checks one, so a single box stays selected.
        small_car_rb.setChecked(false);
        big_car_rb.setChecked(false);
        new_car_rb.setChecked(false);
    }
}
