/*
 * Shows one bus line's schedule for a single operating day as swipeable tabs, one tab per
 * direction. The title, subtitle and tab labels come from the "LINHA", "DIA_OPERACAO" and "TITLE"
 * extras that DiasOperacaoActivity sets. Each page is a ScheduleFragment that receives its index
 * as a string and its direction name.
 */
package com.solmeren.transportepublico.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.solmeren.transportepublico.R;
import com.solmeren.transportepublico.model.BusLine;
import com.solmeren.transportepublico.schedule.ScheduleFragment;

public class HorarioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horario);

        BusLine line = (BusLine) getIntent().getSerializableExtra("LINHA");
        // This array must be non-null: getCount and getPageTitle index it without a check, so a
        // missing "TITLE" extra throws as soon as the pager asks for its count.
        final String[] directions = getIntent().getStringArrayExtra("TITLE");
        getSupportActionBar().setTitle(line.getLineNumber() + " - " + line.getLineName());
        getSupportActionBar().setSubtitle(getIntent().getStringExtra("DIA_OPERACAO"));

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ScheduleFragment.newInstance(String.valueOf(position), directions[position]);
            }

            @Override
            public int getCount() {
                return directions.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return directions[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }
}
