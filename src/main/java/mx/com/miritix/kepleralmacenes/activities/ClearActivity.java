/*
 * A price lookup screen: it opens the local database, reads a stored configuration and fills the
 * spinner with price lists, then waits for an article code or description. A search starts from
 * the keyboard's done action, an ENTER key release or the bottom bar's search item, and sends a
 * GET request to the sync server named in the configuration. When exactly one row comes back, its
 * code, barcode, description and price fill the info text views, and the code field is emptied for
 * the next entry. The views must be looked up in inicializaControles before agregaListeners and
 * buscarListaPrecios use them. The request and its progress dialog live in shared fields that the
 * Volley callbacks read later.
 */
package mx.com.miritix.kepleralmacenes.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;

import mx.com.miritix.kepleralmacenes.R;
import mx.com.miritix.kepleralmacenes.clases.Configuracion;
import mx.com.miritix.kepleralmacenes.clases.ListaPrecio;
import mx.com.miritix.kepleralmacenes.database.DataBaseHandler;
import mx.com.miritix.kepleralmacenes.utils.NetworkUtils;
import mx.com.miritix.kepleralmacenes.utils.Utils;
import mx.com.miritix.kepleralmacenes.utils.VolleySingleton;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class ClearActivity extends AppCompatActivity {

    /**
     * Rewritten on each buscar call, from the code field or else the description field, and read
     * only when the request URL is built.
     */
    private String filtro = "";
    private String msgFiltro = "";
    private Context context;
    private EditText et_art_cod, et_art_des;
    private Configuracion config;
    private TextView tv_art_cod, tv_art_cod_bar, tv_art_pre, tv_art_des, tv_info_sinc;

    Spinner sp;
    ProgressDialog mProgressDialog;


    private DataBaseHandler db;
    private RelativeLayout mRelativeLayout;

    /**
     * The stock item is consumed with no action, search runs buscar and limpiar runs limpiarDatos;
     * any other id returns false, so the bottom bar does not mark that item as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_stock:
                    return true;
                case R.id.navigation_buscar:
                    buscar();
                    return true;
                case R.id.navigation_limpiar:
                    limpiarDatos();
                    return true;
            }
            return false;
        }
    };
    BottomNavigationView navigation;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultaprecios);
        mostrarActionBar();
        context = this;

        // A failure here only shows a dialog, and onCreate goes on to build the rest of the screen
        // with config left as it was.
        try {
            db = new DataBaseHandler(context); db.db_open();
            config = db.config_buscar("");
        } catch (Exception e) {
            Utils.abrirDialogoInformacion(context, "Error", "Error al crear base de datos!");
        }

        // The views must exist before listeners are attached and before the spinner gets its
        // adapter, so inicializaControles has to run first.
        inicializaControles();
        agregaListeners();
        buscarListaPrecios();
        limpiarDatos();
    }


    /**
     * The up arrow shown here comes back to onOptionsItemSelected as android.R.id.home.
     */
    private void mostrarActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_consultaprecios, menu); return true;
    }


    /**
     * Home goes through irAtras, the same path as the back button; the sync item is consumed
     * without doing anything.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                irAtras();
                return true;
            case R.id.menu_sincronizacion:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Loads every price list returned for an empty filter; the ArrayAdapter shows each ListaPrecio
     * through its toString(), and any exception is shown in a snackbar with its message instead of
     * stopping the screen.
     */
    private void buscarListaPrecios() {
        try {
            ArrayList<ListaPrecio> lista = db.lista_precio_buscar("");
            ArrayAdapter<ListaPrecio> adapter = new ArrayAdapter<>(context, R.layout.item_spinner, lista);
            sp.setAdapter(adapter);
        } catch (Exception ex) {
            Utils.mostrarSnackBar(mRelativeLayout, ex.getMessage(), true);
        }
    }


    private void inicializaControles() {
        navigation = (BottomNavigationView) findViewById(R.id.navigation_precios);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        tv_art_cod = (TextView) findViewById(R.id.tv_art_cod);
        tv_art_cod_bar = (TextView) findViewById(R.id.tv_art_cod_bar);
        tv_art_pre = (TextView) findViewById(R.id.tv_art_pre);
        tv_art_des = (TextView) findViewById(R.id.tv_descripcion);
        tv_info_sinc = (TextView) findViewById(R.id.tv_info_sinc);
        sp = (Spinner) findViewById(R.id.sp);
        et_art_cod = (EditText) findViewById(R.id.et_art_cod);
        et_art_des = (EditText) findViewById(R.id.et_art_des);
    }


    /**
     * Only asks for the soft keyboard on the code field; SHOW_IMPLICIT is a hint the system may
     * ignore, and no field or label is emptied here.
     */
    private void limpiarDatos() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_art_cod, InputMethodManager.SHOW_IMPLICIT);
    }


    private void limpiarCamposInfo(){

    }


    private void agregaListeners() {
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // On the code field the done action searches whatever is typed, and buscar itself falls
        // back to the description when the code is blank.
        et_art_cod.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean action = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (textView.isEnabled()) {
                        buscar();
                    }
                    // Returning false leaves the done action unconsumed, so the keyboard's default
                    // handling for it still runs after the search is queued.
                    action = false;
                }
                return action;
            }
        });

        // buscar always returns false, so even a handled key release is passed on to the normal
        // key handling.
        et_art_cod.setOnKeyListener(new View.OnKeyListener() {
                                            public boolean onKey(View v, int keyCode, KeyEvent event) {
                                                // ENTER and key code 285 are only acted on at
                                                // ACTION_UP so one press fires a single search.
                                                if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == 285)
                                                        && event.getAction() == KeyEvent.ACTION_UP) {
                                                    return buscar();
                                                }
                                                return false;
                                            }
                                      }
        );


        et_art_des.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean action = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (textView.isEnabled()) {
                        // The description field only starts a search when it has text; buscar
                        // searches by it when the code field is blank.
                        if (et_art_des.getText().toString().trim().length() > 0) {
                            buscar();
                        }
                    }
                    action = false;
                }
                return action;
            }
        });
    }


    /**
     * Queues the search asynchronously and returns at once; the result arrives later in the
     * listener or error listener below, which close the progress dialog. With a code of "A12" and
     * a description of "tornillo", filtro is "A12"; with a blank code it becomes "tornillo".
     */
    private boolean buscar() {
        // filtro is the typed article code, or the description when the code is blank. A blank
        // filtro sends nothing, and the method still returns false.
        filtro = et_art_cod.getText().toString().trim();
        if (filtro.length() <= 0) {
            filtro = et_art_des.getText().toString().trim();
        }
        if (filtro.length() > 0) {
            // Without a network, per verificaRed, only the connectivity dialog is shown and no
            // request or progress dialog is created.
            if (NetworkUtils.verificaRed(context)) {
                mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setMessage("Buscando precio, espere por favor...");
                mProgressDialog.show();

                // The URL is built from the stored sync IP and port, over plain http; filtro is
                // URL-encoded.
                String mUrl = "http://" + config.getConfig_usr_ip_sinc() + ":" + config.getConfig_usr_puerto_sinc() +
                        "/wspuntosimonline/buscaArticulos.php?filtro=" + URLEncoder.encode(filtro) + "&filtroBarCod=" + URLEncoder.encode("");

                // A GET with a null body; Volley parses the reply as a JSONObject and sends parse
                // failures to the error listener instead of onResponse.
                JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, mUrl, (String) null,
                        new Response.Listener<JSONObject>() {
                            public void onResponse(JSONObject response) {
                                mProgressDialog.setMessage("Buscando precio, espere por favor, " +
                                        "espere por favor ... actualizando información");
                                // The dialog is closed before the body is read, so every outcome
                                // below, a JSON failure included, runs with it already dismissed.
                                mProgressDialog.dismiss();
                                try {
                                    // The server's "error" field is compared as a string, and only
                                    // "0" counts as success; a reply without that field throws
                                    // JSONException, which ends in the parse dialog at the catch
                                    // below.
                                    switch (response.getString("error")) {
                                        case "0":
                                            JSONArray array = response.getJSONArray("rows");
                                            // Exactly one row shows the article found, then clears
                                            // the code field and puts focus back on it, ready for
                                            // the next scan.
                                            if (array.length() == 1) {
                                                JSONObject json = array.getJSONObject(0);
                                                tv_art_cod.setText(json.getString("art_cod"));
                                                tv_art_cod_bar.setText(json.getString("art_cod_bar"));
                                                tv_art_des.setText(json.getString("art_des"));
                                                tv_art_pre.setText(json.getString("art_precio"));

                                                et_art_cod.setText("");
                                                et_art_cod.requestFocus();
                                                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                                imm.showSoftInput(et_art_cod, InputMethodManager.SHOW_IMPLICIT);

                                            } else if (array.length() <= 1) {
                                                Utils.abrirDialogoInformacion(context, " Error de Parseo", response.getString("descripcion"));
                                            }

                                            break;
                                        default:
                                            // Any nonzero code, such as "1", shows the server's
                                            // own "descripcion" text as a search error.
                                            Utils.abrirDialogoInformacion(context, " Error de Búsqueda", response.getString("descripcion"));
                                            break;
                                    }
                                } catch (JSONException e) {
                                    Utils.abrirDialogoInformacion(context, " Error de Parseo", e.getMessage());
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                mProgressDialog.dismiss();

                                String mMsg;

                                // NoConnectionError is checked before NetworkError because in
                                // Volley it is a subclass of it; the chain then tries causes in a
                                // fixed order, and the first match wins. For example, a
                                // NoConnectionError while the device reports an active, connected
                                // network gives the unknown or offline server message rather than
                                // the lost-internet one.
                                if (error instanceof NoConnectionError) {
                                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                                    // If the connectivity service is missing, activeNetwork stays
                                    // null and the lost-connection message is used.
                                    NetworkInfo activeNetwork = (cm != null) ? cm.getActiveNetworkInfo() : null;

                                    if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
                                        mMsg = "Servidor Desconocido o fuera de línea!";
                                    else
                                        mMsg = "(Volley) Su dispositivo ha perdido la conexión con internet!";
                                } else if (error instanceof NetworkError || error.getCause() instanceof ConnectException)
                                    mMsg = "(Volley) Error de red. Verifique dirección de servidor remoto.";
                                else if (error.getCause() instanceof MalformedURLException)
                                    mMsg = "(Volley) Request incorrecto.";
                                else if (error instanceof ParseError || error.getCause() instanceof IllegalStateException
                                        || error.getCause() instanceof JSONException
                                        || error.getCause() instanceof XmlPullParserException)
                                    mMsg = "(Volley) Error de parseo: json/xml en formato incorrecto.";
                                else if (error.getCause() instanceof OutOfMemoryError)
                                    mMsg = "(Volley) Memoria insuficiente para procesar la solicitud.";
                                else if (error instanceof AuthFailureError)
                                    mMsg = "(Volley) Error de autenticación con el servidor.";
                                else if (error instanceof ServerError || error.getCause() instanceof ServerError)
                                    mMsg = "(Volley) No se ha recibido respuesta del servidor.";
                                else if (error instanceof TimeoutError || error.getCause() instanceof SocketTimeoutException
                                        || error.getCause() instanceof ConnectTimeoutException
                                        || error.getCause() instanceof SocketException
                                        || (error.getCause().getMessage() != null
                                        && error.getCause().getMessage().contains("Connection timed out")))
                                    mMsg = "(Volley) Error de timeout.";
                                else
                                    mMsg = "(Volley) Error desconocido.";

                                // Exactly one dialog is shown for each failed request, titled as a
                                // reception error and carrying the message chosen above.
                                Utils.abrirDialogoInformacion(context, " Error de recepción", mMsg);
                            }
                        }
                );

                // The request runs on the singleton's shared queue, so it is not tied to this
                // activity's lifecycle.
                VolleySingleton.getInstance(context).addToRequestQueue(req);
            } else
                Utils.abrirDialogoInformacion(context, "Error de Conectividad", "Sin acceso a INTERNET.\nVerifique su conexión de datos o wifi!");
        }
        // The return value never reflects whether a search was sent; callers that return it never
        // consume the event.
        return false;
    }




    /**
     * finishAffinity finishes this activity and those below it in the task with the same affinity,
     * then MainActivity is started fresh, so back never returns to whatever screen was open before
     * this one.
     */
    private void irAtras() {
        try {
            // Any exception while leaving is swallowed, and the screen then simply stays open.
            finishAffinity(); Intent i = new Intent(this, MainActivity.class); startActivity(i); finish();
        } catch (Exception ignored) { }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Back is routed through irAtras instead of the default pop, so it behaves like the action
     * bar's up arrow.
     */
    @Override
    public void onBackPressed() {
        irAtras();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request and result codes are ignored.
    }
}
