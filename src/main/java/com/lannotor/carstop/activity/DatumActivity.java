/*
 * Collects the details for a parking VIP plan: name, phone, plate, car type and an expiry date,
 * plus a charge plan and a period in months chosen from spinners. The parking id, parking name and
 * list of charge plans come from the launching intent. The date field can only be filled through a
 * date picker. Phone and plate checks are pattern validators that callers can use on the entered
 * text.
 */
package com.lannotor.carstop.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lannotor.carstop.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DatumActivity extends BaseActivity {

    TextView priceText;
    private TextView unitText;
    EditText nameEdit;
    EditText phoneEdit;
    EditText plateEdit;
    EditText carTypeEdit;
    EditText dateEdit;
    private Spinner vipSpinner;
    private Spinner monthSpinner;

    /**
     * The local array with the same name in initViews shadows this list, so the month spinner is
     * not built from it.
     */
    private ArrayList monthList = new ArrayList();

    ArrayList vipCharges;
    String smallId;

    String parkingName;
    String name;
    String phone;
    String plate;
    Double price;
    
    int selectedMonth;
    private void showDatePicker(EditText target) {
        // The picker opens on today's date. Calendar months are zero-based, as DatePickerDialog
        // expects, so they are passed through unchanged. The listener is given the field the date
        // belongs to.
        Calendar d = Calendar.getInstance();
        d.setTimeInMillis(System.currentTimeMillis());
        DatePickerDialog dp = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, new DatePickedListener(this, target),
                d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DAY_OF_MONTH));
        dp.show();
    }

    // 供日期点击监听器打开日期选择框
    static void pickDate(DatumActivity activity, EditText target) {
        // showDatePicker is private, so code outside this class reaches it only through this
        // method.
        activity.showDatePicker(target);
    }

    public static boolean checkPhone(String phone) {
        // Requires eleven digits starting with 13, 15 or 18, with a restricted third character.
        // For example "13812345678" matches, while "15412345678" and "18412345678" do not. A null
        // argument throws, since Pattern.matcher rejects null.
        Pattern pattern = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    @Override
    protected void initialize(SharedPreferences prefs,
                              android.support.v4.app.FragmentManager supportFragmentManager, Bundle savedInstanceState) {
        setContentView(R.layout.activity_datum);

        smallId = getIntent().getStringExtra("smallId");
        parkingName = getIntent().getStringExtra("parkingName");
        // vipCharges must be read before initViews, because the plan spinner's adapter is built
        // from it.
        vipCharges = getIntent().getParcelableArrayListExtra("vipCharges");

        initViews();
    }

    public boolean checkPlate(String plate) {
        // Uses the same pattern as the company admin screen: one CJK character, one uppercase
        // letter, then five uppercase letters, digits or underscores. For example "粤B1234X"
        // matches.
        Pattern carNumPattern = Pattern.compile("^[\u4E00-\u9FA5]{1}[A-Z]{1}[A-Z_0-9]{5}$");
        Matcher carNumMatcher = carNumPattern.matcher(plate);
        return carNumMatcher.matches();

    }

    public void initViews() {
        nameEdit = (EditText) findViewById(R.id.name_edit);

        phoneEdit = (EditText) findViewById(R.id.phone_number_edit);
        plateEdit = (EditText) findViewById(R.id.plate_number_edit);
        carTypeEdit = (EditText) findViewById(R.id.car_type_edit);
        dateEdit = (EditText) findViewById(R.id.vip_expired_text_view);
        // TYPE_NULL stops typing into the date field, so its value comes from the picker opened on
        // click. The unit label opens the same picker.
        dateEdit.setInputType(InputType.TYPE_NULL);
        dateEdit.setOnClickListener(new DatePickerClickListener(this));
        priceText = (TextView) findViewById(R.id.check_price_text_view);
        unitText = (TextView) findViewById(R.id.vip_unit_text_view);
        unitText.setOnClickListener(new DatePickerClickListener(this));

        vipSpinner = (Spinner) findViewById(R.id.vip_spinner);
        monthSpinner = (Spinner) findViewById(R.id.period_view);

        
        // 建立数据源
        ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, vipCharges);
        // Only the drop-down rows use the app's own layout; the closed spinner still uses the
        // platform layout given to the constructor.
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        vipSpinner.setAdapter(adapter);
        vipSpinner.setOnItemSelectedListener(new VipSelectListener(this));
        
        
        
        // These are the period choices, in months. The listener is given the adapter along with
        // the activity.
        Integer[] monthList = { 1, 3, 6, 9, 12 };
        ArrayAdapter madapter = new ArrayAdapter(getApplicationContext(),
                android.R.layout.simple_spinner_dropdown_item, monthList);
        madapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(madapter);
        monthSpinner.setOnItemSelectedListener(new MonthSelectListener(this, madapter));
    }

}
