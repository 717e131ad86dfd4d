/*
 * Shows a list of per-table synchronization results stored in the local database, and lets the
 * user reset the app, switch user, or run a synchronization. A sync runs only when no remisiones
 * are pending and a network is available. The background task then takes three steps in order: it
 * posts any pending novedades as JSON over HTTP, clears the sync tables and resets their log
 * entries, and downloads depósitos, sucursales and artículos from SOAP calls into local tables.
 * After each download it writes that table's outcome to the log, and the list is rebuilt from that
 * log when the task ends. The activity and its inner task share the database handle, the
 * configuration, the progress dialog, the fallo flag and the task reference.
 */
package mx.com.miritix.kepleralmacenes.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import mx.com.miritix.kepleralmacenes.R;
import mx.com.miritix.kepleralmacenes.adapter.SincronizacionAdapter;
import mx.com.miritix.kepleralmacenes.clases.Articulo;
import mx.com.miritix.kepleralmacenes.clases.Configuracion;
import mx.com.miritix.kepleralmacenes.clases.Deposito;
import mx.com.miritix.kepleralmacenes.clases.LogError;
import mx.com.miritix.kepleralmacenes.clases.Sucursal;
import mx.com.miritix.kepleralmacenes.clases.WService;
import mx.com.miritix.kepleralmacenes.database.DataBaseHandler;
import mx.com.miritix.kepleralmacenes.utils.Constantes;
import mx.com.miritix.kepleralmacenes.utils.EventoExcepcion;
import mx.com.miritix.kepleralmacenes.utils.NetworkUtils;
import mx.com.miritix.kepleralmacenes.utils.Utils;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * One activity owns both the database connection and the single running sync task; the inner task
 * reads this activity's fields directly.
 */
public class SincronizacionActivity extends AppCompatActivity {
    /**
     * Set to this activity in onCreate and used for every dialog, adapter and database handler.
     */
    private Context context;
    /**
     * Opened in onCreate and closed in onDestroy; every screen action and the background task go
     * through it.
     */
    private DataBaseHandler db;
    /**
     * Loaded once in onCreate; if that lookup throws, it stays null and each later call on it
     * throws.
     */
    private Configuracion config;
    RelativeLayout mRelativeLayout;
    BottomNavigationView mBottomNavigationView;
    ListView lv;

    ProgressDialog mProgressDialog;
    /**
     * Cleared at the start of each sync and set only when clearing the sync tables fails, which
     * skips all downloads.
     */
    boolean fallo = false;
    /**
     * Holds the task while a sync runs and is set back to null when it finishes or is cancelled.
     */
    public HttpAsyncTask mAuthTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sincronizacion);

        context = this;
        try {
            // If opening fails, the error dialog is shown but db may be left null, and the later
            // calls on it throw.
            db = new DataBaseHandler(context);
            db.db_open();
        }catch (Exception e){
            Utils.abrirDialogoInformacion(context,"Error","Error al crear base de datos!");
        }

        //Se obtiene la configuración
        try {
            config = db.config_buscar("");
        }catch (Exception e){
            Utils.abrirDialogoInformacion(context,"Atención","Usuario no encontrado!");
        }

        mostrarActionBar();
        inicializaNavigationBar();
        inicializaControles();
        agregaListeners();
        // Fills the list with the current sync log as soon as the screen opens.
        limpiarDatos();


    }

    private void inicializaControles(){
        mRelativeLayout = findViewById(R.id.relativeLayout);
        lv = findViewById(R.id.lvSinc);
    }

    private void limpiarDatos(){
        buscar();
    }

    /**
     * Reads the log rows and binds them to the list, and any exception is shown as a snackbar
     * instead of a crash. It runs both at startup and after every sync, so the list always shows
     * the latest per-table results.
     */
    private void buscar(){
        try {
            // When the config flag is "N", the cliente_dir_entrega log entry is deleted before
            // reading, so that row never appears in the list.
            if(config.getConfig_usr_sinc_dir().equalsIgnoreCase("N")) {
                db.log_eliminar("cliente_dir_entrega");
            }
            ArrayList<LogError> lista = db.log_buscar();
            inicializaLista(lista);
        }catch (Exception ex){
            Utils.mostrarSnackBar(mRelativeLayout, ex.getMessage(), false);
        }
    }

    private void agregaListeners() {
    }

    private void inicializaLista(ArrayList<LogError> lista){
        SincronizacionAdapter adapter = new SincronizacionAdapter(context,lista);
        lv.setAdapter(adapter);
    }

    public void inicializaNavigationBar(){

        mBottomNavigationView = (BottomNavigationView)findViewById(R.id.mBottomNavigationSincronizacion);
        // Both items start their own confirmation or sync flow. Returning true marks the tapped
        // item as selected, and any other id does nothing.
        mBottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                switch (item.getItemId()) {

                    case R.id.navigation_menu_reinicializar:
                        reinicializar();
                        break;
                    case R.id.navigation_menu_sincronizar:
                        sincronizar();
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sincronizacion, menu);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()){
            // The up arrow behaves exactly like the back button.
            case android.R.id.home:
                irAtras();
                return true;
            case R.id.menu_cambiar_usuario:
                cambiarUsuario();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void mostrarActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Asks for confirmation first, because resetting the database drops data that has not been
     * sent yet.
     */
    public void reinicializar(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View customTitle = View.inflate(context, R.layout.dialog_custom_title, null);
        TextView t = (TextView)customTitle.findViewById(R.id.titulo);
        t.setText("Reinicializar Aplicación");
        builder.setCustomTitle(customTitle);
        builder.setMessage("Desea reinicializar la aplicacion ?\nSe perderán todos los datos pendientes de envio.");
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("Reinicializar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                try {
                    // After the database reset, the app restarts from its launcher intent with
                    // CLEAR_TOP and this activity finishes. Reset errors are shown in a dialog and
                    // the screen stays open.
                    db.db_reinicializar();
                    Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage( getBaseContext().getPackageName() );
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                } catch (EventoExcepcion eventoExcepcion) {
                    eventoExcepcion.printStackTrace();
                    Utils.abrirDialogoInformacion(context, "Error", eventoExcepcion.getMessage());
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Same confirmation pattern as reinicializar, but it clears the user data and goes to
     * LoginActivity.
     */
    public void cambiarUsuario(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View customTitle = View.inflate(context, R.layout.dialog_custom_title, null);
        TextView t = (TextView)customTitle.findViewById(R.id.titulo);
        t.setText("Cambiar Usuario");
        builder.setCustomTitle(customTitle);
        builder.setMessage("Desea iniciar sesión con otro usuario ?\nSe perderán todos los datos pendientes de envio.");
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("Cambiar Usuario", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // Any exception from db_cambiarUsuario is swallowed, so on failure the dialog
                // closes and the user stays on this screen.
                try {
                    db.db_cambiarUsuario();
                    Intent i = new Intent (getApplicationContext(),LoginActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                } catch (Exception eventoExcepcion) {
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
        // The database is closed when the activity is destroyed, so no call on db is valid after
        // this.
        db.db_close();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        irAtras();
    }

    /**
     * Always opens MainActivity explicitly and finishes, rather than popping the back stack.
     */
    private void irAtras(){
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }




    public void sincronizar(){
        // Sync is refused while any remisión is still pending, because a sync clears and reloads
        // local tables.
        int pendientes = db.getPendientes(); //Verifica que no existan comprobantes pendientes me envío
        if(pendientes > 0){
            Utils.mostrarDialogoMensaje(context, "Sincronización Cancelada", "Se han encontrado " + pendientes + " remisiones pendientes de envío!");
            return;
        }

        if(NetworkUtils.verificaRed(context)){
            // The port is turned into a string by concatenating it with an empty string. The task
            // is started only when a network is available.
            mAuthTask = new HttpAsyncTask(config.getConfig_emp_url_ws(), config.getConfig_emp_puerto_ws()+"");
            mAuthTask.execute();

        }else{
            Utils.mostrarSnackBar(mRelativeLayout, "SIN ACCESO A INTERNET.\nVerifique su conexión de datos o wifi!", false);
        }
    }

    /**
     * Runs the whole sync off the UI thread and reports progress through string messages. Its
     * return value is an error message, or empty when the run counts as successful.
     */
    public class HttpAsyncTask extends AsyncTask<String, String, String> {
        DefaultHttpClient httpClient;
        String sUrl;
        String sPuerto;

        HttpAsyncTask(String url, String puerto){
            sUrl = url;
            sPuerto = puerto;
            // Timeouts are in milliseconds: 50000 is 50 seconds to connect and 15000 is 15 seconds
            // of socket inactivity.
            HttpParams p = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(p, 50000);        // Timeout Limit
            HttpConnectionParams.setSoTimeout(p, 15000);
            httpClient = new DefaultHttpClient(p);
        }
        @Override
        protected String doInBackground(String... params) {
            String result = "";
            // The flag is reset here because the activity field survives from one run to the next.
            fallo = false;
            int novedades = db.getNovedadesPendientes();
            HttpURLConnection urlConnection = null;
            BufferedReader br;
            // The upload step runs only when the database reports more than zero pending
            // novedades.
            if(novedades>0) {
                try {
                    // Builds the JSON payload from the novedades whose state is PENDIENTE.
                    String sJsonEnvio = db.novedad_buscar_envios("and nov_estado = 'PENDIENTE'");
                    publishProgress("POSICION GPS, espere por favor...\nEnviando ubicacion ");
                    // The body is a single JSON object with the company database code, the two
                    // constants and the novedad JSON under fixed keys.
                    HashMap<String, String> parametros = new HashMap<String, String>();
                    parametros.put("key0", config.getConfig_emp_cod_bd().toString());
                    parametros.put("key1", Constantes.VEN_CUIT);
                    parametros.put("key2", Constantes.VEN_CLAVE);
                    parametros.put("novedad", sJsonEnvio);
                    URL url;
                    int statusCode;
                    InputStream istream;
                    InputStreamReader ereader;
                    // This local variable shadows the field sUrl, so the post goes to this fixed
                    // address and not to the configured service URL.
                    String sUrl="https://www.ventas.example/preventaphp_2020/guardarNovedad.php/guardarNovedad.php";
                    JSONObject postData = new JSONObject(parametros);

                    try {
                        url = new URL(sUrl);
                        urlConnection = (HttpURLConnection) url.openConnection();
                        urlConnection.setDoInput(true);
                        urlConnection.setDoOutput(true);
                        urlConnection.setRequestProperty("Content-Type", "application/json");
                        urlConnection.setRequestMethod("POST");

                        OutputStream outputStream = urlConnection.getOutputStream();
                        OutputStreamWriter writer = new OutputStreamWriter(outputStream);
                        writer.write(postData.toString());
                        writer.flush();
                        // The writer is closed before getResponseCode, which sends the request and
                        // waits for the status.
                        writer.close();
                        statusCode = urlConnection.getResponseCode();
                        // Only a 200 reply is read; any other status skips reading and goes on to
                        // the download phase without an error message.
                        if (statusCode ==  HttpURLConnection.HTTP_OK) {
                            try {
                                istream = urlConnection.getInputStream();
                                ereader = new InputStreamReader(istream);
                                // Connect the BufferedReader to the InputStreamReader
                                br = new BufferedReader(ereader);
                                StringBuilder responseStrBuilder = new StringBuilder();
                                try {
                                    String inputStr;
                                    // Lines are joined back together with newline separators
                                    // before the JSON is parsed.
                                    while ((inputStr = br.readLine()) != null){
                                        responseStrBuilder.append(inputStr + "\n");
                                    }
                                } catch (IOException ex) {
                                }
                                try {
                                    br.close();
                                } catch (IOException ex) {
                                }
                                String s = responseStrBuilder.toString();

                                // If the body is not valid JSON, this throws, and the catch below
                                // cancels the whole sync before any table is cleared.
                                JSONObject response = new JSONObject(s);
                                try {
                                    switch (response.getString("error")) {
                                        case "0":
                                            break;
                                        default:
                                            break;
                                    }
                                } catch (JSONException e) {
                                }
                            } catch (Exception ex) {
                                return "Sincronización Cancelada!. Error al enviar novedades: " + ex.getMessage();
                            }
                        }
                    } finally {
                        try {
                            // Disconnects in every case, including the early returns above. The
                            // try guards against a failure during the disconnect itself.
                            urlConnection.disconnect();
                        }catch (Exception e){}
                    }
                } catch (Exception ex) {
                    // Any failure while building or sending the request ends the task here, so
                    // local tables keep their old data.
                    return "Sincronización Cancelada!. Error al enviar novedades: " + ex.getMessage();
                }
            }
            // A single vector is reused for each table and reset before the next download.
            Vector lista = new Vector();
            try{
                // The old data is cleared and the three log entries are reset to an empty message
                // before downloading. If either step throws, fallo is set and no download runs, so
                // the cancellation message is returned.
                db.db_limpiar_tablas();
                db.log_actualizar("deposito","");               //Actualiza estado sincronizado
                db.log_actualizar("sucursal","");               //Actualiza estado sincronizado
                db.log_actualizar("articulo","");               //Actualiza estado sincronizado
            }catch (Exception e){
                fallo = true;
                result = "Sincronización Cancelada!. Error al limpiar tablas de sincronizacion: "+e.getMessage();
            }
            if(!fallo) {
                try {
                    publishProgress("ALMACENES, espere por favor... \nEstableciendo conexión con WSKepler.");
                    // Each element returned by the service is expected to be a SoapObject
                    // describing one depósito.
                    Vector r = WService.solicitarDeposito(config, new ArrayList<>());
                    publishProgress("ALMACENES, espere por favor... \nProcesando respuesta.");
                    if (r.size() > 0) {
                        // Parsing runs only when the first element is a SoapObject; if it is a
                        // primitive, nothing is inserted and result stays empty.
                        if (!(r.get(0) instanceof SoapPrimitive) && r.get(0) instanceof SoapObject) {
                            for (int i = 0; i < r.size(); i++) {
                                try {
                                    // A failing element records its message and the loop
                                    // continues, so only the last item error is kept in result.
                                    if (!(r.get(i) instanceof SoapPrimitive)) {
                                        SoapObject object = (SoapObject) r.get(i);
                                        String cod = object.getPrimitivePropertyAsString("k_code");
                                        publishProgress("ALMACENES, espere por favor... \nProcesando: " + cod);
                                        Deposito c = new Deposito();
                                        lista.add(c.getDeposito(object));
                                    }
                                } catch (Exception ex) {
                                    result = ex.getMessage();
                                }
                            }
                            try {
                                publishProgress("ALMACENES, espere por favor... \nActualizando datos locales.");
                                // The parsed items are inserted in one call after the loop,
                                // including when some elements failed.
                                db.deposito_insertar(lista);
                            } catch (Exception e) {
                                result = e.getMessage();
                            }
                        }
                    } else {
                        result = "No se recibió respuesta del webservice!";
                    }
                } catch (Exception e) {
                    result = e.getMessage();
                }
                // Records this table's outcome in the log, where an empty message means no error.
                db.log_actualizar("deposito", result);

                // The vector and result are reset so sucursales start with a clean list and
                // message.
                lista = new Vector();
                result = "";
                try {
                    publishProgress("SUCURSALES, espere por favor... \nEstableciendo conexión con WSKepler.");
                    Vector r = WService.solicitarSucursal(config, new ArrayList<>());
                    publishProgress("SUCURSALES, espere por favor... \nProcesando respuesta.");
                    if (r.size() > 0) {
                        // Same rule as for depósitos: only a SoapObject as the first element
                        // triggers parsing.
                        if (!(r.get(0) instanceof SoapPrimitive) && r.get(0) instanceof SoapObject) {
                            for (int i = 0; i < r.size(); i++) {
                                try {
                                    if (!(r.get(i) instanceof SoapPrimitive)) {
                                        SoapObject object = (SoapObject) r.get(i);
                                        String cod = object.getPrimitivePropertyAsString("k_code");
                                        publishProgress("SUCURSALES, espere por favor... \nProcesando: " + cod);
                                        Sucursal c = new Sucursal();
                                        lista.add(c.getSucursal(object));
                                    }
                                } catch (Exception ex) {
                                    result = ex.getMessage();
                                }
                            }
                            try {
                                publishProgress("SUCURSALES, espere por favor... \nActualizando datos locales.");
                                db.sucursal_insertar(lista);
                            } catch (Exception e) {
                                result = e.getMessage();
                            }
                        }
                    } else {
                        result = "No se recibió respuesta del webservice!";
                    }
                } catch (Exception e) {
                    result = e.getMessage();
                }
                // Writes the sucursal outcome to the log before artículos start.
                db.log_actualizar("sucursal", result);

                //Actualiza Articulos


                lista = new Vector();
                result = "";
                try {
                    publishProgress("PRODUCTOS, espere por favor... \nEstableciendo conexión con WSKepler.");
                    Vector r = WService.solicitarProductos(config,new ArrayList<>());
                    // Unlike the two steps above, artículos check the type of each element, and
                    // null results from getArticulo are dropped.
                    if(r.size()>0){
                        for(int i = 0; i < r.size();i++){
                            if(!(r.get(i) instanceof SoapPrimitive) && r.get(i) instanceof SoapObject){
                                // There is no per-item catch here, so one failing artículo sends
                                // control to the outer catch and nothing from this download is
                                // inserted.
                                SoapObject object = (SoapObject) r.get(i);
                                String artCod = object.getPrimitivePropertyAsString("k_code");
                                publishProgress("PRODUCTOS, espere por favor... \nProcesando articulo: "+artCod);
                                Articulo c = new Articulo().getArticulo(object);
                                if(c!=null){
                                    lista.add(c);
                                }
                            }
                        }
                        try {
                            // The progress message shows how many artículos are about to be
                            // inserted, for example "Actualizando datos locales: 250 articulos".
                            publishProgress("PRODUCTOS, espere por favor... \nActualizando datos locales: "+lista.size()+" articulos.");
                            db.articulo_insertar(lista);
                        }catch (Exception e){
                            result = e.getMessage();
                        }

                    }else{
                        result = "No se recibió respuesta del webservice!";
                    }
                } catch (Exception e) {
                    result = e.getMessage();
                }
                // Writes the artículo outcome to the log.
                db.log_actualizar("articulo",result);

                lista = new Vector();
                // result is emptied after the last table, so when the tables were cleared
                // successfully the task returns an empty string. Per-table errors then show only
                // in the rebuilt list.
                result = "";
            }
            // Returns the table-clearing error when fallo is set, otherwise an empty string.
            return result;

        }

        @Override
        protected void onPreExecute() {
            // The dialog cannot be dismissed by touch or back; its Cancel button is the only way
            // to stop the task early.
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("Iniciando sincronización, espere por favor...");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // cancel(true) interrupts the background thread, and AsyncTask then calls
                    // onCancelled instead of onPostExecute.
                    cancel(true);
                    mAuthTask = null;
                    dialog.dismiss();
                }
            });
            mProgressDialog.show();
        }

        @Override
        protected void onPostExecute(String success) {
            // The dialog is closed and the list is reloaded from the log before the result dialog
            // is shown.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.cancel();
            }

            buscar();
            // An empty or blank result counts as success; for example, an empty result shows
            // "Sincronización finalizada!" with nothing appended.
            if (success.trim().length()<=0) {
                Utils.mostrarDialogo(context,"Recepción de Datos","Sincronización finalizada!"+success);
            } else {
                Utils.mostrarDialogo(context,"Error de Sincronización",success);
            }
            // Clears the task reference.
            mAuthTask = null;
        }

        @Override
        protected void onCancelled() {
            // On cancel the list is not reloaded, so it keeps showing the log read before this
            // run.
            mAuthTask = null;
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.cancel();
            }
        }
        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Each publishProgress call passes one string, so only the first value is shown.
            mProgressDialog.setMessage(values[0]);
        }
    }


}
