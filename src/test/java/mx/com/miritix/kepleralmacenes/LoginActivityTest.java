/*
 * Drives the login screen end to end under Robolectric, with the licence and ERP servers started
 * in-process by Entorno. Tests seed preferences and database rows through Entorno, open
 * LoginActivity through the package's launch intent, type credentials and click login, then wait
 * on the main looper for a message or for MainActivity to be started. Outcomes are read back from
 * view texts and errors, the newest dialog, and the config row that DataBaseHandler.config_buscar
 * returns. The cases cover activation rejected by the licence server, an ERP login that stores the
 * user, an ERP rejection, offline checking of the stored password, empty fields and an expired
 * licence.
 */
package mx.com.miritix.kepleralmacenes;

import android.content.Intent;
import android.preference.EditTextPreference;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

import erp.ServidorErp;
import mx.com.miritix.kepleralmacenes.activities.LoginActivity;
import mx.com.miritix.kepleralmacenes.activities.MainActivity;
import mx.com.miritix.kepleralmacenes.activities.PreferenciasActivity;
import mx.com.miritix.kepleralmacenes.clases.Configuracion;
import mx.com.miritix.kepleralmacenes.database.DataBaseHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * A due date far in the future, so the stored licence is still current; the expiry test uses
     * 01/01/2020 instead.
     */
    private static final String FUTURO = "31/12/2099";

    /**
     * Asserts first that the app's launcher intent resolves to LoginActivity, so every test also
     * checks that login is the entry screen, then runs the activity through create, start and
     * resume with that intent.
     */
    private LoginActivity abrir() {
        Intent lanzador = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(lanzador);
        assertEquals(LoginActivity.class.getName(), lanzador.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, lanzador).setup().get();
    }

    private static String texto(LoginActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Only fills the fields and clicks; it does not wait, so callers that expect network work
     * follow it with Entorno.esperar, while local checks assert right away.
     */
    private static void ingresar(LoginActivity a, String usuario, String clave) {
        ((TextView) a.findViewById(R.id.etUsuario)).setText(usuario);
        ((TextView) a.findViewById(R.id.etClave)).setText(clave);
        a.findViewById(R.id.btnLogin).performClick();
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so a second call on the same
     * activity sees the next intent or null; null gives false.
     */
    private static boolean abrioMenu(LoginActivity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i != null && i.getComponent().getClassName().equals(MainActivity.class.getName());
    }

    /**
     * An empty filter to config_buscar returns the stored config row, or null when nothing has
     * been stored, as the first test expects.
     */
    private static Configuracion config() throws Exception {
        DataBaseHandler db = new DataBaseHandler(RuntimeEnvironment.getApplication());
        db.db_open();
        return db.config_buscar("");
    }

    /**
     * Only the server's port is needed here; no licence row is stored, so the login screen offers
     * the company field for activation.
     */
    @Test
    public void losAjustesApuntanLaActivacionAlServidorDeLicenciasQueLaRechaza() throws Exception {
        int puerto = Entorno.servidor().getPuerto();
        LoginActivity inicio = abrir();
        // Clicking the logo starts the preferences screen; its intent is used to build
        // PreferenciasActivity with the same extras.
        inicio.findViewById(R.id.logo_kepler).performClick();
        Intent i = shadowOf(inicio).getNextStartedActivity();
        PreferenciasActivity ajustes = Robolectric.buildActivity(PreferenciasActivity.class, i).setup().get();
        ((EditTextPreference) ajustes.findPreference("ip_autenticacion")).setText("127.0.0.1");
        ((EditTextPreference) ajustes.findPreference("puerto_autenticacion")).setText("" + puerto);
        // Leaving the preferences starts LoginActivity again, checked through the next started
        // intent.
        ajustes.onBackPressed();
        assertEquals(LoginActivity.class.getName(), shadowOf(ajustes).getNextStartedActivity().getComponent().getClassName());

        LoginActivity a = abrir();
        assertTrue(a.findViewById(R.id.etEmpresa).isEnabled());
        ((TextView) a.findViewById(R.id.etEmpresa)).setText("1001");
        a.findViewById(R.id.btnLogin).performClick();
        // The licence server reached through the saved address and port rejects company 1001; the
        // message names it, the button is enabled for another try and no config row is written.
        Entorno.esperar(() -> texto(a, R.id.tvMensajes).equals("Licencia 1001 no autorizada"));
        assertTrue(a.findViewById(R.id.btnLogin).isEnabled());
        assertNull(config());
    }

    @Test
    public void elLoginPorElErpGuardaElUsuarioYAbreElMenu() throws Exception {
        // Stores a current licence with special controls enabled, pointing the ERP address at the
        // shared server.
        Entorno.licencia(FUTURO, "S");
        LoginActivity a = abrir();
        // The company code is pre-filled from the stored licence row.
        assertEquals("1001", texto(a, R.id.etEmpresa));
        ingresar(a, "ALMACEN", "1234");
        // Waits until MainActivity has been started, then checks that the user and password were
        // saved to config.
        Entorno.esperar(() -> abrioMenu(a));
        assertEquals("ALMACEN", config().getConfig_usr_name());
        assertEquals("1234", config().getConfig_usr_pwd());
    }

    @Test
    public void unaClaveRechazadaPorElErpMuestraSuMensaje() throws Exception {
        Entorno.licencia(FUTURO, "S");
        LoginActivity a = abrir();
        // The ERP refuses this password and its message reaches tvMensajes; the rejected password
        // is not saved and the menu is not opened.
        ingresar(a, "ALMACEN", "mala");
        Entorno.esperar(() -> texto(a, R.id.tvMensajes).equals("Usuario o clave incorrectos"));
        assertTrue(a.findViewById(R.id.btnLogin).isEnabled());
        assertEquals("", config().getConfig_usr_pwd());
        assertTrue(!abrioMenu(a));
    }

    @Test
    public void laClaveGuardadaSeValidaSinServidor() throws Exception {
        // A separate server without a documents file, so it can be stopped without affecting the
        // shared one used by other tests.
        ServidorErp propio = ServidorErp.iniciar(0, Paths.get("stubs/servidor/erp/datos.txt"), null);
        Entorno.licencia(FUTURO, "S", propio.getPuerto());
        LoginActivity primera = abrir();
        ingresar(primera, "ALMACEN", "1234");
        Entorno.esperar(() -> abrioMenu(primera));
        // Once the first login has stored the password, the server is stopped, so the following
        // logins can only be checked against the local row.
        propio.detener();

        LoginActivity mala = abrir();
        // The user name is pre-filled from the stored row.
        assertEquals("ALMACEN", texto(mala, R.id.etUsuario));
        ingresar(mala, "ALMACEN", "9999");
        // A wrong password is refused through a dialog at once, with no wait, because no server
        // call is made.
        assertEquals("Clave incorrecta!", Entorno.ultimoMensaje());
        assertTrue(!abrioMenu(mala));

        LoginActivity buena = abrir();
        ingresar(buena, "ALMACEN", "1234");
        // The stored password opens the menu synchronously, without the stopped server.
        assertTrue(abrioMenu(buena));
    }

    @Test
    public void camposVaciosYLicenciaVencidaSeRechazan() throws Exception {
        Entorno.licencia(FUTURO, "S");
        LoginActivity a = abrir();
        // With both fields empty the error is set on the user field and the button stays enabled.
        ingresar(a, "", "");
        assertEquals("Debe ingresar su nombre de usuario", ((TextView) a.findViewById(R.id.etUsuario)).getError().toString());
        assertTrue(a.findViewById(R.id.btnLogin).isEnabled());

        // A licence dated 01/01/2020 is in the past, so the next screen opened reports expiry.
        Entorno.licencia("01/01/2020", "S");
        LoginActivity vencida = abrir();
        // The expiry dialog appears when the screen opens, before any input.
        assertEquals("Su Licencia ha expirado el 01/01/2020!", Entorno.ultimoMensaje());
        ingresar(vencida, "ALMACEN", "1234");
        // A login attempt on an expired licence repeats the message in tvMensajes and starts
        // nothing.
        assertEquals("Su Licencia ha expirado el 01/01/2020!", texto(vencida, R.id.tvMensajes));
        assertTrue(!abrioMenu(vencida));

        // Renewing asks the licence server, which rejects company 1001 just as activation does in
        // the first test.
        vencida.findViewById(R.id.btnRenovarLicencia).performClick();
        Entorno.esperar(() -> texto(vencida, R.id.tvMensajes).equals("Licencia 1001 no autorizada"));
        assertTrue(!abrioMenu(vencida));
    }
}
