/*
 * Lets the user pick a company from a spinner, shows that company's lines in a RecyclerView, and
 * narrows them by the text typed in a SearchView. The spinner's choice is kept in company, and
 * searching depends on it: while company is null, queries are ignored. Each change to the list
 * builds a fresh LinhaAdapter with this activity as its click listener. A tap opens
 * DiasOperacaoActivity for the line, and a long press toggles its favorite flag.
 */
package com.solmeren.transportepublico.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.solmeren.transportepublico.R;
import com.solmeren.transportepublico.adapter.LinhaAdapter;
import com.solmeren.transportepublico.dao.LineDao;
import com.solmeren.transportepublico.model.BusLine;
import com.solmeren.transportepublico.util.ActivityHelper;

import java.util.List;

public class EmpresaActivity extends AppCompatActivity
        implements AdapterView.OnItemSelectedListener, SearchView.OnQueryTextListener, LinhaAdapter.LinhaClickListener {

    private RecyclerView recyclerView;
    private LinhaAdapter lineAdapter;
    private LineDao lineDatabase;
    /**
     * Set by the spinner and reset to null by onNothingSelected; while it is null,
     * onQueryTextChange skips the search.
     */
    private String company;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empresa);

        recyclerView = (RecyclerView) findViewById(R.id.recicleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        lineDatabase = new LineDao(this);

        Spinner companies = (Spinner) findViewById(R.id.spEmpresa);
        companies.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                lineDatabase.getCompanies()));
        // A Spinner normally reports its initial selection after layout, so the first company's
        // lines appear without any user action.
        companies.setOnItemSelectedListener(this);

        SearchView searchView = (SearchView) findViewById(R.id.svPesquisa);
        searchView.setOnQueryTextListener(this);
    }

    /**
     * Replaces the adapter instead of updating its data, and keeps the newest one in lineAdapter
     * so that onItemLongClick refreshes the rows on screen.
     */
    private void showLines(List<BusLine> lines) {
        lineAdapter = new LinhaAdapter(this, lines);
        lineAdapter.setListener(this);
        recyclerView.setAdapter(lineAdapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        company = (String) parent.getItemAtPosition(position);
        showLines(lineDatabase.getLinesByCompany(company));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        company = null;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting runs the same company-scoped filter as typing.
        return onQueryTextChange(query);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (company != null) {
            showLines(lineDatabase.searchLinesByCompany(company, newText));
        }
        return true;
    }

    @Override
    public void onItemClick(View view, int position, BusLine line) {
        Intent intent = new Intent(this, DiasOperacaoActivity.class);
        intent.putExtra("LINHA", line);
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(View view, int position, BusLine line) {
        // Only a positive count from toggleFavorite updates the screen. The message is chosen from
        // line.getFavorite() as read after the toggle: 0 shows the removed text, and any other
        // value shows the added text.
        if (lineDatabase.toggleFavorite(line) > 0) {
            Toast.makeText(this, line.getFavorite() == 0 ? R.string.removido_favorito : R.string.adcionado_favorito,
                    Toast.LENGTH_LONG).show();
            // Redraws the current rows in place and keeps any filter applied, since the adapter's
            // list is not reloaded.
            lineAdapter.notifyDataSetChanged();
        }
        ActivityHelper.onUserAction(this);
    }
}
