/*
 * Shows the lines marked as favorites, sorted by name as LineDao returns them, and opens
 * DiasOperacaoActivity for a tapped line. Every line here is a favorite, so a successful toggle on
 * a long press is always reported as a removal. The list is then reloaded from the database so the
 * line drops out.
 */
package com.solmeren.transportepublico.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.solmeren.transportepublico.R;
import com.solmeren.transportepublico.adapter.LinhaAdapter;
import com.solmeren.transportepublico.dao.LineDao;
import com.solmeren.transportepublico.model.BusLine;
import com.solmeren.transportepublico.util.ActivityHelper;

public class FavoritoActivity extends AppCompatActivity implements LinhaAdapter.LinhaClickListener {

    private RecyclerView recyclerView;
    private LineDao lineDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorito);

        recyclerView = (RecyclerView) findViewById(R.id.recicleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        lineDatabase = new LineDao(this);
        loadLines();
    }

    /**
     * Runs a new query and builds a new adapter each time. Unlike EmpresaActivity's plain redraw,
     * this is needed for a removed line to leave the list.
     */
    private void loadLines() {
        LinhaAdapter lineAdapter = new LinhaAdapter(this, lineDatabase.getFavoritesSortedByName());
        lineAdapter.setListener(this);
        recyclerView.setAdapter(lineAdapter);
    }

    @Override
    public void onItemClick(View view, int position, BusLine line) {
        Intent intent = new Intent(this, DiasOperacaoActivity.class);
        intent.putExtra("LINHA", line);
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(View view, int position, BusLine line) {
        if (lineDatabase.toggleFavorite(line) > 0) {
            Toast.makeText(this, getResources().getString(R.string.removido_favorito), Toast.LENGTH_LONG).show();
            loadLines();
        }
        ActivityHelper.onUserAction(this);
    }
}
