/*
 * Robolectric tests of the screens under one line. DiasOperacaoActivity lists the operating days
 * followed by extra entries, and each entry starts HorarioActivity or ScrollingActivity with the
 * extras they need. HorarioActivity builds one tab per direction, each with its hours and the
 * line's legend. ScrollingActivity shows the itinerary or the legend depending on TIPO_CONSULTA,
 * and MapViewActivity loads a map page. Lines come from the installed sample database through
 * LineDao, so every expected text depends on that sample.
 */
package com.solmeren.transportepublico.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmeren.transportepublico.R;
import com.solmeren.transportepublico.Schedules;
import com.solmeren.transportepublico.dao.LineDao;
import com.solmeren.transportepublico.model.BusLine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;
import java.util.List;

import static com.solmeren.transportepublico.Schedules.installDatabase;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    @Before
    public void install() throws Exception {
        // Every test queries LineDao, so the sample database must be in place first.
        installDatabase();
    }

    private BusLine line(String number) {
        // Takes the first match, so the number must match at least one line, or get(0) throws.
        return new LineDao(RuntimeEnvironment.getApplication()).searchLines(number).get(0);
    }

    private Intent chooseIn(DiasOperacaoActivity days, int position) {
        ListView list = (ListView) days.findViewById(R.id.lvDias);
        // Passes a null view and uses the position as the id. This reaches the list's item click
        // listener, and the intent it started is returned.
        list.performItemClick(null, position, position);
        return shadowOf(days).getNextStartedActivity();
    }

    /**
     * Builds the same kind of intent DiasOperacaoActivity sends: the line, the day label, and one
     * direction name per tab under TITLE.
     */
    private Intent timetable(String number, String day, String... directions) {
        return new Intent(RuntimeEnvironment.getApplication(), HorarioActivity.class).putExtra("LINHA", line(number))
                .putExtra("DIA_OPERACAO", day).putExtra("TITLE", directions);
    }

    private List<Fragment> tabsOf(Intent intent) {
        // The support fragment manager's fragments are the tabs, in order.
        return Robolectric.buildActivity(HorarioActivity.class, intent).setup().get()
                .getSupportFragmentManager().getFragments();
    }

    private String text(Fragment tab, int id) {
        return ((TextView) tab.getView().findViewById(id)).getText().toString();
    }

    private String hour(Fragment tab, int position) {
        // Each hour row's item view is itself the TextView.
        return ((TextView) Schedules.row(tab.getView(), position)).getText().toString();
    }

    /**
     * Type 0 opens the itinerary and type 1 the legend, as the tests below check.
     */
    private ScrollingActivity textScreen(String number, int type) {
        return Robolectric.buildActivity(ScrollingActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ScrollingActivity.class).putExtra("LINHA", line(number)).putExtra("TIPO_CONSULTA", type)).setup().get();
    }

    @Test
    public void daysOfALineOpenTheTimetableItineraryAndLegend() {
        DiasOperacaoActivity days = Robolectric.buildActivity(DiasOperacaoActivity.class,
                new Intent().putExtra("LINHA", line("101"))).setup().get();
        assertEquals("101 - Centro - Ribeirinho", days.getSupportActionBar().getTitle());
        ListView list = (ListView) days.findViewById(R.id.lvDias);
        assertEquals(4, list.getCount());
        assertEquals("Legendas", list.getItemAtPosition(3));

        Intent timetable = chooseIn(days, 0);
        assertEquals(HorarioActivity.class.getName(), timetable.getComponent().getClassName());
        assertEquals("Dias úteis", timetable.getStringExtra("DIA_OPERACAO"));
        assertArrayEquals(new String[]{"Centro", "Ribeirinho"}, timetable.getStringArrayExtra("TITLE"));
        assertEquals(1L, ((BusLine) timetable.getSerializableExtra("LINHA")).getId());
        assertEquals(0, chooseIn(days, 2).getIntExtra("TIPO_CONSULTA", -1));
        Intent legend = chooseIn(days, 3);
        assertEquals(ScrollingActivity.class.getName(), legend.getComponent().getClassName());
        assertEquals(1, legend.getIntExtra("TIPO_CONSULTA", -1));
    }

    @Test
    public void timetableHasATabPerDirectionWithItsHoursAndTheLegend() {
        List<Fragment> tabs = tabsOf(timetable("101", "Dias úteis", "Centro", "Ribeirinho"));
        // Two direction names give two tabs.
        assertEquals(2, tabs.size());
        assertEquals("06:00", hour(tabs.get(0), 0));
        // An hour can carry a marker, such as "♿" or "(A)". The legend text explains the "(A)".
        assertEquals("07:30 ♿", hour(tabs.get(0), 1));
        assertEquals("06:45 (A)", hour(tabs.get(1), 0));
        assertEquals("(A) - Vai até Ribeirinho", text(tabs.get(0), R.id.tvInfoLegenda));
    }

    @Test
    public void dayWithoutHoursAndLineWithoutLegend() {
        // A day with no hours gives an empty list rather than an error.
        Fragment saturday = tabsOf(timetable("101", "Sábado", "Centro")).get(0);
        assertEquals(0, ((RecyclerView) saturday.getView().findViewById(R.id.recicleView)).getAdapter().getItemCount());

        Fragment noLegend = tabsOf(timetable("102", "Dias úteis", "Universidade")).get(0);
        assertEquals("Linha não possui legenda.", text(noLegend, R.id.tvInfoLegenda));
        assertEquals("Linha não possui legenda.",
                ((TextView) textScreen("205", 1).findViewById(R.id.tvTexto)).getText().toString());
    }

    @Test
    public void itineraryAndLegendScreensShowTheirTextAndCloseOnUp() {
        ScrollingActivity itinerary = textScreen("101", 0);
        assertEquals("Itinerário", itinerary.getSupportActionBar().getTitle());
        assertEquals("101 - Centro - Ribeirinho", itinerary.getSupportActionBar().getSubtitle());
        assertEquals("Rua Principal, Av. Beira Rio, Ribeirinho",
                ((TextView) itinerary.findViewById(R.id.tvTexto)).getText().toString());
        // Selecting Up, android.R.id.home, finishes the screen.
        itinerary.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(itinerary.isFinishing());

        ScrollingActivity legend = textScreen("101", 1);
        assertEquals("Legendas", legend.getSupportActionBar().getTitle());
        assertEquals("(A) - Vai até Ribeirinho", ((TextView) legend.findViewById(R.id.tvTexto)).getText().toString());
    }

    @Test
    public void mapScreenLoadsTheLineMap() {
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class,
                new Intent().putExtra("LINHA", line("205"))).setup().get();
        // The map page loaded into the WebView ends in the line number, 205.
        assertEquals("https://www.example.com/mapa/205",
                shadowOf((WebView) map.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
