/*
 * Lets a user bind licence plates, typed on an in-page keyboard of province, letter and digit
 * grids instead of the system keyboard, and shows which plates are bound, reported or under
 * review. initialize clears the stored "car_number" list, finds and wires the views, then requests
 * the user's plate info from the server. showBoundPlates and showReportedPlates turn the three
 * plate maps into visible rows and messages, and showBoundPlates rebuilds "car_number" as it goes.
 * checkPlate tests a typed plate against that list before sending it to the server. The appeal
 * buttons carry an AppealTag, so openAppeal knows which plate and appeal type to pass on.
 */
package com.lannotor.carstop.activity.normal;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotor.carstop.activity.BaseActivity;
import com.lannotor.carstop.activity.normal.fragment.KeyBoardAdapter;
import com.lannotor.carstop.application.SmallparkApplication;
import com.lannotor.carstop.net.HttpClient;
import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.utils.DialogUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 车牌管理
 */
public class CarNumberActivity
  extends BaseActivity
{
  /**
   * Reassigned for each grid in initViews, so after the first call it holds the digit grid's
   * adapter.
   */
  private KeyBoardAdapter keyboardAdapter;
  private EditText plateInput;
  SharedPreferences preferences;
  private Button checkButton;
  private TextView boundHint;
  TextView pendingText;
  private ImageView parkingIcon;
  private LinearLayout boundPlatesLayout;
  LinearLayout addLayout;
  private TextView reportedText;
  private Button counterAppealButton;
  private TextView appealResultText;
  Button appealButton;
  TextView reviewText;
  private TextView deleteView;
  private TextView closeKeyboardView;
  private GridView provinceGrid;
  private GridView letterGrid;
  private GridView digitGrid;
  RelativeLayout keyboardLayout;
  /**
   * Maps a plate string to an Integer; showBoundPlates displays only entries whose value is 1000,
   * and updateAddLayout counts its keys.
   */
  Map availablePlates = new HashMap();
  /**
   * Maps a plate to an Integer state: 1 shows the reported message with a counter-appeal button, 2
   * adds an under-review line, and any other value is ignored.
   */
  Map reportedPlates = new HashMap();
  /**
   * Only its keys are used, counted together with availablePlates' keys toward the three-plate
   * limit.
   */
  Map pendingPlates = new HashMap();
  /**
   * Set by unbindPlate to the latest unbind confirmation.
   */
  Dialog dialog = null;
  
  private int getCursorPosition(EditText editText)
  {
    return editText.getSelectionStart();
  }
  
  private void insertText(EditText editText, String text)
  {
    // Inserts at the selection start; insertKey moves the cursor to the end first, so keyboard
    // keys always append.
    editText.getText().insert(getCursorPosition(editText), text);
  }
  
  private void openAppeal(View view)
  {
    Intent intent = new Intent(this, UserAppealActivity.class);
    // The clicked view must carry an AppealTag; showReportedPlates sets one on the counter-appeal
    // button.
    AppealTag tag = (AppealTag)view.getTag();
    intent.putExtra("carnumber", tag.carNumber);
    intent.putExtra("appealType", tag.appealType);
    // Request code 400 is what onActivityResult checks to recognise the appeal screen's reply.
    startActivityForResult(intent, 400);
  }
  
  private void unbindPlate(View view)
  {
    // The clicked control sits in a plate row built by showBoundPlates, where child 1 of the same
    // RelativeLayout holds the plate text. The plate is read from the row rather than stored on
    // the control, and nothing happens if the parent or child has another type.
    ViewParent parent = view.getParent();
    if ((parent instanceof RelativeLayout))
    {
      View child = ((RelativeLayout)parent).getChildAt(1);
      if ((child instanceof TextView))
      {
        String plate = ((TextView)child).getText().toString().trim();
        // Cancel and confirm go to separate listener classes; the confirm listener receives the
        // plate and the clicked view.
        this.dialog = DialogUtils.createDialog(this, 2130837858, "操作提示", "确定解绑该车牌？", "取消",
            new CarNumberActivityUnbindCancelListener(this),
            "解绑", new CarNumberActivityUnbindConfirmListener(this, plate, view));
        this.dialog.show();
      }
    }
  }
  
  private void initViews()
  {
    this.checkButton = ((Button)findViewById(2131361850));
    this.plateInput = ((EditText)findViewById(2131361849));
    // Input type 0 keeps the system keyboard closed, so text enters only through insertKey and the
    // delete key.
    this.plateInput.setInputType(0);
    this.boundPlatesLayout = ((LinearLayout)findViewById(2131361851));
    this.addLayout = ((LinearLayout)findViewById(2131361848));
    this.reportedText = ((TextView)findViewById(2131361866));
    this.counterAppealButton = ((Button)findViewById(2131361867));
    this.appealButton = ((Button)findViewById(2131361869));
    this.appealResultText = ((TextView)findViewById(2131361863));
    this.pendingText = ((TextView)findViewById(2131361868));
    this.boundHint = ((TextView)findViewById(2131361865));
    this.reviewText = ((TextView)findViewById(2131361870));
    this.deleteView = ((TextView)findViewById(2131361873));
    this.closeKeyboardView = ((TextView)findViewById(2131361874));
    this.provinceGrid = ((GridView)findViewById(2131361876));
    this.letterGrid = ((GridView)findViewById(2131361877));
    this.digitGrid = ((GridView)findViewById(2131361878));
    this.parkingIcon = ((ImageView)findViewById(2131361847));
    this.keyboardLayout = ((RelativeLayout)findViewById(2131361871));
    // Adapters are built only once; on a later call only the adapter left in the field, the digit
    // one, is refreshed.
    if (this.keyboardAdapter == null)
    {
      String[] provinces = { "京", "津", "冀", "蒙", "辽", "鲁", "晋", "吉", "苏", "皖", "豫", "陕", "黑", "沪", "浙", "赣", "鄂", "湘", "渝", "川", "甘", "宁", "闽", "粤", "贵", "桂", "云", "藏", "青", "新", "琼", "港", "澳", "台" };
      this.keyboardAdapter = new KeyBoardAdapter(this, provinces);
      this.provinceGrid.setAdapter(this.keyboardAdapter);
      String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
      this.keyboardAdapter = new KeyBoardAdapter(this, letters);
      this.letterGrid.setAdapter(this.keyboardAdapter);
      String[] digits = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
      this.keyboardAdapter = new KeyBoardAdapter(this, digits);
      this.digitGrid.setAdapter(this.keyboardAdapter);
      return;
    }
    this.keyboardAdapter.notifyDataSetChanged();
  }
  
  private void bindListeners()
  {
    this.checkButton.setOnClickListener(this);
    this.closeKeyboardView.setOnClickListener(this);
    this.deleteView.setOnClickListener(this);
    this.parkingIcon.setOnClickListener(this);
    this.plateInput.setInputType(0);
    this.plateInput.setOnTouchListener(new CarNumberActivityInputTouchListener(this));
  }
  
  final void clearState() {}
  
  @Override
  protected void handleClick(View view)
  {
    switch (view.getId())
    {
    default: 
      return;
    case 2131361850: 
      // A non-empty field starts checkPlate, which trims and checks for emptiness again itself.
      if ((this.plateInput.getText().toString().trim() != null) && (this.plateInput.length() > 0))
      {
        checkPlate();
        return;
      }
      Toast.makeText(getApplicationContext(), "请填写车牌号!", Toast.LENGTH_SHORT).show();
      return;
    // Row controls handled by unbindPlate, which expects the view to sit inside a plate row.
    case 2131361854: 
    case 2131361857: 
    case 2131361861: 
      unbindPlate(view);
      return;
    case 2131361874: 
      this.keyboardLayout.setVisibility(View.GONE);
      return;
    // Removes the character before the cursor; with an empty field or the cursor at position 0
    // nothing is deleted.
    case 2131361873: 
      Editable text = this.plateInput.getText();
      int selectionStart = this.plateInput.getSelectionStart();
      if ((this.plateInput != null) && (this.plateInput.length() > 0) && (selectionStart > 0))
      {
        text.delete(selectionStart - 1, selectionStart);
        return;
      }
      break;
    case 2131361847: 
      queryParkingInfo();
      return;
    case 2131361869: 
      openAppeal(view);
      return;
    // Both appeal buttons share openAppeal; the clicked button's AppealTag decides the plate and
    // appeal type.
    case 2131361867: 
      openAppeal(view);
      return;
    }
  }
  
  public void insertKey(String key)
  {
    // The cursor is forced to the end, so a key is appended even if the user moved the cursor.
    this.plateInput.setSelection(this.plateInput.getText().length());
    insertText(this.plateInput, key);
  }
  
  @Override
  protected void initialize(SharedPreferences preferences, android.support.v4.app.FragmentManager support, Bundle savedInstanceState)
  {
    setContentView(2130903047);
    this.preferences = preferences;
    // Clears the bound-plate list on every start; showBoundPlates rebuilds it by appending each
    // plate it displays.
    this.preferences.edit().putString("car_number", "").commit();
    // Views must be found before listeners are bound and before the plate request is sent.
    initViews();
    bindListeners();
    loadPlateInfo();
    return;
  }
  
  public void registerConnectionReceiver()
  {
    // Only hides the in-page keyboard when it is visible; checkPlate calls it before validating.
    if (this.keyboardLayout.getVisibility() == View.VISIBLE) {
      this.keyboardLayout.setVisibility(View.GONE);
    }
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Acts only when the screen opened with code 400 returns result 100 with "load" true; any
    // other reply leaves the views unchanged.
    if ((requestCode == 400) && (resultCode == 100) && (data.getBooleanExtra("load", false)))
    {
      // The plate is read from appealButton's tag, whichever button opened the appeal.
      AppealTag tag = (AppealTag)this.appealButton.getTag();
      String plate = tag.carNumber;
      this.appealResultText.setVisibility(View.VISIBLE);
      // Replaces every report and review view with one message saying the appeal was submitted.
      this.appealResultText.setText("  您的车牌" + plate + "申诉申请已经提交成功，请等待!" + "我们会在三个工作日之内给您解决!");
      this.pendingText.setVisibility(View.GONE);
      this.appealButton.setVisibility(View.GONE);
      this.reportedText.setVisibility(View.GONE);
      this.counterAppealButton.setVisibility(View.GONE);
      this.reviewText.setVisibility(View.GONE);
    }
  }
  
  /**
   * Builds the union of bound and pending plates in a HashSet, so a plate in both maps counts
   * once. At three or more the add area is hidden; nothing here shows it again.
   */
  protected void updateAddLayout()
  {
    Set plateKeys = this.availablePlates.keySet();
    Set pendingKeys = this.pendingPlates.keySet();
    HashSet allPlates = new HashSet();
    Iterator plateIterator = plateKeys.iterator();
    while (plateIterator.hasNext()) {
      allPlates.add((String)plateIterator.next());
    }
    Iterator pendingIterator = pendingKeys.iterator();
    while (pendingIterator.hasNext()) {
      allPlates.add((String)pendingIterator.next());
    }
    if (allPlates.size() >= 3) {
      this.addLayout.setVisibility(View.GONE);
    }
  }
  
  private void checkPlate()
  {
    registerConnectionReceiver();
    String plate = this.plateInput.getText().toString().trim();
    if (TextUtils.isEmpty(plate))
    {
      Toast.makeText(this, "请填写车牌号！", Toast.LENGTH_SHORT).show();
      return;
    }
    // The stored value is a comma-joined string, and contains() matches any substring of it.
    if (this.preferences.getString("car_number", "").contains(plate))
    {
      this.boundHint.setVisibility(View.VISIBLE);
      String message = "您已经绑定" + plate + ",请选择其他的车牌号绑定！";
      Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
      return;
    }
    HashMap params = new HashMap();
    params.put("licenseNumber", plate);
    // The server user id comes from the stored "user_name", or an empty string when none is
    // stored.
    params.put("userId", this.preferences.getString("user_name", ""));
    HttpClient.request(ApiUrls.CHECK_PLATE, params, new CarNumberActivityCheckPlateCallback(this), this, "信息处理中...");
  }
  
  private void loadPlateInfo()
  {
    HashMap params = new HashMap();
    // Uses the lower-case key "userid", unlike the "userId" sent by the other requests.
    params.put("userid", this.preferences.getString("user_name", ""));
    HttpClient.request(ApiUrls.PLATE_INFO, params, new CarNumberActivityLoadPlateCallback(this), this, "正在获取车牌信息");
  }
  
  private void queryParkingInfo()
  {
    // checkLoggedIn comes from BaseActivity; when it returns false no request is sent.
    if (!checkLoggedIn()) {
      return;
    }
    HashMap params = new HashMap();
    params.put("userId", this.preferences.getString("user_name", ""));
    System.out.println("userId=" + (String)params.get("userId"));
    HttpClient.request(ApiUrls.PARKING_INFO, params, new CarNumberActivityParkingInfoCallback(this), this, "正在获取停车信息");
  }
  
  final void showBoundPlates()
  {
    Iterator iterator = this.availablePlates.keySet().iterator();
    int i = 0;
    while (iterator.hasNext())
    {
      String plate = (String)iterator.next();
      // Only plates whose value is exactly 1000 take a row; other plates are skipped without
      // moving i.
      if (((Integer)this.availablePlates.get(plate)).intValue() == 1000)
      {
        // plate rows are every second child of the layout; three rows fill it
        View child = this.boundPlatesLayout.getChildAt(i);
        if ((child instanceof RelativeLayout))
        {
          // Appends the plate after a comma to the list that checkPlate searches.
          this.preferences.edit().putString("car_number", this.preferences.getString("car_number", "") + "," + plate).commit();
          this.preferences.edit().putString("car_number", this.preferences.getString("car_number", "") + "," + plate).commit();
          RelativeLayout row = (RelativeLayout)child;
          // Child 1 is the plate text and child 2 the unbind control, the same positions
          // unbindPlate reads.
          TextView plateText = (TextView)row.getChildAt(1);
          plateText.setText(plate);
          plateText.setVisibility(View.VISIBLE);
          // i advances only after a row is filled, so a plate that finds no RelativeLayout at i
          // leaves that index for the next plate.
          i += 2;
          row.getChildAt(2).setVisibility(View.VISIBLE);
          row.getChildAt(2).setOnClickListener(this);
          if (i == 6) {
            this.addLayout.setVisibility(View.GONE);
          }
        }
      }
    }
  }
  
  final void showReportedPlates()
  {
    Iterator iterator = this.reportedPlates.keySet().iterator();
    while (iterator.hasNext())
    {
      String plate = (String)iterator.next();
      int state = ((Integer)this.reportedPlates.get(plate)).intValue();
      // State 1 shows the report message and a counter-appeal button tagged with the plate and
      // appeal type 0.
      if (state == 1)
      {
        this.reportedText.setVisibility(View.VISIBLE);
        // Sets the application-wide panduan field to 0.
        SmallparkApplication.getInstance().panduan = 0;
        String message = "\t\t您的车牌" + plate + "已经被其他用户申诉，" + "若有疑议，请反申诉！";
        this.reportedText.setText(message);
        this.counterAppealButton.setVisibility(View.VISIBLE);
        this.counterAppealButton.setTag(new AppealTag(plate, 0));
        this.counterAppealButton.setText("反申诉");
        this.counterAppealButton.setOnClickListener(this);
      }
      else if (state == 2)
      {
        this.reviewText.setVisibility(View.VISIBLE);
        String message = "\t\t您的车牌" + plate + "正在审核中！";
        TextView textView = this.reviewText;
        // Uses append rather than setText, so several plates under review stack up, separated by
        // blank lines.
        textView.append(message + "\n" + "\n");
      }
    }
  }
}
