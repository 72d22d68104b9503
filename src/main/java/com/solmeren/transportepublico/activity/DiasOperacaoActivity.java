/*
 * Lists the entries for one bus line, which arrives as the serialized "LINHA" extra, and opens a
 * screen for the entry the user taps. The entries come from ScheduleDao.getDays. Entries equal to
 * the itinerary, legend or map strings open those views, and any other entry is treated as an
 * operating day whose schedule HorarioActivity shows. Each Intent built here carries the line and
 * goes to AdManager's showInterstitial instead of being started directly.
 */
package com.solmeren.transportepublico.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solmeren.transportepublico.R;
import com.solmeren.transportepublico.ads.AdManager;
import com.solmeren.transportepublico.dao.ScheduleDao;
import com.solmeren.transportepublico.model.BusLine;

import java.util.List;

public class DiasOperacaoActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private BusLine line;
    private ScheduleDao scheduleDao;
    private List<String> days;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dias_operacao);

        // A missing "LINHA" extra gives null here, and the next line then throws, so every caller
        // must put the line under this key.
        line = (BusLine) getIntent().getSerializableExtra("LINHA");
        getSupportActionBar().setTitle(line.getLineNumber() + " - " + line.getLineName());

        scheduleDao = new ScheduleDao(this);
        days = scheduleDao.getDays(line);
        ListView listView = (ListView) findViewById(R.id.lvDias);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, days));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // days is the same list the adapter shows, so position indexes it directly.
        String day = days.get(position);
        Intent intent;
        if (day.equals(getResources().getString(R.string.itinerario))) {
            // TIPO_CONSULTA tells ScrollingActivity which entry was picked: 0 for the itinerary
            // and 1 for the legends.
            intent = new Intent(this, ScrollingActivity.class).putExtra("TIPO_CONSULTA", 0);
        } else if (day.equals(getResources().getString(R.string.legendas))) {
            intent = new Intent(this, ScrollingActivity.class).putExtra("TIPO_CONSULTA", 1);
        } else if (day.equals(getResources().getString(R.string.mapa))) {
            intent = new Intent(this, MapViewActivity.class);
        } else {
            intent = new Intent(this, HorarioActivity.class);
            intent.putExtra("DIA_OPERACAO", day);
            // HorarioActivity reads this extra with getStringArrayExtra and makes one tab for each
            // element.
            intent.putExtra("TITLE", scheduleDao.getDirections(line, day));
        }
        intent.putExtra("LINHA", line);
        AdManager.getInstance().init(this).showInterstitial(intent);
    }
}
