/*
 * Checks the main menu built from the stored menu flags and the count list it shows. Both tests
 * first store a licence and a user through Entorno.sesion. One narrows the menu flags to hide
 * stock options, then restores them and checks that opening stock entry without synced data only
 * lists what must be synced, while the sync button starts SincronizacionActivity. The other syncs,
 * inserts a count of type S with one line, and checks that the exit button starts the count screen
 * with that type and that clicking the listed count opens a dialog of its lines.
 */
package mx.com.miritix.kepleralmacenes;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import mx.com.miritix.kepleralmacenes.activities.MainActivity;
import mx.com.miritix.kepleralmacenes.activities.RecuentoStockActivity;
import mx.com.miritix.kepleralmacenes.activities.SincronizacionActivity;
import mx.com.miritix.kepleralmacenes.clases.Recuento;
import mx.com.miritix.kepleralmacenes.clases.Recuento_Det;
import mx.com.miritix.kepleralmacenes.database.DataBaseHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Returns an opened handler; each call opens a new one.
     */
    private static DataBaseHandler db() throws Exception {
        DataBaseHandler db = new DataBaseHandler(RuntimeEnvironment.getApplication());
        db.db_open();
        return db;
    }

    @Test
    public void elMenuOcultaLoDeshabilitadoYPideSincronizarAntesDelStock() throws Exception {
        Entorno.sesion("S");
        // This narrower set of flags hides the count, exit and price buttons while sync stays
        // visible.
        db().config_menu("N", "S", "N", "N", "N", "N", "N", "N", "N", "N", "N");
        MainActivity sinStock = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, sinStock.findViewById(R.id.btnRecuentoStock).getVisibility());
        assertEquals(View.GONE, sinStock.findViewById(R.id.btnSalidaStock).getVisibility());
        assertEquals(View.GONE, sinStock.findViewById(R.id.btnConsultaPrecios).getVisibility());
        assertEquals(View.VISIBLE, sinStock.findViewById(R.id.btnSincronizacion).getVisibility());

        // Calling sesion again stores the licence's default menu flags, so the stock entry button
        // shows with its label.
        Entorno.sesion("S");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, m.findViewById(R.id.btnIngresoStock).getVisibility());
        assertEquals("INGRESO DE ALMACEN", ((TextView) m.findViewById(R.id.btnIngresoStock)).getText().toString());
        m.findViewById(R.id.btnIngresoStock).performClick();
        // Nothing has been synced in this test, so the menu lists the missing tables in a dialog
        // and starts no activity.
        assertEquals("Debe sincronizar: articulos,depósitos", Entorno.ultimoMensaje());
        assertNull(shadowOf(m).getNextStartedActivity());

        m.findViewById(R.id.btnSincronizacion).performClick();
        assertEquals(SincronizacionActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laListaDeRecuentosMuestraLasLineasDeUnRecuento() throws Exception {
        Entorno.sesion("S");
        // Syncing first loads the depots, so the listed count can show the depot description
        // resolved from its code N01.
        Entorno.sincronizar();
        DataBaseHandler db = db();
        // A type S count with one ART001 line counted 7, the type matching what the exit button
        // passes as rec_tipo.
        long id = db.recuento_insertar("ALMACEN", "01/12/2026 10:00:00", "S", "N01", "S02");
        db.recuento_actualizarLinea("" + id, "N01", "S02", "ART001", "", "ART001", "TORNILLO HEXAGONAL 3/8", 7.0, 0.0, "", "");

        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The exit button starts RecuentoStockActivity with rec_tipo S and fills lvRecuentos with
        // that type's counts.
        m.findViewById(R.id.btnSalidaStock).performClick();
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(RecuentoStockActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("S", i.getStringExtra("rec_tipo"));

        ListView lista = (ListView) m.findViewById(R.id.lvRecuentos);
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals("Bodega Norte", ((Recuento) lista.getAdapter().getItem(0)).getRec_dep_des());
        // Clicking the listed count opens a dialog whose list holds its lines, here the single
        // line of 7.
        lista.performItemClick(null, 0, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        ListAdapter lineas = ((ListView) d.findViewById(R.id.lv)).getAdapter();
        assertEquals(1, lineas.getCount());
        assertEquals(7.0, ((Recuento_Det) lineas.getItem(0)).getRed_ult_conteo(), 0.001);
        assertTrue(d.isShowing());
    }
}
