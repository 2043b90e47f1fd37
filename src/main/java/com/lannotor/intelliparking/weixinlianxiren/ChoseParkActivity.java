/*
 * Shows the parking lots passed in under the "sortEntitys" extra as an alphabetically grouped list
 * and returns the one the user taps to the caller. initData tags each entry with an upper-case
 * first letter, or "#", taken from CharacterParser.getSelling on its name. It then sorts the
 * entries with PinyinComparator and hands them to the adapter. getSectionForPosition and
 * getPositionForSection map between list rows and those letter codes so the floating group header
 * can follow scrolling. Typing in the search box re-filters the list through filterData, and
 * touching a letter on the side bar jumps to that group; the back button and an item tap both
 * finish with RESULT_OK, but only a tap adds the chosen entry under "sortEntity".
 */
package com.lannotor.intelliparking.weixinlianxiren;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChoseParkActivity extends BaseActivity {
    /**
     * Previous top row, so the header text is rewritten only when the top row changes; -1 forces a
     * refresh on the next scroll.
     */
    private int lastFirstVisibleItem = -1;
    private ListView sortlv;
    private EditText mEditText;
    private TextView title;
    private TextView tvNofriends;
    private LinearLayout titelLayout;
    private SideBarView sideBar;
    /**
     * Full sorted list from the starting intent; it stays null if the extra is missing, and then
     * no adapter is created and the scroll handler does nothing.
     */
    private ArrayList<SortEntity> sortEntitys;
    private CharacterParser charachterParser;
    private PinyinComparator pinyinComparater;
    private SortGroupMemberAdapter adapter;

    private String carNumber;//如果有车牌号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chose_park_activity);
        setTitle("停车场选择");
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //返回
                Intent intent = new Intent();
                // The result is RESULT_OK here too, so the caller tells a back press from a choice
                // only by the missing "sortEntity" extra.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        btn_right.setVisibility(View.GONE);
        initView();
        initData();

        //listview设置滚动监听器
        sortlv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //判断显示
                if (sortEntitys != null) {
                    //得到当前分组
                    int section = getSectionForPosition(firstVisibleItem);
                    //得到下一个分组
                    int nextSection = getSectionForPosition(firstVisibleItem + 1);
                    //得到起始位置
                    int nextSecPosition = getPositionForSection(nextSection);

                    //处理上滑时超出监听范围不能浮动显示title
                    if (firstVisibleItem != lastFirstVisibleItem) {
                        // The top row changed, so any push-up offset is cleared and the header
                        // shows the letter of the group the top row belongs to.
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titelLayout.getLayoutParams();
                        params.topMargin = 0;
                        titelLayout.setLayoutParams(params);
                        if (sortEntitys.size() > 0) {
                            title.setText(sortEntitys.get(getPositionForSection(section)).getSortLetters());
                        }
                    }

                    // True when the next row starts a new group: with rows 0 and 1 tagged "A" and
                    // row 2 tagged "B", row 1 on top gives nextSection 66 and
                    // getPositionForSection(66) returns 2, so the header may need pushing up.
                    if (nextSecPosition == firstVisibleItem + 1) {

                        View childView = view.getChildAt(0);

                        if (childView != null) {
                            int titleHeight = titelLayout.getHeight();
                            int bottom = childView.getBottom();
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titelLayout.getLayoutParams();
                            // Once the top row's bottom edge rises above the header height, the
                            // header moves up by the difference: with a 60 px header and bottom at
                            // 20 px the top margin becomes -40, so the next group's first row
                            // appears to push it off screen.
                            if (bottom < titleHeight) {
                                float pushedDistance = bottom - titleHeight;
                                params.topMargin = (int) pushedDistance;
                                titelLayout.setLayoutParams(params);
                            } else {
                                // The margin is restored only when it was changed, which avoids a
                                // needless layout pass on every scroll event.
                                if (params.topMargin != 0) {
                                    params.topMargin = 0;
                                    titelLayout.setLayoutParams(params);
                                }
                            }
                        }
                    }
                    lastFirstVisibleItem = firstVisibleItem;
                }

            }
        });
        sortlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Takes the row at the clicked position as the adapter currently holds it, so a
                // filtered list returns the filtered entry; SortEntity implements Parcelable,
                // which makes the cast valid.
                intent.putExtra("sortEntity", (Parcelable) adapter.getItem(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                //EditText实时监听
                titelLayout.setVisibility(TextUtils.isEmpty(s) ? View.VISIBLE : View.GONE);
                // The floating header is shown only while the search box is empty; clearing
                // lastFirstVisibleItem forces the next onScroll to rewrite it, since filtering
                // changes which entry sits at each row.
                lastFirstVisibleItem = -1;
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBarView.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                if (adapter != null) {
                    //该字母首次出现的位置
                    int position = adapter.getPositionForSection(s.charAt(0));
                    // -1 means no entry carries the touched letter, so the list stays where it is.
                    if (position != -1) {
                        sortlv.setSelection(position);
                    }
                }
            }
        });

    }

    private void initView() {
        title = (TextView) findViewById(R.id.dialog);
        sortlv = (ListView) findViewById(R.id.sort_lv);
        sideBar = (SideBarView) findViewById(R.id.sidrbar);
        sideBar.setTextView(title);
        titelLayout = (LinearLayout) findViewById(R.id.title_layout);
        mEditText = (EditText) findViewById(R.id.home_parking_search);
        tvNofriends = (TextView) findViewById(R.id.title_layout_no_friends);
    }

    private void initData() {
        // May be null when the caller passes no list; the scroll, search and side-bar handlers
        // check for that before using the list or the adapter.
        sortEntitys = this.getIntent().getParcelableArrayListExtra("sortEntitys");
        charachterParser = CharacterParser.getInstance();
        pinyinComparater = new PinyinComparator();
        if (sortEntitys != null) {
            for (int i = 0; i < sortEntitys.size(); i++) {
                //汉字转换成拼音
                String pinyin = charachterParser.getSelling(sortEntitys.get(i).getName());
                // Upper-cases the first character of the getSelling result, so the name must give
                // a non-empty string or substring throws; any character outside A–Z, such as a
                // digit, is grouped under "#".
                String sortString = pinyin.substring(0, 1).toUpperCase();

                //正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    sortEntitys.get(i).setSortLetters(sortString.toUpperCase());
                } else {
                    sortEntitys.get(i).setSortLetters("#");
                }
            }
            //根据a-z进行排序源数据
            Collections.sort(sortEntitys, pinyinComparater);
            // The list is sorted before the adapter is built, which keeps each letter group
            // contiguous; getPositionForSection relies on that when it returns the first match.
            adapter = new SortGroupMemberAdapter(ChoseParkActivity.this, sortEntitys);
            sortlv.setAdapter(adapter);

        }
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the character code of the row's letter, e.g. 65 for "A"; a position past the end
        // gives 0, which matches no letter, so getPositionForSection then returns -1 and the
        // push-up test in onScroll fails.
        int ascindex = 0;
        if (sortEntitys.size() > position) {
            ascindex = (int) sortEntitys.get(position).getSortLetters().charAt(0);
        }
        return ascindex;
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Linear scan for the first entry whose letter equals the code, for example 35 for "#"; -1
        // means the code is not in the list.
        for (int i = 0; i < sortEntitys.size(); i++) {
            String sortStr = sortEntitys.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 根据输入框中的值来过滤数据，并更新listView
     *
     * @param filterStr 输入框中的过滤文字
     */
    private void filterData(String filterStr) {
        List<SortEntity> filterDateList = new ArrayList<SortEntity>();

        if (TextUtils.isEmpty(filterStr)) {
            // An empty query puts back the whole sorted list, the same list object, and hides the
            // no-results label.
            filterDateList = sortEntitys;
            tvNofriends.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.updateListView(filterDateList);
            }
        } else {
            filterDateList.clear();
            if (sortEntitys != null) {
                for (SortEntity sortModel : sortEntitys) {
                    String name = sortModel.getName();
                    // Keeps an entry when its name contains the text or its getSelling form starts
                    // with it; both are case-sensitive String comparisons.
                    if (name.indexOf(filterStr.toString()) != -1 || charachterParser.getSelling(name).startsWith(filterStr.toString())) {
                        filterDateList.add(sortModel);
                    }
                }
                //根据a-z进行排序
                Collections.sort(filterDateList, pinyinComparater);
                // The adapter exists here because initData creates it whenever sortEntitys is
                // non-null; the no-results label is shown only when zero entries match.
                adapter.updateListView(filterDateList);
                if (filterDateList.size() == 0) {
                    tvNofriends.setVisibility(View.VISIBLE);
                } else {
                    tvNofriends.setVisibility(View.GONE);
                }
            }
        }
    }
}
