package mx.com.miritix.kepleralmacenes;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mx.com.miritix.kepleralmacenes.activities.ArticulosActivity;
import mx.com.miritix.kepleralmacenes.activities.IniciarScaneoActivity;
import mx.com.miritix.kepleralmacenes.activities.RecuentoStockActivity;
import mx.com.miritix.kepleralmacenes.activities.RecuentoStockDetalleActivity;
import mx.com.miritix.kepleralmacenes.clases.Articulo;
import mx.com.miritix.kepleralmacenes.clases.Deposito;
import mx.com.miritix.kepleralmacenes.clases.Recuento;
import mx.com.miritix.kepleralmacenes.clases.Recuento_Det;
import mx.com.miritix.kepleralmacenes.clases.Sucursal;
import mx.com.miritix.kepleralmacenes.database.DataBaseHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecuentoStockActivityTest {

    /**
     * Returns an opened handler; each call opens a new one.
     */
    private static DataBaseHandler db() throws Exception {
        DataBaseHandler db = new DataBaseHandler(RuntimeEnvironment.getApplication());
        db.db_open();
        return db;
    }

    /**
     * Builds the screen with the given rec_tipo and runs it through create, start and resume.
     */
    private static RecuentoStockActivity abrir(String tipo) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RecuentoStockActivity.class).putExtra("rec_tipo", tipo);
        return Robolectric.buildActivity(RecuentoStockActivity.class, i).setup().get();
    }

    /** Behind the licence with a user, synced from the ERP stand-in, the screen opened. */
    private static RecuentoStockActivity sincronizadoYAbierto(String controlesEspeciales, String tipo) throws Exception {
        // The order matters: sesion stores the licence, the user and the server settings,
        // sincronizar then fills the local tables from the ERP, and only afterwards is the screen
        // opened, so its spinners and lookups see the synced branches, depots and articles.
        Entorno.sesion(controlesEspeciales);
        Entorno.sincronizar();
        return abrir(tipo);
    }

    /**
     * Fires IME_ACTION_DONE on the field, the keyboard action that runs its lookup or saves a
     * quantity, then idles the looper so work posted by the handler has run before the caller
     * asserts.
     */
    private static void escribir(RecuentoStockActivity a, int id, String texto) {
        EditText e = (EditText) a.findViewById(id);
        e.setText(texto);
        e.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Selecting the item runs the same listener as a tap on the bottom navigation.
     */
    private static void navegar(RecuentoStockActivity a, int id) {
        ((BottomNavigationView) a.findViewById(R.id.navigation_recuento_stock)).setSelectedItemId(id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String texto(RecuentoStockActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Finds the count of that type still in PENDIENTE sync state; the type is spliced into the SQL
     * filter as given.
     */
    private static Recuento pendiente(String tipo) throws Exception {
        return db().recuento_buscar(" and rec_tipo = '" + tipo + "' and rec_estado_sinc = 'PENDIENTE'");
    }

    /**
     * Ordered by red_id, so lines come back in the order they were saved.
     */
    private static List<Recuento_Det> lineas(Recuento r) throws Exception {
        return db().recuento_buscar_detalle("" + r.getRec_id(), r.getRec_tipo(), " ORDER BY red_id");
    }

    /** Hands the child screen's result back to the count, as the system does when it finishes. */
    private static void devolver(RecuentoStockActivity a, Intent i, Activity hijo) {
        // Passes the child's own result code and intent, so a child finished with back and one
        // finished with a choice are handed over exactly as they ended.
        shadowOf(a).receiveResult(i, shadowOf(hijo).getResultCode(), shadowOf(hijo).getResultIntent());
    }

    /**
     * Inflates the options menu into a RoboMenu so the sync item exists, selects it, and waits
     * until the send task has cleared mAuthTask.
     */
    private static void enviar(RecuentoStockActivity a) throws Exception {
        Menu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        a.onOptionsItemSelected(menu.findItem(R.id.menu_sincronizacion));
        Entorno.esperar(() -> a.mAuthTask == null);
    }

    @Test
    public void unRecuentoConDosArticulosSeGuardaSumaYEnvia() throws Exception {
        // Special controls are off ("N"), which is what makes ART003 refused below.
        RecuentoStockActivity a = sincronizadoYAbierto("N", "C");
        assertEquals("RECUENTO DE STOCK", a.getTitle().toString());

        // a lot-managed article needs a licence with special controls
        escribir(a, R.id.et_red_art_cod, "ART003");
        // ART003 is managed by lot, which this licence does not allow, so it is refused and the
        // form is cleared.
        assertTrue(Entorno.ultimoMensaje().startsWith("Este Articulo NO PUEDE SER PROCESADO"));
        a.findViewById(R.id.btn_limpiar).performClick();

        escribir(a, R.id.et_red_art_cod, "ART001");
        assertEquals("ART001", texto(a, R.id.tv_art_cod));
        ((EditText) a.findViewById(R.id.et_red_ult_conteo_uni)).setText("5");
        navegar(a, R.id.navigation_guardar);
        // After the first line is saved the branch can no longer be changed for this count.
        assertFalse(a.findViewById(R.id.spSucursal).isEnabled());

        // A barcode lookup resolves to ART002, and the done action on its quantity saves a second
        // line.
        escribir(a, R.id.et_art_cod_bar, "7791234567906");
        assertEquals("ART002", texto(a, R.id.tv_art_cod));
        escribir(a, R.id.et_red_ult_conteo_uni, "3");

        escribir(a, R.id.et_red_art_cod, "ART001");
        // Entering ART001 again shows the count already saved for it, 5.
        assertEquals(5.0, Double.parseDouble(texto(a, R.id.tv_conteo)), 0.001);
        ((EditText) a.findViewById(R.id.et_red_ult_conteo_uni)).setText("2");
        // Summing adds the new 2 to the saved 5, so the line becomes 7 rather than a new line.
        a.findViewById(R.id.btn_sumar_stk).performClick();

        Recuento r = pendiente("C");
        List<Recuento_Det> det = lineas(r);
        assertEquals(2, det.size());
        assertEquals("ART001", det.get(0).getRed_art_cod());
        assertEquals(7.0, det.get(0).getRed_ult_conteo(), 0.001);
        assertEquals(3.0, det.get(1).getRed_ult_conteo(), 0.001);

        enviar(a);
        // The newest document the server received; partidas lists each line as code x quantity,
        // joined by semicolons in line order.
        Map<String, String> doc = Entorno.servidor().getDocumentos().get(Entorno.servidor().getDocumentos().size() - 1);
        assertEquals("ART001x7.0;ART002x3.0", doc.get("partidas"));
        // S01 and A01 are the branch and warehouse the server was sent for the count's default
        // selection.
        assertEquals("S01", doc.get("sucursal"));
        assertEquals("A01", doc.get("almacen"));
        // The success message quotes the document and folio the ERP returned, and the local count
        // is marked TRANSFERIDO with both stored.
        assertEquals("RECUENTO DE STOCK dado de alta satisfactoriamente: " + doc.get("documento") + "-" + doc.get("folio"), Entorno.ultimoMensaje());
        Recuento enviado = db().recuento_buscar_todos(" and rec_id = " + r.getRec_id()).get(0);
        assertEquals("TRANSFERIDO", enviado.getRec_estado_sinc());
        assertEquals(doc.get("documento"), enviado.getRec_documento());
        assertEquals(doc.get("folio"), enviado.getRec_folio());

        // Accepting the success dialog starts a new pending count, which has a different id from
        // the one just sent.
        Entorno.pulsar(DialogInterface.BUTTON_POSITIVE);
        Recuento nuevo = pendiente("C");
        assertNotEquals(r.getRec_id(), nuevo.getRec_id());
        // Sending the new, empty count is refused before anything reaches the server.
        enviar(a);
        assertEquals("Debe ingresar el detalle del recuento!", Entorno.ultimoMensaje());
    }

    @Test
    public void unFalloLocalTrasElEnvioNoSeMuestraComoExito() throws Exception {
        RecuentoStockActivity a = sincronizadoYAbierto("N", "C");
        escribir(a, R.id.et_red_art_cod, "ART001");
        // Here the done action on the quantity saves the line directly.
        escribir(a, R.id.et_red_ult_conteo_uni, "5");
        Recuento r = pendiente("C");
        // The document count before sending, so the document this send creates is found at this
        // index.
        int documentos = Entorno.servidor().getDocumentos().size();

        // the local update to TRANSFERIDO fails after the ERP has taken the document
        SQLiteDatabase base = RuntimeEnvironment.getApplication().openOrCreateDatabase("kepleralmacenes.db", 0, null);
        base.execSQL("CREATE TRIGGER sin_finalizar BEFORE UPDATE ON recuento BEGIN SELECT RAISE(ABORT, 'bloqueado'); END");
        base.close();
        enviar(a);
        Map<String, String> doc = Entorno.servidor().getDocumentos().get(documentos);
        // The message reports the received document and folio but goes on to the failure, instead
        // of the success text.
        assertTrue(Entorno.ultimoMensaje().startsWith("Documento " + doc.get("documento") + "-" + doc.get("folio") + " recibido, pero"));
        // The same count remains pending locally.
        assertEquals(r.getRec_id(), pendiente("C").getRec_id());
    }

    @Test
    public void unIngresoConLoteTraidoDelErpYUnLoteNuevoConSuVencimiento() throws Exception {
        // Special controls are on ("S") and the type is I, so lot-managed ART003 is accepted with
        // lot fields.
        RecuentoStockActivity a = sincronizadoYAbierto("S", "I");

        escribir(a, R.id.et_red_art_cod, "ART003");
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearLayoutLote).getVisibility());
        escribir(a, R.id.et_lote, "L2401");
        // The lot lookup runs in the background as mLotesTask; L2401 is known to the ERP, which
        // fills its expiry and its stock of 40.
        Entorno.esperar(() -> a.mLotesTask == null);
        assertEquals("30/06/2027", texto(a, R.id.et_fec_vto));
        assertEquals("40.0", texto(a, R.id.tv_stock_lote));
        // Quantity 4 is saved as the first line, for lot L2401.
        escribir(a, R.id.et_red_ult_conteo_uni, "4");

        // The lot search dialog lists the two lots the ERP holds for ART003; picking the second
        // fills its code, expiry and stock of 15 without saving a line.
        a.findViewById(R.id.btn_buscar_lote).performClick();
        ListView lotes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        assertEquals(2, lotes.getAdapter().getCount());
        lotes.performItemClick(null, 1, 1);
        assertEquals("L2402", texto(a, R.id.et_lote));
        assertEquals("31/12/2027", texto(a, R.id.et_fec_vto));
        assertEquals("15.0", texto(a, R.id.tv_stock_lote));

        // In an entry an unknown lot is accepted: the expiry is cleared and left editable so a
        // date can be typed for the new lot.
        escribir(a, R.id.et_lote, "L9999");
        Entorno.esperar(() -> a.mLotesTask == null);
        assertEquals("", texto(a, R.id.et_fec_vto));
        assertTrue(a.findViewById(R.id.et_fec_vto).isEnabled());
        // A typed date is normalised to two-digit day and month, so 1/2/2028 becomes 01/02/2028.
        escribir(a, R.id.et_fec_vto, "1/2/2028");
        assertEquals("01/02/2028", texto(a, R.id.et_fec_vto));
        a.findViewById(R.id.btn_fecha).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog fecha = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so (2028, 0, 15) is 15 January 2028; the picker writes it
        // without padding, as 15/1/2028, unlike a typed date.
        fecha.updateDate(2028, 0, 15);
        fecha.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("15/1/2028", texto(a, R.id.et_fec_vto));
        // Quantity 6 saves the second line, for lot L9999 with the picked date.
        escribir(a, R.id.et_red_ult_conteo_uni, "6");

        List<Recuento_Det> det = lineas(pendiente("I"));
        assertEquals(2, det.size());
        assertEquals("L2401", det.get(0).getRed_lote());
        assertEquals("30/06/2027", det.get(0).getRed_fec_vto());
        assertEquals("L9999", det.get(1).getRed_lote());
        assertEquals("15/1/2028", det.get(1).getRed_fec_vto());

        enviar(a);
        Map<String, String> doc = Entorno.servidor().getDocumentos().get(Entorno.servidor().getDocumentos().size() - 1);
        // Both lines belong to ART003, so they are sent as one item of 4 + 6 = 10, followed by
        // each lot in brackets with its quantity and expiry.
        assertEquals("ART003x10.0[L2401 4.0 30/06/2027][L9999 6.0 15/1/2028]", doc.get("partidas"));
        assertEquals("A2002", doc.get("documento"));
    }

    @Test
    public void unaSalidaRechazaUnLoteInexistente() throws Exception {
        RecuentoStockActivity a = sincronizadoYAbierto("S", "S");
        escribir(a, R.id.et_red_art_cod, "ART003");
        // In an exit the lot must already exist, so an unknown lot is refused once the lookup has
        // finished.
        escribir(a, R.id.et_lote, "NOEXISTE");
        Entorno.esperar(() -> a.mLotesTask == null);
        assertEquals("Lote NO EXISTENTE", Entorno.ultimoMensaje());
        // Saving after the refused lot stores no line.
        navegar(a, R.id.navigation_guardar);
        assertEquals(0, lineas(pendiente("S")).size());
    }

    @Test
    public void elDetalleEliminaLasLineasMarcadasYEliminarTodoVaciaElRecuento() throws Exception {
        RecuentoStockActivity a = sincronizadoYAbierto("N", "C");
        escribir(a, R.id.et_red_art_cod, "ART001");
        escribir(a, R.id.et_red_ult_conteo_uni, "5");
        escribir(a, R.id.et_red_art_cod, "ART002");
        escribir(a, R.id.et_red_ult_conteo_uni, "8");

        // The detail item starts RecuentoStockDetalleActivity, which is built from that intent to
        // act on the same count.
        navegar(a, R.id.navigation_detalle);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(RecuentoStockDetalleActivity.class.getName(), i.getComponent().getClassName());
        RecuentoStockDetalleActivity d = Robolectric.buildActivity(RecuentoStockDetalleActivity.class, i).setup().get();
        ListView lv = (ListView) d.findViewById(R.id.lvDetalle);
        // populateItems lays out the list's rows, so getChildAt returns a real row view.
        shadowOf(lv).populateItems();
        assertEquals(2, lv.getAdapter().getCount());
        View fila = lv.getChildAt(0);
        fila.findViewById(R.id.chk_linea).performClick();
        // the row's view recycled for the other line shows it unticked, and back again ticked
        assertFalse(((CheckBox) lv.getAdapter().getView(1, fila, lv).findViewById(R.id.chk_linea)).isChecked());
        assertTrue(((CheckBox) lv.getAdapter().getView(0, fila, lv).findViewById(R.id.chk_linea)).isChecked());
        // Deleting the ticked lines asks first; after confirming, only ART002 remains, both in the
        // list and in the database.
        d.findViewById(R.id.btnEliminarLineas).performClick();
        Entorno.pulsar(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, lv.getAdapter().getCount());
        List<Recuento_Det> det = lineas(pendiente("C"));
        assertEquals(1, det.size());
        assertEquals("ART002", det.get(0).getRed_art_cod());

        // The delete-all item also asks first; confirming empties the count and frees the branch
        // spinner again.
        navegar(a, R.id.navigation_eliminar);
        Entorno.pulsar(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, lineas(pendiente("C")).size());
        assertTrue(a.findViewById(R.id.spSucursal).isEnabled());
    }

    @Test
    public void laBusquedaDeArticulosDevuelveElElegido() throws Exception {
        RecuentoStockActivity a = sincronizadoYAbierto("N", "C");
        // The done action on the description starts ArticulosActivity with the text upper-cased as
        // the search.
        escribir(a, R.id.et_art_des, "hexagonal");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ArticulosActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("HEXAGONAL", i.getStringExtra("art_des"));

        // Leaving the list with back hands a result that leaves the article code empty.
        ActivityController<ArticulosActivity> sinElegir = Robolectric.buildActivity(ArticulosActivity.class, i).setup();
        sinElegir.get().onBackPressed();
        devolver(a, i, sinElegir.get());
        assertEquals("", texto(a, R.id.tv_art_cod));

        ArticulosActivity lista = Robolectric.buildActivity(ArticulosActivity.class, i).setup().get();
        ListView lv = (ListView) lista.findViewById(R.id.lvArticulos);
        // Both synced articles whose description contains HEXAGONAL are listed.
        assertEquals(2, lv.getAdapter().getCount());
        Articulo tuerca = (Articulo) lv.getAdapter().getItem(1);
        assertEquals("ART002", tuerca.getArt_cod());
        // Clicking an article finishes the list with result code 0 and an intent carrying it;
        // handing that back fills its code and description.
        lv.performItemClick(null, 1, 1);
        assertTrue(lista.isFinishing());
        assertEquals(0, shadowOf(lista).getResultCode());
        devolver(a, i, lista);
        assertEquals("ART002", texto(a, R.id.tv_art_cod));
        assertEquals("TUERCA HEXAGONAL 3/8", texto(a, R.id.et_art_des));
    }

    @Test
    public void unaLecturaDeLaCamaraLlenaElCodigoDeBarrasYBuscaElArticulo() throws Exception {
        // Camera permission is granted beforehand, so the scan button starts the scanner directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RecuentoStockActivity a = sincronizadoYAbierto("N", "C");
        a.findViewById(R.id.btn_escanear).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(IniciarScaneoActivity.class.getName(), i.getComponent().getClassName());

        // Leaving the scanner with back hands a result that leaves the barcode field empty.
        ActivityController<IniciarScaneoActivity> sinLeer = Robolectric.buildActivity(IniciarScaneoActivity.class, i).setup();
        sinLeer.get().onBackPressed();
        devolver(a, i, sinLeer.get());
        assertEquals("", texto(a, R.id.et_art_cod_bar));

        IniciarScaneoActivity scan = Robolectric.buildActivity(IniciarScaneoActivity.class, i).setup().get();
        // A decoded EAN-13 result is passed straight to barcodeResult; the scanner finishes and
        // returns the code with its format name under tipo.
        scan.barcodeResult(new BarcodeResult(new Result("7791234567890", null, null, BarcodeFormat.EAN_13), null));
        assertTrue(scan.isFinishing());
        assertEquals("EAN_13", shadowOf(scan).getResultIntent().getStringExtra("tipo"));
        devolver(a, i, scan);
        // The returned barcode fills its field and is looked up, giving ART001.
        assertEquals("7791234567890", texto(a, R.id.et_art_cod_bar));
        assertEquals("ART001", texto(a, R.id.tv_art_cod));
    }

    @Test
    public void unRecuentoPendienteDeLaSegundaSucursalReabreEnSuAlmacen() throws Exception {
        RecuentoStockActivity a = sincronizadoYAbierto("N", "C");
        Spinner sucursales = (Spinner) a.findViewById(R.id.spSucursal);
        Spinner depositos = (Spinner) a.findViewById(R.id.spDepositos);
        // idleFor lets the posted spinner selection callbacks run, so choosing the second branch
        // reloads its depots before the second depot, N02, is chosen.
        sucursales.setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        depositos.setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("N02", ((Deposito) depositos.getSelectedItem()).getDep_cod());
        escribir(a, R.id.et_red_art_cod, "ART001");
        escribir(a, R.id.et_red_ult_conteo_uni, "5");

        // A second screen opened while that count is pending reopens on its branch S02 and depot
        // N02.
        RecuentoStockActivity otra = abrir("C");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("S02", ((Sucursal) ((Spinner) otra.findViewById(R.id.spSucursal)).getSelectedItem()).getSuc_cod());
        assertEquals("N02", ((Deposito) ((Spinner) otra.findViewById(R.id.spDepositos)).getSelectedItem()).getDep_cod());
        escribir(otra, R.id.et_red_art_cod, "ART002");
        escribir(otra, R.id.et_red_ult_conteo_uni, "2");
        // Lines saved from both screens land in the same pending count, kept on depot N02.
        Recuento r = pendiente("C");
        assertEquals("N02", r.getRec_dep_cod());
        assertEquals(2, lineas(r).size());
    }
}
