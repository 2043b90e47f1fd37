package com.zaaach.citypicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lannotor.stubs.places.Places;

/**
 * Stand-in for the zaaach CityPicker screen: a plain list of the cities of the place table in
 * stubs; a tap returns the city under "picked_city", back returns nothing.
 */
public class CityPickerActivity extends Activity {
    public static final String KEY_PICKED_CITY = "picked_city";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, Places.cities());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra(KEY_PICKED_CITY, adapter.getItem(position)));
                finish();
            }
        });
        setContentView(list);
    }
}
