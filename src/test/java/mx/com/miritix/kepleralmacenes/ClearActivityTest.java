package mx.com.miritix.kepleralmacenes;

import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mx.com.miritix.kepleralmacenes.activities.ClearActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClearActivityTest {

    private static String texto(ClearActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void buscar(ClearActivity a, String codigo) {
        ((TextView) a.findViewById(R.id.et_art_cod)).setText(codigo);
        ((BottomNavigationView) a.findViewById(R.id.navigation_precios)).setSelectedItemId(R.id.navigation_buscar);
    }

    @Test
    public void laConsultaMuestraElArticuloBuscadoYElMensajeSiNoExiste() throws Exception {
        Entorno.sesion("N");
        ClearActivity a = Robolectric.buildActivity(ClearActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(a.getWindow().getDecorView().findViewById(R.id.snackbar_text));

        buscar(a, "art003");
        Entorno.esperar(() -> texto(a, R.id.tv_descripcion).length() > 0);
        assertEquals("ART003", texto(a, R.id.tv_art_cod));
        assertEquals("7791234567913", texto(a, R.id.tv_art_cod_bar));
        assertEquals("PINTURA ESMALTE BLANCO 1L", texto(a, R.id.tv_descripcion));
        assertEquals("150.00", texto(a, R.id.tv_art_pre));
        assertEquals("", texto(a, R.id.et_art_cod));

        buscar(a, "ZZZ");
        Entorno.esperar(() -> Entorno.ultimoMensaje().length() > 0);
        assertEquals("No se encontraron articulos para ZZZ", Entorno.ultimoMensaje());
    }
}
