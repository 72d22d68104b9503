/*
 * Shows the departure times of one bus line for one direction as a grid, with the line's legend
 * text beneath it. The direction comes from the fragment arguments set by newInstance, while the
 * line, titles and operating day come from the hosting activity's intent. onCreateView queries
 * ScheduleDao with line, direction and day and hands the list to a ScheduleAdapter. The grid has
 * three columns in portrait and five otherwise.
 */
package com.solmeren.transportepublico.schedule;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmeren.transportepublico.R;
import com.solmeren.transportepublico.adapter.ScheduleAdapter;
import com.solmeren.transportepublico.dao.LegendDao;
import com.solmeren.transportepublico.dao.ScheduleDao;
import com.solmeren.transportepublico.model.BusLine;
import com.solmeren.transportepublico.model.Legend;
import com.solmeren.transportepublico.model.ScheduleItem;
import com.solmeren.transportepublico.util.SpaceItemDecoration;

import java.util.List;

public class ScheduleFragment extends Fragment {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private ScheduleAdapter adapter;
    private TextView infoText;
    private BusLine busLine;
    private int index = 0;
    private String[] titles;
    private ScheduleDao repository;
    private List<ScheduleItem> schedules;
    private String day;
    private String position;
    private String direction;

    public ScheduleFragment() {
    }

    /**
     * Use this instead of the constructor: the system restores arguments when it recreates a
     * fragment but calls only the empty constructor.
     */
    public static ScheduleFragment newInstance(String position, String direction) {

        ScheduleFragment fragment = new ScheduleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("POSITION", position);
        bundle.putString("SENTIDO", direction);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Relies on schedules being set in onCreateView, which the fragment lifecycle runs before
     * onResume.
     */
    public void onResume() {
        super.onResume();
        System.out.println("<<>>"+schedules.size());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.fragment_horario_a, container, false);

        infoText = (TextView)rootView.findViewById(R.id.tvInfoLegenda);
        // Placeholder text that showLineInfo replaces once the legend is loaded.
        infoText.setText("(A) - Vai até ribeirinho");

        // Without arguments, position and direction stay null, and the query below receives a null
        // direction.
        if (getArguments() != null) {
            position = getArguments().getString("POSITION");
            direction = getArguments().getString("SENTIDO");
        }

        repository = new ScheduleDao(getContext());
        // The hosting activity must supply these extras; their intent keys differ from the
        // argument keys used above.
        busLine = (BusLine)getActivity().getIntent().getSerializableExtra("LINHA");
        titles = getActivity().getIntent().getStringArrayExtra("TITLE");
        day = getActivity().getIntent().getStringExtra("DIA_OPERACAO");
        schedules = repository.getSchedules(busLine, direction,day);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.recicleView);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpaceItemDecoration(2));

        // Any orientation other than portrait, including undefined, gets five columns.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            layoutManager = new GridLayoutManager(getContext(), 3);
        } else {
            layoutManager = new GridLayoutManager(getContext(), 5);
        }

        recyclerView.setLayoutManager(layoutManager);

        adapter = new ScheduleAdapter(getContext(), schedules);
        recyclerView.setAdapter(adapter);
        showLineInfo();
        return rootView;
    }

    private void showLineInfo() {
        // Looks up the legend for the same line whose schedules fill the grid.
        Legend legend = new LegendDao(getActivity()).getLegend(busLine);
        infoText.setText(legend.getText());
    }
}
