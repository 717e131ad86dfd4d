/*
 * Drives ClearActivity's price lookup under Robolectric with a session from Entorno. It checks the
 * result fields, the not-found message, the progress dialog and the description search.
 */
package mx.com.miritix.kepleralmacenes;

import android.app.ProgressDialog;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import mx.com.miritix.kepleralmacenes.activities.ClearActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClearActivityTest {

    private static String texto(ClearActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Selecting the search navigation item is what starts the lookup for the typed code.
     */
    private static void buscar(ClearActivity a, String codigo) {
        ((TextView) a.findViewById(R.id.et_art_cod)).setText(codigo);
        ((BottomNavigationView) a.findViewById(R.id.navigation_precios)).setSelectedItemId(R.id.navigation_buscar);
    }

    @Test
    public void laConsultaMuestraElArticuloBuscadoYElMensajeSiNoExiste() throws Exception {
        Entorno.sesion("N");
        ClearActivity a = Robolectric.buildActivity(ClearActivity.class).setup().get();
        // Idling the main looper runs the work posted during setup before the test asserts that no
        // snackbar is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(a.getWindow().getDecorView().findViewById(R.id.snackbar_text));

        buscar(a, "art003");
        Entorno.esperar(() -> texto(a, R.id.tv_descripcion).length() > 0);
        // The lowercase input comes back in upper case, and the code field is emptied after a hit.
        assertEquals("ART003", texto(a, R.id.tv_art_cod));
        assertEquals("7791234567913", texto(a, R.id.tv_art_cod_bar));
        assertEquals("PINTURA ESMALTE BLANCO 1L", texto(a, R.id.tv_descripcion));
        assertEquals("150.00", texto(a, R.id.tv_art_pre));
        assertEquals("", texto(a, R.id.et_art_cod));

        buscar(a, "ZZZ");
        Entorno.esperar(() -> Entorno.ultimoMensaje().length() > 0);
        // A code with no match produces this message, which names the searched text.
        assertEquals("No se encontraron articulos para ZZZ", Entorno.ultimoMensaje());
    }

    @Test
    public void elLectorBuscaUnaVezYLaDescripcionSinCodigoTambienBusca() throws Exception {
        Entorno.sesion("N");
        ClearActivity a = Robolectric.buildActivity(ClearActivity.class).setup().get();
        TextView codigo = (TextView) a.findViewById(R.id.et_art_cod);
        codigo.setText("art001");
        // Key code 285 is sent as a down and an up event on the code field, and the test expects
        // just one ProgressDialog from that pair.
        codigo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 285));
        codigo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, 285));
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count());
        Entorno.esperar(() -> texto(a, R.id.tv_art_cod).equals("ART001"));
        // Once the article is shown, no dialog is still showing.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()));

        TextView descripcion = (TextView) a.findViewById(R.id.et_art_des);
        descripcion.setText("esmalte");
        // The editor's done action on the description field also runs a search; "esmalte" leads to
        // ART003 at 150.00.
        descripcion.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Entorno.esperar(() -> texto(a, R.id.tv_art_cod).equals("ART003"));
        assertEquals("150.00", texto(a, R.id.tv_art_pre));
    }
}
