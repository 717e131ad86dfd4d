/*
 * Robolectric tests for SincronizacionActivity. Each test prepares a session or licence through
 * Entorno and drives the activity. It then checks the local database through a newly opened
 * DataBaseHandler, and checks the per-table LogError rows the activity lists in lvSinc. The cases
 * are a successful synchronization and one against an ERP port where nothing listens. The other
 * two cases are the exits to LoginActivity: changing user, which blanks the stored credentials but
 * keeps the licence, and reinitializing, which leaves no configuration and no articles.
 */
package mx.com.miritix.kepleralmacenes;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.Menu;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.nio.file.Paths;

import erp.ServidorErp;
import mx.com.miritix.kepleralmacenes.activities.LoginActivity;
import mx.com.miritix.kepleralmacenes.activities.SincronizacionActivity;
import mx.com.miritix.kepleralmacenes.clases.LogError;
import mx.com.miritix.kepleralmacenes.clases.Sucursal;
import mx.com.miritix.kepleralmacenes.database.DataBaseHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SincronizacionActivityTest {

    /**
     * Opens a new handler on the Robolectric application for every query, so each assertion reads
     * the database as it stands at that moment.
     */
    private static DataBaseHandler db() throws Exception {
        DataBaseHandler db = new DataBaseHandler(RuntimeEnvironment.getApplication());
        db.db_open();
        return db;
    }

    /**
     * Scans the adapter behind lvSinc and returns the first LogError whose table alias matches
     * exactly, or null when no row has that alias; callers then chaining a getter get a
     * NullPointerException, which fails the test.
     */
    private static LogError log(SincronizacionActivity s, String alias) {
        ListAdapter a = ((ListView) s.findViewById(R.id.lvSinc)).getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            LogError l = (LogError) a.getItem(i);
            if (l.getLog_alias_tabla().equals(alias)) {
                return l;
            }
        }
        return null;
    }

    @Test
    public void laSincronizacionLlenaLasTablasYElLog() throws Exception {
        Entorno.sesion("S");
        SincronizacionActivity s = Entorno.sincronizar();

        assertEquals("Sincronización finalizada!", Entorno.ultimoMensaje());
        assertEquals(4, db().deposito_buscar("").size());
        // The argument is a condition fragment beginning with " and"; get(0) throws if no branch
        // matches, so the test fails there rather than on the description.
        Sucursal norte = db().sucursal_buscar(" and dep_suc_cod = 'S02'").get(0);
        assertEquals("Norte", norte.getSuc_des());
        // ART004 is inactive in the ERP and is not stored
        assertEquals(3, db().articulo_buscar("", "").size());
        // The logged count must equal the three stored rows, and an empty error string marks the
        // table as synchronized without failure.
        assertEquals(3, (int) log(s, "ARTICULOS").getLog_reg());
        assertEquals("", log(s, "ARTICULOS").getLog_error());
        assertEquals(4, (int) log(s, "DEPOSITOS").getLog_reg());
    }

    @Test
    public void unaSincronizacionFallidaMuestraLosErroresPorTabla() throws Exception {
        // Port 0 lets the system choose a free port, and a null documents file keeps NewDoc output
        // in memory; the port is read before stopping so the licence points at it.
        ServidorErp apagado = ServidorErp.iniciar(0, Paths.get("stubs/servidor/erp/datos.txt"), null);
        Entorno.licencia("31/12/2099", "S", apagado.getPuerto());
        // With the server stopped, nothing listens on that port, so every request of the
        // synchronization fails at connection time.
        apagado.detener();
        SincronizacionActivity s = Entorno.sincronizar();

        assertTrue(log(s, "ARTICULOS").getLog_error().length() > 0);
        assertTrue(log(s, "DEPOSITOS").getLog_error().length() > 0);
        assertTrue(log(s, "SUCURSALES").getLog_error().length() > 0);
        // No article rows are stored when the article request fails.
        assertEquals(0, db().articulo_buscar("", "").size());
    }

    @Test
    public void cambiarUsuarioDejaLaConfiguracionSinUsuarioYAbreElLogin() throws Exception {
        Entorno.sesion("S");
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist before the menu is used.
        SincronizacionActivity s = Robolectric.buildActivity(SincronizacionActivity.class).setup().get();
        Menu menu = new RoboMenu(s);
        // The options menu must be filled before findItem, otherwise the item lookup gives null.
        s.onCreateOptionsMenu(menu);
        s.onOptionsItemSelected(menu.findItem(R.id.menu_cambiar_usuario));
        Entorno.pulsar(DialogInterface.BUTTON_POSITIVE);

        assertEquals("", db().config_buscar("").getConfig_usr_name());
        assertEquals("", db().config_buscar("").getConfig_usr_pwd());
        // Only the user and password are blanked; the licence value stays.
        assertEquals("1001", db().config_buscar("").getConfig_emp_licencia());
        // getNextStartedActivity gives the intent the activity launched, or null if it launched
        // none, in which case getComponent throws.
        Intent i = shadowOf(s).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(s.isFinishing());
    }

    @Test
    public void reinicializarBorraLaBaseYVuelveAlInicio() throws Exception {
        Entorno.sesion("S");
        // Synchronizing first leaves articles in the database, so the zero count after
        // reinitializing shows rows were actually deleted.
        Entorno.sincronizar();
        SincronizacionActivity s = Robolectric.buildActivity(SincronizacionActivity.class).setup().get();
        ((BottomNavigationView) s.findViewById(R.id.mBottomNavigationSincronizacion)).setSelectedItemId(R.id.navigation_menu_reinicializar);
        Entorno.pulsar(DialogInterface.BUTTON_POSITIVE);

        // Unlike changing user, which keeps a configuration row with blank credentials,
        // reinitializing leaves no configuration row at all.
        assertNull(db().config_buscar(""));
        assertEquals(0, db().articulo_buscar("", "").size());
        Intent i = shadowOf(s).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
    }
}
