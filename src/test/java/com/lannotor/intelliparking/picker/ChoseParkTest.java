/*
 * Opens the park picker under Robolectric with a list of parks passed in the intent. It reads back
 * what the list adapter holds and checks four things: the sort order, the side-bar letter jump,
 * the search filter, and the park returned when one is tapped.
 */
package com.lannotor.intelliparking.picker;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lannotor.intelliparking.AppHarness;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.weixinlianxiren.ChoseParkActivity;
import com.lannotor.intelliparking.weixinlianxiren.SortEntity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The month-card renewal's park picker: an A–Z list with a side bar and a search box. */
public class ChoseParkTest extends AppHarness {

    /**
     * Park ids are "P00" plus the index in the arguments, so the second name gets P001. setup()
     * runs create, start and resume before the activity is returned.
     */
    private static ChoseParkActivity open(String... names) {
        ArrayList<SortEntity> parks = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            SortEntity park = new SortEntity();
            park.setName(names[i]);
            park.setParkId("P00" + i);
            park.setLicenseNumber("粤B12345");
            parks.add(park);
        }
        Intent intent = new Intent().putParcelableArrayListExtra("sortEntitys", parks);
        return Robolectric.buildActivity(ChoseParkActivity.class, intent).setup().get();
    }

    /**
     * Reads the adapter's items rather than the row views, so the result is the list after any
     * search filter.
     */
    private static List<String> shown(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((SortEntity) adapter.getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void listsByInitialJumpsByLetterFiltersAndReturnsTheChosenPark() {
        ChoseParkActivity a = open("中心广场停车场", "东站停车场", "1号停车场", "北门停车场", "大学城停车场");
        ListView list = a.findViewById(R.id.sort_lv);
        // The parks are sorted by the pinyin initial of their first character (B, D, D, Z), and
        // the name that starts with a digit comes last.
        assertEquals(asList("北门停车场", "大学城停车场", "东站停车场", "中心广场停车场", "1号停车场"), shown(list));

        View sideBar = a.findViewById(R.id.sidrbar);
        sideBar.layout(0, 0, 30, 270);
        // 27 letters, 10 px each: y = 255 is "Z"
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 255, 0));
        // 255 / 10 gives letter index 25, which is Z. The first Z park sits at position 3, after
        // the B row and the two D rows.
        assertEquals(3, list.getSelectedItemPosition());

        ((EditText) a.findViewById(R.id.home_parking_search)).setText("dong");
        // The pinyin "dong" matches 东站停车场 alone.
        assertEquals(asList("东站停车场"), shown(list));
        list.performItemClick(null, 0, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        SortEntity chosen = shadowOf(a).getResultIntent().getParcelableExtra("sortEntity");
        // That park was argument 1 to open(), hence the id P001.
        assertEquals("P001", chosen.getParkId());
    }

    @Test
    public void aSearchWithNoMatchShowsTheNoticeAndAnEmptySearchTheWholeList() {
        ChoseParkActivity a = open("中心广场停车场", "东站停车场");
        EditText search = a.findViewById(R.id.home_parking_search);
        View notice = a.findViewById(R.id.title_layout_no_friends);

        search.setText("机场");
        assertEquals(View.VISIBLE, notice.getVisibility());
        search.setText("");
        assertEquals(View.GONE, notice.getVisibility());
        // Clearing the search hides the notice and restores both parks, with D before Z.
        assertEquals(asList("东站停车场", "中心广场停车场"), shown((ListView) a.findViewById(R.id.sort_lv)));
    }
}
