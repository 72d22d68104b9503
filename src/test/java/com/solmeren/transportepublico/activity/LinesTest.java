package com.solmeren.transportepublico.activity;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.Spinner;
import android.widget.TextView;

import com.solmeren.transportepublico.R;
import com.solmeren.transportepublico.dao.LineDao;
import com.solmeren.transportepublico.model.BusLine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.solmeren.transportepublico.Schedules.installDatabase;
import static com.solmeren.transportepublico.Schedules.row;
import static com.solmeren.transportepublico.Schedules.rowCount;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LinesTest {

    private PrincipalActivity principal;

    @Before
    public void openMainScreen() throws Exception {
        // The database goes in before the activity is built, because the list is expected to be
        // filled right after setup.
        installDatabase();
        principal = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
    }

    private String lineNumberAt(android.app.Activity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.tvNumero)).getText().toString();
    }

    private BusLine lineOpenedFrom(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DiasOperacaoActivity.class.getName(), next.getComponent().getClassName());
        // The chosen line travels as a Serializable extra under the key "LINHA".
        return (BusLine) next.getSerializableExtra("LINHA");
    }

    /**
     * Fires the drawer item as if it were chosen, checks which screen it starts, then builds that
     * screen from the same intent so its extras arrive.
     */
    private <T extends android.app.Activity> T openFromDrawer(int itemId, Class<T> screen) {
        ((NavigationView) principal.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        Intent next = shadowOf(principal).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void mainScreenListsAndSearchesLinesByNameOrNumber() {
        // All three sample lines are listed, with 205 first.
        assertEquals(3, rowCount(principal));
        assertEquals("205", lineNumberAt(principal, 0));

        SearchView search = (SearchView) ((Toolbar) principal.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // "10" matches 101 and 102 by number, and the list filters as the text changes, without a
        // submit. "Universidade" then matches a single line by name.
        search.setQuery("10", false);
        assertEquals(2, rowCount(principal));
        search.setQuery("Universidade", true);
        assertEquals(1, rowCount(principal));
        search.setQuery("Nenhuma", false);
        assertEquals(0, rowCount(principal));

        search.setQuery("", false);
        row(principal, 1).performClick();
        assertEquals("Centro - Ribeirinho", lineOpenedFrom(principal).getLineName());
    }

    @Test
    public void longPressTurnsTheFavouriteOnAndOff() {
        // Each long press flips the favourite flag and shows a toast. The DAO confirms the stored
        // state after each press.
        row(principal, 0).performLongClick();
        assertEquals(principal.getString(R.string.adcionado_favorito), ShadowToast.getTextOfLatestToast());
        assertEquals("205", new LineDao(principal).getFavoriteLines().get(0).getLineNumber());

        row(principal, 0).performLongClick();
        assertEquals(principal.getString(R.string.removido_favorito), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new LineDao(principal).getFavoriteLines().size());
    }

    @Test
    public void favouritesScreenListsThemByNameAndTakesOneOutOnLongPress() {
        // A fresh install has no favourites, so the favourites screen starts empty.
        assertEquals(0, rowCount(openFromDrawer(R.id.nav_favoritos, FavoritoActivity.class)));

        LineDao lines = new LineDao(RuntimeEnvironment.getApplication());
        // Favourites are marked directly through the DAO. The screen is then opened again from the
        // toolbar action, so it reads them anew, listed by name with 205 ahead of 101.
        lines.toggleFavorite(lines.searchLines("101").get(0));
        lines.toggleFavorite(lines.searchLines("205").get(0));
        shadowOf(principal).clickMenuItem(R.id.action_favoritos);
        FavoritoActivity favourites = Robolectric.buildActivity(FavoritoActivity.class,
                shadowOf(principal).getNextStartedActivity()).setup().get();
        assertEquals("205", lineNumberAt(favourites, 0));
        assertEquals("101", lineNumberAt(favourites, 1));

        // A long press here removes the favourite, and the list shrinks right away.
        row(favourites, 0).performLongClick();
        assertEquals(1, rowCount(favourites));
        row(favourites, 0).performClick();
        assertEquals("101", lineOpenedFrom(favourites).getLineNumber());
    }

    @Test
    public void companyScreenListsTheCompanyLinesAndSearchesWithinIt() {
        EmpresaActivity companies = openFromDrawer(R.id.nav_por_empresa, EmpresaActivity.class);
        Spinner company = (Spinner) companies.findViewById(R.id.spEmpresa);
        // The spinner holds two companies. The first, selected by default, has one line.
        assertEquals(2, company.getCount());
        assertEquals("Expresso Norte", company.getSelectedItem());
        assertEquals(1, rowCount(companies));

        company.setSelection(1);
        // Spinner selection callbacks are posted, so the main looper is idled before the rows are
        // counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, rowCount(companies));
        SearchView search = (SearchView) companies.findViewById(R.id.svPesquisa);
        // Search stays within the selected company: 205 belongs to the other company and gives no
        // rows, while "Univ" matches only 102.
        search.setQuery("205", false);
        assertEquals(0, rowCount(companies));
        search.setQuery("Univ", false);
        assertEquals(1, rowCount(companies));

        row(companies, 0).performClick();
        assertEquals("102", lineOpenedFrom(companies).getLineNumber());
    }
}
