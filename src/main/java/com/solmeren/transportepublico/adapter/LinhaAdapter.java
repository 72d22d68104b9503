/*
 * Shows a list of BusLine records as RecyclerView rows built from item_linha, putting the line's
 * number, name, company and fare into four text views. Taps and long presses on a row go to one
 * optional listener, along with the row's current position and its BusLine. The adapter keeps the
 * list it was given, not a copy, and reads it on every bind and click. The listener can be set at
 * any time, because rows look it up only when they are touched.
 */
package com.solmeren.transportepublico.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmeren.transportepublico.R;
import com.solmeren.transportepublico.model.BusLine;

import java.util.List;

public class LinhaAdapter extends RecyclerView.Adapter<LinhaAdapter.ViewHolder> {

    /**
     * Called with the touched row's view, its adapter position and the BusLine at that position in
     * the list.
     */
    public interface LinhaClickListener {
        void onItemClick(View view, int position, BusLine line);

        void onItemLongClick(View view, int position, BusLine line);
    }

    private Context context;
    private List<BusLine> lines;
    /**
     * Null means taps and long presses are ignored. It is read at click time, so setting it after
     * rows are bound still works.
     */
    private LinhaClickListener listener;

    public LinhaAdapter(Context context, List<BusLine> lines) {
        this.context = context;
        this.lines = lines;
    }

    public void setListener(LinhaClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets item_linha's layout params apply, while
        // RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_linha, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position is always below lines.size(), since getItemCount reports that size.
        BusLine line = lines.get(position);
        holder.number.setText(line.getLineNumber());
        holder.name.setText(line.getLineName());
        holder.company.setText(line.getCompany());
        holder.fare.setText(line.getFare());
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    /**
     * Non-static, so the handlers reach the adapter's current listener and list. Each holder
     * registers itself for clicks once, when it is created, not on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView number;
        TextView name;
        TextView company;
        TextView fare;

        ViewHolder(View itemView) {
            super(itemView);
            number = (TextView) itemView.findViewById(R.id.tvNumero);
            name = (TextView) itemView.findViewById(R.id.tvNome);
            company = (TextView) itemView.findViewById(R.id.tvEmpresa);
            fare = (TextView) itemView.findViewById(R.id.tvPreco);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Reads the position now instead of keeping the bound one, because the row may have
            // moved since binding. NO_POSITION during a pending change skips the callback.
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(view, position, lines.get(position));
            }
        }

        @Override
        public boolean onLongClick(View view) {
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemLongClick(view, position, lines.get(position));
            }
            // Returns true even when no listener is set, which consumes the long press so no
            // ordinary click follows it.
            return true;
        }
    }
}
