package mx.com.miritix.kepleralmacenes;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import erp.ServidorErp;
import mx.com.miritix.kepleralmacenes.activities.SincronizacionActivity;
import mx.com.miritix.kepleralmacenes.clases.Configuracion;
import mx.com.miritix.kepleralmacenes.database.DataBaseHandler;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared test setup: the ERP stand-in in-process, the settings and the licence row. */
public final class Entorno {

    /**
     * Kept across calls so every test in the run talks to one server and reads one growing
     * document list. Tests therefore read the newest document, or the index taken before sending.
     */
    private static ServidorErp erp;

    private Entorno() {
    }

    /** Starts the ERP and licence stand-in once. */
    public static ServidorErp servidor() throws Exception {
        if (erp == null) {
            // The settings and licence rows take the port from getPuerto, never from a fixed
            // number. The documents file is created only on this first start.
            erp = ServidorErp.iniciar(0, Paths.get("stubs/servidor/erp/datos.txt"), Files.createTempFile("documentos", ".txt"));
        }
        return erp;
    }

    /** Starts the stand-in and points the app's settings at it. */
    public static ServidorErp ajustes() throws Exception {
        servidor();
        Context ctx = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so an activity built right after already reads these
        // values. The port goes in as text because the preference holds a string.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putString("ip_autenticacion", "127.0.0.1")
                .putString("puerto_autenticacion", "" + erp.getPuerto())
                .commit();
        return erp;
    }

    /**
     * Stores the config and menu rows as LoginActivity does after a granted licence, through the
     * app's own DataBaseHandler. The ERP address is the stand-in's.
     */
    public static void licencia(String vencimiento, String controlesEspeciales) throws Exception {
        licencia(vencimiento, controlesEspeciales, ajustes().getPuerto());
    }

    /**
     * Lets a test point the licence row at a server of its own instead of the shared one.
     */
    public static void licencia(String vencimiento, String controlesEspeciales, int puerto) throws Exception {
        DataBaseHandler db = new DataBaseHandler(RuntimeEnvironment.getApplication());
        db.db_open();
        db.config_empresa(1, "EMPRESA DEMO", "1001", vencimiento, "1001", "127.0.0.1", puerto, "ALMACEN", "1234",
                "N", "01", "", 0, 1, "N", controlesEspeciales);
        db.config_menu("N", "S", "S", "S", "N", "N", "N", "N", "N", "N", "N");
        db.db_close();
    }

    /** Licence row plus the user that the ERP login stores, as after a first login. */
    public static void sesion(String controlesEspeciales) throws Exception {
        // The licence row goes first. The user row then uses the shared server's port for both of
        // its addresses.
        licencia("31/12/2099", controlesEspeciales);
        int puerto = servidor().getPuerto();
        DataBaseHandler db = new DataBaseHandler(RuntimeEnvironment.getApplication());
        db.db_open();
        db.config_usuario(new Configuracion("ALMACEN", "1234", "Juan Perez", "", 0, 1, "0", "127.0.0.1", puerto,
                "127.0.0.1", puerto, "N", "", "", "", "", "", "", "", "", "", "", ""));
        db.db_close();
    }

    /** Syncs through the sync screen's bottom navigation and waits for it to end. */
    public static SincronizacionActivity sincronizar() throws Exception {
        SincronizacionActivity s = Robolectric.buildActivity(SincronizacionActivity.class).setup().get();
        ((BottomNavigationView) s.findViewById(R.id.mBottomNavigationSincronizacion)).setSelectedItemId(R.id.navigation_menu_sincronizar);
        // Relies on the screen clearing mAuthTask when the sync ends, and fails after esperar's 15
        // s limit.
        esperar(() -> s.mAuthTask == null);
        return s;
    }

    /** Clicks a button of the newest dialog. */
    public static void pulsar(int boton) {
        // Fails with a cast error unless the newest dialog is an AlertDialog. The idle runs
        // whatever the click posts to the main thread.
        Dialog d = ShadowDialog.getLatestDialog();
        ((AlertDialog) d).getButton(boton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Message of the newest dialog shown. */
    public static String ultimoMensaje() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives "" only when no dialog has been shown yet.
        return d == null ? "" : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    public static void esperar(BooleanSupplier condicion) throws InterruptedException {
        // The limit is 15000 ms from the first check, polled about every 20 ms plus the time each
        // idle takes.
        long limite = System.currentTimeMillis() + 15000;
        while (!condicion.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < limite);
            // Idling runs the results that background work posts to the main thread, and the sleep
            // gives that work time to go on.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more pass flushes callbacks posted right as the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
