package mx.com.miritix.kepleralmacenes;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mx.com.miritix.kepleralmacenes.activities.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity abrir() {
        Intent lanzador = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(lanzador);
        assertEquals(LoginActivity.class.getName(), lanzador.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, lanzador).setup().get();
    }

    private String texto(LoginActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void laPrimeraActivacionMuestraElRechazoDelServidorDeLicencias() throws Exception {
        Entorno.servidor();
        LoginActivity a = abrir();
        assertTrue(a.findViewById(R.id.etEmpresa).isEnabled());
        ((TextView) a.findViewById(R.id.etEmpresa)).setText("1001");
        a.findViewById(R.id.btnLogin).performClick();
        Entorno.esperar(() -> texto(a, R.id.tvMensajes).equals("Licencia 1001 no autorizada"));
        assertTrue(a.findViewById(R.id.btnLogin).isEnabled());
    }
}
