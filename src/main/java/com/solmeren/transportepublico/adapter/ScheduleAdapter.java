/*
 * Binds a list of schedule entries to RecyclerView rows. Each row is a single TextView holding the
 * entry's hour, with the wheelchair notice appended when the entry is flagged.
 */
package com.solmeren.transportepublico.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmeren.transportepublico.R;
import com.solmeren.transportepublico.model.ScheduleItem;

import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ViewHolder> {

    private Context context;
    private List<ScheduleItem> schedules;

    public ScheduleAdapter(Context context, List<ScheduleItem> schedules) {
        this.context = context;
        this.schedules = schedules;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView add the row itself while the row
        // still uses the parent's layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_horario, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ScheduleItem item = schedules.get(position);
        String hour = item.getHour();
        // Only the value 1 counts as adapted; any other value leaves the hour unchanged. For
        // example, hour "07:30" with flag 1 becomes "07:30", a space, then the cadeirante string.
        if (item.getAdaptedForWheelchair() == 1) {
            hour += " " + context.getString(R.string.cadeirante);
        }
        holder.hour.setText(hour);
    }

    @Override
    public int getItemCount() {
        return schedules.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView hour;

        ViewHolder(View itemView) {
            super(itemView);
            hour = (TextView) itemView.findViewById(R.id.tvHora);
        }
    }
}
