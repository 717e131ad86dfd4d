/*
 * Login screen that either registers a company on first use or checks the user's password against
 * locally stored settings. On start it reads the stored configuration from the local database. If
 * no company is stored, the company number is sent by HTTP GET through Volley to the
 * authentication server. The reply's company data, menu flags and a user row with no credentials
 * are saved, and a background task then downloads the company logo and validates the user and
 * password against the company's SOAP login service. Once a stored row holds a password, later
 * logins compare the typed key locally and open the main menu without any network call. The
 * license expiry date is checked against today on start, before each local login, and when the
 * renew button is pressed.
 */
package mx.com.miritix.kepleralmacenes.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.File;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import mx.com.miritix.kepleralmacenes.R;
import mx.com.miritix.kepleralmacenes.clases.Configuracion;
import mx.com.miritix.kepleralmacenes.clases.SAPSerializationEnvelope;
import mx.com.miritix.kepleralmacenes.database.DataBaseHandler;
import mx.com.miritix.kepleralmacenes.utils.EventoExcepcion;
import mx.com.miritix.kepleralmacenes.utils.NetworkUtils;
import mx.com.miritix.kepleralmacenes.utils.Utils;
import mx.com.miritix.kepleralmacenes.utils.VolleySingleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Activity that owns the login form, the local database handle and the server addresses shared by
 * every request path below.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Holds the activity itself so the anonymous listeners, the Volley callbacks and the inner
     * task can build dialogs, toasts and queue requests.
     */
    private Context context;

    /**
     * Authentication host and port, re-read from default shared preferences in both onCreate and
     * onResume.
     */
    String ip_autenticacion;
    String puerto_autenticacion;
    /**
     * Data server host and port; both are overwritten in preferences and here once a company
     * registers successfully.
     */
    String ip_datos;
    String puerto_datos;

    private DataBaseHandler db;
    /**
     * Last configuration row read from the database. A null value means no company is registered
     * yet. It is reassigned in onStart, iniciarSesion and validarClave, and validaCampos reads
     * whatever value it holds at that moment.
     */
    private Configuracion config;

    private EditText mUsuarioView;
    private EditText mClaveView;
    private TextView mMensajesView;
    private Button mLoginView;
    private EditText mEmpresaView;
    private ImageView mLogoKeplerView;
    private ImageView mLogoOpcionalView;

    private Button mRenovarLicenciaView;
    private Button mSalirView;

    private TextView mLicenciaView;

    /**
     * Current remote login task; it is replaced on each attempt and set back to null on failure or
     * cancellation.
     */
    private HttpAsyncTaskKepler mAuthTaskKepler = null;
    /**
     * Logo download URL shared with the inner task: onStart resets it to empty, the task
     * constructor overwrites it, and an empty value skips the download.
     */
    private String mUrlImagen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Locks the screen to portrait so rotation does not recreate the activity and reset the
        // form in the middle of a request.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Port 80 is the fallback for both servers; the data host stays empty until a company
        // registration stores one.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        ip_autenticacion = pref.getString("ip_autenticacion", "auth.example");
        puerto_autenticacion = pref.getString("puerto_autenticacion", "80");
        ip_datos = pref.getString("ip_datos", "");
        puerto_datos = pref.getString("puerto_datos", "80");

        // On API levels above Gingerbread the thread policy is replaced with one that permits all
        // operations, so disk or network work on the main thread raises no StrictMode penalty; the
        // login task repeats this in its constructor.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        context = this;

        // Views must be bound before listeners are attached, because agregaListeners dereferences
        // the view fields directly.
        inicializaControles();
        agregaListeners();

        // The database stays open for the activity's lifetime and is closed in onDestroy. If
        // opening fails, the lookups in onStart throw, and their catch block reports the failure
        // in a dialog.
        try {
            db = new DataBaseHandler(context);
            db.db_open();
        } catch (Exception ex) {
            Utils.abrirDialogoInformacion(context, "Error", "Error al crear base de datos!");
        }

    }

    @Override
    protected void onStart() {

        // Resets the form each time the screen becomes visible: fields are re-enabled, typed user
        // and password are cleared, and the renew button is hidden until an expired license shows
        // it again.
        mEmpresaView.setEnabled(true);
        mUsuarioView.setEnabled(true);
        mClaveView.setEnabled(true);
        mClaveView.setText("");
        mUsuarioView.setText("");
        mLicenciaView.setText("");

        mRenovarLicenciaView.setVisibility(View.GONE);

        mUrlImagen = "";

        try {

            // An empty filter returns the stored configuration or null; null is taken to mean that
            // no company has been registered on this device.
            config = db.config_buscar("");
            if (config != null) {
                // The logo path is stored as a URI string; it is shown only when a file with that
                // path exists, so a removed file leaves the default image.
                if (config.getConfig_emp_img_url().trim().length() > 0) {
                    Uri file = Uri.parse(config.getConfig_emp_img_url());
                    File mArchivo = new File(file.toString());
                    if (mArchivo.exists()) {
                        mLogoOpcionalView.setImageURI(file);
                    }
                }

                // With a registered company, the company and user fields are locked, so only the
                // password can be typed unless the stored user name is blank.
                mEmpresaView.setEnabled(false);
                mUsuarioView.setEnabled(false);

                // The empty-string prefix turns the stored value into text whatever its type.
                mEmpresaView.setText("" + config.getConfig_emp_cuit());
                mUsuarioView.setText(config.getConfig_usr_name().trim());
                mLicenciaView.setText("Licencia Válida Hasta: " + config.getConfig_emp_fec_vto_licencia());

                // Today's date is formatted dd/MM/yyyy to match the stored expiry text.
                // fecha1EsMayorFecha2(today, expiry) returns true when today falls after the
                // expiry day, and in that case the renew button and an expiry dialog appear.
                String hoy = Utils.getFechaActual("dd/MM/yyyy");
                if (Utils.fecha1EsMayorFecha2(hoy, config.getConfig_emp_fec_vto_licencia())) {
                    mRenovarLicenciaView.setVisibility(View.VISIBLE);
                    mMensajesView.setText("Su Licencia ha expirado el " + config.getConfig_emp_fec_vto_licencia() + "!");
                    Utils.abrirDialogoInformacion(context, " Error", "Su Licencia ha expirado el " + config.getConfig_emp_fec_vto_licencia() + "!");
                }

                // A blank stored user name means the row came from registration before any
                // successful remote login, so the user field is reopened and focused.
                if (config.getConfig_usr_name().trim().length() <= 0) {
                    mUsuarioView.setEnabled(true);
                    mUsuarioView.requestFocus();
                }
                else {
                    mClaveView.requestFocus();
                }
            }
            else {
                // With no stored configuration, every field is cleared and editable, and focus
                // starts on the company number, since that is the first thing the registration
                // request sends.
                mUsuarioView.setEnabled(true);
                mUsuarioView.setText("");
                mClaveView.setText("");

                mEmpresaView.setText("");
                mLicenciaView.setText("");

                mEmpresaView.setEnabled(true);
                mEmpresaView.requestFocus();
            }
        }
        catch (Exception ex) {
            // Any failure while reading the configuration, including a database that never opened,
            // ends here with a generic dialog.
            ex.printStackTrace();
            Utils.abrirDialogoInformacion(context, "Error", "Error al recuperar configuración de usuario!");
        }

        // super.onStart runs only after the form has been prepared from the stored configuration.
        super.onStart();
    }

    /**
     * Binds every view field; this must run after setContentView, or each lookup returns null.
     */
    private void inicializaControles() {
        mUsuarioView = (EditText) findViewById(R.id.etUsuario);
        mClaveView = (EditText) findViewById(R.id.etClave);
        mMensajesView = (TextView) findViewById(R.id.tvMensajes);
        mEmpresaView = (EditText) findViewById(R.id.etEmpresa);
        mLogoKeplerView = (ImageView) findViewById(R.id.logo_kepler);
        mLogoOpcionalView = (ImageView) findViewById(R.id.logo_opcional);

        mLicenciaView = (TextView) findViewById(R.id.tvLicencia);
        mRenovarLicenciaView = (Button) findViewById(R.id.btnRenovarLicencia);

        mLoginView = (Button) findViewById(R.id.btnLogin);
        mSalirView = (Button) findViewById(R.id.btnSalir);
    }

    private void agregaListeners() {

        mLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iniciarSesion();
            }
        });

        mUsuarioView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {

                // The Done key on the user field either warns about an empty name or moves focus
                // to the password; returning true consumes the action so the keyboard does not
                // handle it again.
                if (id == EditorInfo.IME_ACTION_DONE) {
                    if (mUsuarioView.getText().toString().trim().length() <= 0) {
                        Utils.abrirDialogoInformacion(context, "Atención", "Ingrese su nombre de usuario!");
                        mUsuarioView.requestFocus();
                    } else {
                        mClaveView.requestFocus();
                    }
                    return true;
                }

                return false;
            }
        });

        mClaveView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // The Done key on the password field starts the same login flow as the button.
                if (id == EditorInfo.IME_ACTION_DONE) {
                    iniciarSesion();
                    return true;
                }
                return false;
            }
        });

        mSalirView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                salir();
            }
        });

        // Tapping the logo opens the preferences screen; onResume re-reads the server addresses
        // whenever this activity resumes.
        mLogoKeplerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(LoginActivity.this, PreferenciasActivity.class);
                startActivity(i);
            }
        });

        // The renew button only re-queries the license expiry date; the rest of the stored company
        // data is left unchanged.
        mRenovarLicenciaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enviarReqVerificarLicencia();
            }
        });
    }

    private void iniciarSesion() {

        // The button is disabled first to block a second submission; the failure branches below
        // and in the callbacks turn it back on.
        mLoginView.setEnabled(false);

        View focusView = null;

        try {
            // With no stored company, the registration request is sent without field validation,
            // so the company text goes out as typed, only trimmed.
            config = db.config_buscar("");
            if (config == null) {
                if (NetworkUtils.verificaRed(context)) {
                    enviarReqAutenticacionEmpresa();
                }
                else {
                    mLoginView.setEnabled(true);
                    Utils.abrirDialogoInformacion(context, "Atención!", "Sin conexión a red. Vuelva a intentar el acceso!");
                }
            }
            else {
                // validaCampos returns true when the fields are valid, so the negation yields
                // cancel = true on invalid input.
                boolean cancel = !validaCampos(focusView);
                if (cancel) {
                    mLoginView.setEnabled(true);
                }
                else {
                    // With a stored company and valid fields, the password check decides between a
                    // local login and a remote one.
                    validarClave();
                }
            }
        }
        catch (Exception ex) {
            mLoginView.setEnabled(true);
            Utils.abrirDialogoInformacion(context, "Error", "Error al recuperar configuración de usuario!");
        }
    }

    private void enviarReqAutenticacionEmpresa() {

        // Hides the soft keyboard so the progress dialog and any error message stay visible.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mClaveView.getWindowToken(), 0);

        // The license query parameter is the trimmed text of the company field, appended directly
        // to the URL.
        String mUrl = "http://" + ip_autenticacion + ":" + puerto_autenticacion + "/ws/autenticarEmpresaKepler.php?licencia=" + mEmpresaView.getText().toString().trim();

        mMensajesView.setText("Conectando a Servidor de Autenticación AuthCentral, espere por favor ... validando empresa");
        final ProgressDialog mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Conectando a Servidor de Autenticación, espere por favor ... validando empresa");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();

        // The null body is cast to String to select the constructor overload that takes a request
        // body; with GET and no body, only the URL is sent.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, mUrl, (String) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mMensajesView.setText("Conectando a Servidor de Autenticación AuthCentral, espere por favor ... actualizando información de la empresa");
                mProgressDialog.setMessage("Conectando a Servidor de Autenticación AuthCentral, espere por favor ... actualizando información de la empresa");
                // On success the dialog is closed and the reply is handed to the parser; the login
                // button stays disabled here until the parser or the later login task re-enables
                // it.
                mProgressDialog.dismiss();
                procesarRespuestaAutenticacionEmpresa(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On any Volley error, such as a timeout, a connection failure or a non-2xx
                // status, the dialog closes, the button re-enables and the translated error text
                // is shown.
                mProgressDialog.dismiss();
                mLoginView.setEnabled(true);
                String mMsg = Utils.getErrorVolley(context, error);
                mMensajesView.setText("");
                Utils.abrirDialogoInformacion(context, " Error de recepción", mMsg);
            }
        });

        // The request goes onto the shared Volley queue, and Volley delivers both listeners on the
        // main thread, which is why they can update views directly.
        VolleySingleton.getInstance(context).addToRequestQueue(jsObjRequest);
    }

    private void enviarReqVerificarLicencia() {

        // Every outcome of this request, whether success, bad status, JSON error or network error,
        // turns the login button back on.
        mLoginView.setEnabled(false);

        String mUrl = "http://" + ip_autenticacion + ":" + puerto_autenticacion + "/ws/autenticarEmpresaKepler.php?licencia=" + mEmpresaView.getText().toString().trim();

        mMensajesView.setText("Conectando a Servidor de Autenticación AuthCentral, espere por favor ... validando Licencia");
        final ProgressDialog mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Conectando a Servidor de Autenticación AuthCentral, espere por favor ... validando Licencia");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.show();

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, mUrl, (String) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mMensajesView.setText("Conectando a Servidor de Autenticación AuthCentral, espere por favor ... actualizando información de Licencia");
                mProgressDialog.setMessage("Conectando a Servidor de Autenticación AuthCentral, espere por favor ... actualizando información de Licencia");
                mProgressDialog.dismiss();

                String mensaje;
                try {
                    // A status of "1" means the company was found and "empresa" holds an array of
                    // records; any other status means "empresa" holds a message string to display.
                    String estado = response.getString("estado");
                    switch (estado) {
                        case "1":
                            JSONArray lista = response.getJSONArray("empresa");
                            if (lista.length() > 0) {
                                // Each record is handled in turn, so with several records the last
                                // one's expiry date is the one left on screen and in the database.
                                for (int i = 0; i < lista.length(); i++) {
                                    JSONObject reg = lista.getJSONObject(i);

                                    String emp_fec_vto_licencia = reg.getString("emp_vencimiento");

                                    mLicenciaView.setText("");
                                    if (emp_fec_vto_licencia.trim().length() > 0) {
                                        mLicenciaView.setText("Licencia Válida Hasta: " + emp_fec_vto_licencia);

                                        String hoy = Utils.getFechaActual("dd/MM/yyyy");

                                        // bFallo stops the expiry check from running when the new
                                        // date could not be written to the database, leaving the
                                        // error message in place.
                                        boolean bFallo = false;
                                        try {
                                            db.config_licencia(emp_fec_vto_licencia.trim());
                                        }
                                        catch (EventoExcepcion e) {
                                            bFallo = true;
                                            mLoginView.setEnabled(true);
                                            mMensajesView.setText("Error al actualizar información de Licencia!");
                                        }

                                        if (!bFallo) {
                                            // When the renewed date is still in the past, the
                                            // renew button stays visible; otherwise it is hidden
                                            // and normal login can proceed.
                                            if (Utils.fecha1EsMayorFecha2(hoy, emp_fec_vto_licencia)) {
                                                mRenovarLicenciaView.setVisibility(View.VISIBLE);
                                                mMensajesView.setText("Su Licencia ha expirado el " + emp_fec_vto_licencia.trim() + "!");
                                                Utils.abrirDialogoInformacion(context, " Error", "Su Licencia ha expirado el " + emp_fec_vto_licencia.trim() + "!");
                                            } else {
                                                mRenovarLicenciaView.setVisibility(View.GONE);
                                            }
                                            mLoginView.setEnabled(true);
                                        }
                                    }
                                    else {
                                        mLoginView.setEnabled(true);
                                        mMensajesView.setText("No se ha encontrado la Fecha de Licencia en el Servidor de Autenticación AuthCentral!");
                                    }
                                }
                            } else {
                                mLoginView.setEnabled(true);
                                mMensajesView.setText("(AuthCentral) Empresa no Existente!");
                            }
                            break;

                        default:
                            mLoginView.setEnabled(true);
                            // If a non-"1" reply lacks an "empresa" string, getString throws, and
                            // the JSONException handler below reports it instead.
                            mensaje = response.getString("empresa");
                            mMensajesView.setText(mensaje);
                            Toast.makeText(context, mensaje, Toast.LENGTH_LONG).show();
                            break;
                    }
                } catch (JSONException e) {
                    mLoginView.setEnabled(true);
                    mMensajesView.setText("(AuthCentral) Error al setear configuración de la empresa!");
                    e.printStackTrace();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgressDialog.dismiss();
                mLoginView.setEnabled(true);
                String mMsg = Utils.getErrorVolley(context, error);
                mMensajesView.setText("");
                Utils.abrirDialogoInformacion(context, " Error de recepción", mMsg);
            }
        });

        VolleySingleton.getInstance(context).addToRequestQueue(jsObjRequest);
    }

    private void procesarRespuestaAutenticacionEmpresa(JSONObject response) {
        String mensaje;
        try {
            // Every field of a record is read before the expiry check, so any missing key throws
            // JSONException and ends in the generic configuration error, with nothing stored.
            String estado = response.getString("estado");
            switch (estado) {
                case "1":
                    JSONArray lista = response.getJSONArray("empresa");
                    if (lista.length() > 0) {
                        for (int i = 0; i < lista.length(); i++) {
                            JSONObject reg = lista.getJSONObject(i);

                            Integer emp_cod = reg.getInt("emp_cod");
                            Integer emp_cod_bd = reg.getInt("emp_cod_bd");
                            String emp_des = reg.getString("emp_des");
                            String emp_licencia = reg.getString("emp_licencia");
                            String emp_fec_vto_licencia = reg.getString("emp_vencimiento");
                            // The tax-id value stored for the company is the license number
                            // itself.
                            String emp_cuit = emp_licencia;
                            String emp_url_ws = reg.getString("emp_url_ws");
                            Integer emp_puerto_ws = reg.getInt("emp_puerto");
                            String emp_usuario_ws = reg.getString("emp_usuario_ws");
                            String emp_clave_ws = reg.getString("emp_clave_ws");

                            String emp_tip_doc = reg.getString("tipo");
                            // The image path starts empty; the logo callback in the login task
                            // fills it in after the download is saved.
                            String emp_img_url = "";

                            String dtos_cred = reg.getString("ingresa_dtos");
                            String sCargo = reg.getString("ingresa_sc");
                            String ingresa_cobros = reg.getString("ingresa_cobros");
                            String imprime = reg.getString("imprime");

                            String consulta_precios = reg.getString("consulta_precios");
                            String pedidos = reg.getString("pedidos");
                            String despacho = reg.getString("despacho");
                            String control_stock = reg.getString("control_stock");

                            String mmenu_dir_entrega = reg.getString("direcciones_entrega");
                            Integer mhabilitado_gps = reg.getInt("habilitadogps");

                            String liquidacion_fisica = reg.getString("liquidacion_fisica");
                            String liquidacion_monetaria = reg.getString("liquidacion_monetaria");

                            String alta_clientes = reg.getString("alta_clientes");

                            String precios_especiales = reg.getString("precios_especiales");
                            String kepler_almacenes_conauxiliares = reg.getString("kepler_almacenes_conauxiliares");

                            mLicenciaView.setText("");
                            if (emp_fec_vto_licencia.trim().length() > 0) {
                                mLicenciaView.setText("Licencia Válida Hasta: " + emp_fec_vto_licencia);

                                String hoy = Utils.getFechaActual("dd/MM/yyyy");
                                // An expired license stops registration here, so nothing is
                                // written to preferences or the database and the user can only
                                // press renew.
                                if (Utils.fecha1EsMayorFecha2(hoy, emp_fec_vto_licencia)) {
                                    mRenovarLicenciaView.setVisibility(View.VISIBLE);

                                    mLoginView.setEnabled(true);

                                    mMensajesView.setText("Su Licencia ha expirado el " + emp_fec_vto_licencia.trim() + "!");
                                    Utils.abrirDialogoInformacion(context, " Error", "Su Licencia ha expirado el " + emp_fec_vto_licencia.trim() + "!");
                                }
                                else {
                                    mRenovarLicenciaView.setVisibility(View.GONE);

                                    try {
                                        // The data server host and port are committed
                                        // synchronously to preferences and copied into the fields,
                                        // so onResume and later sessions use the company's server.
                                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putString("ip_datos", emp_url_ws);
                                        editor.putString("puerto_datos", "" + emp_puerto_ws);
                                        editor.commit();

                                        ip_datos = emp_url_ws;
                                        puerto_datos = "" + emp_puerto_ws;

                                        // Company data and menu flags are written first; several
                                        // menu flags are fixed "S" or "N" values rather than
                                        // values taken from the reply.
                                        db.config_empresa(emp_cod, emp_des, emp_licencia, emp_fec_vto_licencia, emp_cuit, emp_url_ws, emp_puerto_ws, emp_usuario_ws, emp_clave_ws, mmenu_dir_entrega, emp_tip_doc, emp_img_url, mhabilitado_gps, emp_cod_bd, precios_especiales, kepler_almacenes_conauxiliares);
                                        db.config_menu(pedidos, "S", control_stock, consulta_precios, "N", despacho, liquidacion_fisica, liquidacion_monetaria, ingresa_cobros, "N", "N");

                                        // These values build a user row with empty user, password
                                        // and name. Because the password stays empty, validarClave
                                        // treats the row as not yet validated and reruns the
                                        // remote login until one succeeds.
                                        String mUsuario_Cli_Ide = "0";
                                        Integer mUsuario_Punto = 0;
                                        Integer mUsuario_Dep_Cod = 1;

                                        // modifica_precios is read only inside this block; if the
                                        // key is missing, the JSONException escapes the
                                        // EventoExcepcion catch and reaches the outer handler,
                                        // after the earlier database writes have already run.
                                        String modifica_precios = reg.getString("modifica_precios");
                                        String mUsuario_ing_bultos = "";
                                        String mUsuario_ing_unidades = "";

                                        String mUsuario_ing_sincargo = "";
                                        String mUsuario_ing_dto = "";
                                        String mUsuario_ing_cobros = "";

                                        String mUsuario_ver_codbar = "";
                                        String mUsuario_ver_stock = "";

                                        String mUsuario_imprime = "";

                                        String mUsuario_sinc_auto = "";
                                        String mUsuario_alta_clientes = "";

                                        String mUsuario_sinc_mnu_dir_entrega = mmenu_dir_entrega;

                                        Configuracion c = new

                                                Configuracion("", "", "", "", mUsuario_Punto, mUsuario_Dep_Cod, mUsuario_Cli_Ide, emp_url_ws, emp_puerto_ws, emp_url_ws, emp_puerto_ws, modifica_precios, mUsuario_ing_bultos, mUsuario_ing_unidades, mUsuario_ing_sincargo, mUsuario_ing_dto, mUsuario_ing_cobros, mUsuario_ver_codbar, mUsuario_ver_stock, mUsuario_imprime, mUsuario_sinc_auto, mUsuario_alta_clientes, mUsuario_sinc_mnu_dir_entrega);
                                        db.config_usuario(c);

                                        String emp_puerto_datos = "" + emp_puerto_ws;
                                        // The logo URL is the authentication server's logo folder
                                        // plus the license number with a .png suffix.
                                        String url_imagen = "http://" + ip_autenticacion + ":" + puerto_autenticacion + "/ws/logosclientes/" + emp_licencia + ".png";
                                        mAuthTaskKepler = new HttpAsyncTaskKepler(emp_licencia, emp_des, emp_fec_vto_licencia, emp_url_ws, emp_puerto_datos, url_imagen, modifica_precios);
                                        // The argument passed to execute is ignored by
                                        // doInBackground; all inputs come through the constructor.
                                        mAuthTaskKepler.execute("");
                                    } catch (EventoExcepcion e) {
                                        mLoginView.setEnabled(true);
                                        mMensajesView.setText("Error al actualizar información de la Empresa!");
                                    }
                                }
                            }
                            else {
                                mLoginView.setEnabled(true);
                                mMensajesView.setText("No se ha encontrado la Fecha de Licencia en el Servidor de Autenticación AuthCentral!");
                            }
                        }
                    } else {
                        mLoginView.setEnabled(true);
                        mMensajesView.setText("(AuthCentral) Empresa no Existente!");
                    }
                    break;

                default:
                    mLoginView.setEnabled(true);
                    mensaje = response.getString("empresa");
                    mMensajesView.setText(mensaje);
                    Toast.makeText(context, mensaje, Toast.LENGTH_LONG).show();
                    break;
            }
        } catch (JSONException e) {
            mLoginView.setEnabled(true);
            mMensajesView.setText("(AuthCentral) Error al setear configuración de la empresa!");
            e.printStackTrace();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void validarClave() {

        View focusView = null;

        try {

            // The lookup matches the stored license against the company text trimmed and
            // uppercased, escaped with sqlEscapeString, so a row saved under a different case is
            // not found.
            config = db.config_buscar(" and config_emp_licencia = " + DatabaseUtils.sqlEscapeString(mEmpresaView.getText().toString().trim().toUpperCase()));
            if (config == null) {
                // With no row for this license, the company is registered again from the server,
                // but only if the fields validate and the network is available.
                boolean cancel = !validaCampos(focusView);
                if (!cancel) {
                    if (NetworkUtils.verificaRed(context)) {
                        enviarReqAutenticacionEmpresa();
                    } else {
                        mLoginView.setEnabled(true);
                        mLoginView.requestFocus();
                        Utils.abrirDialogoInformacion(context, "Atención!", "Sin conexión a red. Vuelva a intentar el acceso!");
                    }
                }
            } else {
                // An empty stored password means no remote login has succeeded yet. The login task
                // is rerun with stored company data and an empty image URL, so no logo download is
                // queued.
                if (config.getConfig_usr_pwd().trim().length() <= 0) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mClaveView.getWindowToken(), 0);

                    String mImagenURL = "";
                    mAuthTaskKepler = new HttpAsyncTaskKepler(config.getConfig_emp_licencia(), config.getConfig_emp_des(), config.getConfig_emp_fec_vto_licencia(), config.getConfig_emp_url_ws(), "" + config.getConfig_emp_puerto_ws(), mImagenURL, config.getConfig_usr_chg_precio());
                    mAuthTaskKepler.execute("");
                } else if (config.getConfig_usr_pwd().trim().toUpperCase().equalsIgnoreCase(mClaveView.getText().toString().toUpperCase().trim())) {
                    mostrarMenuPrincipal();
                } else {
                    Utils.abrirDialogoInformacion(context, "Atención!", "Clave incorrecta!");

                    mLoginView.setEnabled(true);
                    // Selecting the typed password lets the next keystrokes replace it.
                    mClaveView.setSelection(0, mClaveView.getText().toString().trim().length());
                    mClaveView.requestFocus();
                }
            }
        } catch (Exception ex) {
            mLoginView.setEnabled(true);
            // Any exception during the check re-enables the button and shows its message.
            Utils.abrirDialogoInformacion(context, "Atención!", "Ha ocurrido una excepción: " + ex.getMessage());
        }
    }

    // Devuelve true si los datos ingresados son válidos
    private boolean validaCampos(View focusView) {

        // Company and user are both checked, so both can show errors at once. The password is
        // checked only when those two are filled, and the license date only when all three are.
        boolean cancel = false;
        focusView = null;

        if (mEmpresaView.getText().toString().trim().length() <= 0) {
            mEmpresaView.setError("Debe ingresar su nro de empresa");
            focusView = mEmpresaView;
            cancel = true;
        }

        if (mUsuarioView.getText().toString().trim().length() <= 0) {
            mUsuarioView.setError("Debe ingresar su nombre de usuario");
            focusView = mUsuarioView;
            cancel = true;
        }

        if (!cancel) {
            if (mClaveView.getText().toString().trim().length() <= 0) {
                mClaveView.setError("Debe ingresar la clave de acceso");
                focusView = mClaveView;
                cancel = true;
            }
        }

        if (!cancel) {
            if (config != null) {
                // The expiry check runs only with a loaded configuration and a non-empty stored
                // date; otherwise the fields alone decide the result.
                if (config.getConfig_emp_fec_vto_licencia().trim().length() > 0) {
                    String hoy = Utils.getFechaActual("dd/MM/yyyy");
                    if (Utils.fecha1EsMayorFecha2(hoy, config.getConfig_emp_fec_vto_licencia().trim())) {
                        mMensajesView.setText("Su Licencia ha expirado el " + config.getConfig_emp_fec_vto_licencia().trim() + "!");
                        Utils.abrirDialogoInformacion(context, "Error", "Su Licencia ha expirado el " + config.getConfig_emp_fec_vto_licencia().trim() + "!");
                        cancel = true;
                    }
                }
            }
        }

        return !cancel;
    }

    private void mostrarMenuPrincipal() {
        // finish removes the login screen from the back stack, so back from the main menu does not
        // return here.
        Intent i = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The database opened in onCreate is closed here, when the activity is destroyed.
        super.onDestroy();
        finish();
        db.db_close();
    }

    @Override
    protected void onStop() {
        // The activity finishes whenever it stops being visible, including when another activity,
        // such as the preferences screen, is started over it.
        finish();
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The empty override replaces the default back behavior, so the back key does nothing; the
     * exit button is the way out.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onResume() {

        // Addresses are re-read on every resume, so preference changes apply to the next request
        // without recreating the activity.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        ip_autenticacion = pref.getString("ip_autenticacion", "auth.example");
        puerto_autenticacion = pref.getString("puerto_autenticacion", "80");
        ip_datos = pref.getString("ip_datos", "");
        puerto_datos = pref.getString("puerto_datos", "80");

        super.onResume();
    }

    private void salir() {
        try {
            // finishAffinity closes this activity and any activities below it in the same task
            // that share its affinity; any exception is ignored.
            finishAffinity();
        }
        catch(Exception e) {

        }
    }

    /**
     * Background task that validates the user against the company's SOAP login service. It is
     * created and executed on the main thread, and onPreExecute shows a dialog that
     * onProgressUpdate relabels. doInBackground returns an empty string on success or an error
     * text otherwise, and onPostExecute uses that string to choose between opening the menu and
     * showing the error.
     */
    public class HttpAsyncTaskKepler extends AsyncTask<String, String, String> {
        ProgressDialog mProgressDialog;
        String mEmpDes = "";
        String mEmpLicencia = "";
        String mEmpVencimiento = "";
        String mEmpUrlWs = "";
        String mEmpPuerto = "";
        String mNombreArchivo = "";
        String mModificaPrecios = "";

        /**
         * The constructor disables the company field and writes the outer mUrlImagen field, so it
         * affects the URL that doInBackground reads. The logo file name is the license number plus
         * .png.
         */
        HttpAsyncTaskKepler(String emp_licencia, String emp_des, String emp_vencimiento, String emp_url_ws, String emp_puerto, String urlImagen, String modifica_precios) {
            mEmpresaView.setEnabled(false);
            mEmpDes = emp_des;
            mEmpLicencia = emp_licencia;
            mEmpVencimiento = emp_vencimiento;
            mEmpUrlWs = emp_url_ws;
            mEmpPuerto = emp_puerto;
            mUrlImagen = urlImagen;
            mNombreArchivo = mEmpLicencia + ".png";
            mModificaPrecios = modifica_precios;

            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        @Override
        protected String doInBackground(String... params) {

            // The logo request is only queued, not awaited, so it runs alongside the SOAP call.
            // Its callback saves the bitmap to internal storage, shows it, and stores the file URI
            // in the configuration.
            if (mUrlImagen.trim().length() > 0) {
                this.publishProgress("Descargando logo de empresa, espere por favor..." + mNombreArchivo);

                //******************************************************************
                //logo de empresa
                VolleySingleton.getInstance(context).addToRequestQueue(new ImageRequest(mUrlImagen, new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        try {
                            Uri mUri = Utils.guardarImagenEnAlmacenamientoInterno(context, response, mNombreArchivo);
                            mLogoOpcionalView.setImageBitmap(response);
                            // The UPDATE has no WHERE clause, so it sets the image path on every
                            // row of the config table.
                            db.config_actualizar_imagen("UPDATE config SET config_emp_img_url = " + DatabaseUtils.sqlEscapeString(mUri.toString()));
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            Log.d("Logo: ", e.getMessage());
                        }
                    }
                }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                }));
                //******************************************************************
            }

            // The progress text is sent to onProgressUpdate, which replaces the dialog message on
            // the main thread.
            publishProgress("Validando usuario de WebService, espere por favor... Estableciendo conexión con WSKepler.");

            // The request is a loginRequest element wrapping a Login element with user and pass
            // children; both use an empty namespace.
            SoapObject request = new SoapObject("", "loginRequest");
            SoapObject item = new SoapObject("", "Login");

            PropertyInfo usuario = new PropertyInfo();
            usuario.setName("user");
            // The user name and password are read from the form fields and trimmed before they are
            // sent.
            usuario.setValue(mUsuarioView.getText().toString().trim());
            usuario.setType(mUsuarioView.getText().toString().trim().getClass());

            PropertyInfo pass = new PropertyInfo();
            pass.setName("pass");
            pass.setValue(mClaveView.getText().toString().trim());
            pass.setType(mClaveView.getText().toString().getClass());

            item.addProperty(usuario);
            item.addProperty(pass);
            request.addSoapObject(item);

            // Both the namespace and the endpoint are built from the company host and port with a
            // /WSlogin path.
            String WSLOGIN_NAMESPACE = "http://" + mEmpUrlWs + ":" + mEmpPuerto + "/WSlogin";
            SAPSerializationEnvelope envelope = new SAPSerializationEnvelope(SoapEnvelope.VER11, WSLOGIN_NAMESPACE);
            // implicitTypes leaves out xsi:type attributes and disabling adornments leaves out
            // id/root attributes, keeping the XML plain; the envelope namespace is set explicitly
            // to the SOAP 1.1 one.
            envelope.implicitTypes = true;
            envelope.dotNet = false;
            envelope.setAddAdornments(false);

            envelope.env = "http://schemas.xmlsoap.org/soap/envelope/";
            envelope.setOutputSoapObject(request);
            String WSLOGIN_URL = "http://" + mEmpUrlWs + ":" + mEmpPuerto + "/WSlogin";
            // The timeout is 1200000 ms, which is 20 minutes, and the connection bypasses any
            // system proxy.
            HttpTransportSE ht = new HttpTransportSE(Proxy.NO_PROXY, WSLOGIN_URL, 1200000);
            ht.debug = true;

            String result;
            try {
                List<HeaderProperty> headerPropertyArrayList = new ArrayList<HeaderProperty>();
                // A Connection: close header asks the server to drop the connection after the
                // reply.
                headerPropertyArrayList.add(new HeaderProperty("Connection", "close"));
                ht.debug = true;
                // The SOAP action is "login"; debug mode keeps the raw reply in responseDump for
                // logging.
                ht.call("login", envelope, headerPropertyArrayList);
                Log.d("Login: ", ht.responseDump);

                // The reply is read as a vector: element 0 "1" means success, and element 1 is
                // then an object with k_name. Otherwise element 1 is the error text. A reply with
                // a single element throws here, and the exception becomes the send-error message.
                Vector r = (Vector) envelope.getResponse();
                if (r.size() > 0) {
                    String ok = r.get(0).toString().trim();
                    if (ok.equalsIgnoreCase("1")) {
                        SoapObject primitive = (SoapObject) r.get(1);

                        String mUsuario_Cli_Ide = "0";
                        Integer mUsuario_Punto = 0;
                        Integer mUsuario_Dep_Cod = 1;
                        String mUsuario_modif_precios = mModificaPrecios;
                        String mUsuario_ing_bultos = "";
                        String mUsuario_ing_unidades = "";

                        String mUsuario_ing_sincargo = "";
                        String mUsuario_ing_dto = "";
                        String mUsuario_ing_cobros = "";

                        String mUsuario_ver_codbar = "";
                        String mUsuario_ver_stock = "";

                        String mUsuario_imprime = "";

                        String mUsuario_sinc_auto = "";
                        String mUsuario_alta_clientes = "";

                        String mUsuario_sinc_mnu_dir_entrega = "";

                        // This row replaces the registration placeholder with the typed user, the
                        // typed password and the service's k_name; from then on validarClave
                        // checks the password locally.
                        Configuracion c = new Configuracion(mUsuarioView.getText().toString().trim(), mClaveView.getText().toString().trim(), primitive.getProperty("k_name").toString().trim(), "", mUsuario_Punto, mUsuario_Dep_Cod, mUsuario_Cli_Ide, mEmpUrlWs, Utils.aEntero(mEmpPuerto), mEmpUrlWs, Utils.aEntero(mEmpPuerto), mUsuario_modif_precios, mUsuario_ing_bultos, mUsuario_ing_unidades, mUsuario_ing_sincargo, mUsuario_ing_dto, mUsuario_ing_cobros, mUsuario_ver_codbar, mUsuario_ver_stock, mUsuario_imprime, mUsuario_sinc_auto, mUsuario_alta_clientes, mUsuario_sinc_mnu_dir_entrega);

                        try {
                            db.config_usuario(c);
                            // An empty result is the success signal that onPostExecute looks for.
                            result = "";
                        } catch (Exception e) {
                            result = e.getMessage();
                        }
                    } else {
                        result = r.get(1).toString();
                    }
                } else {
                    // An empty vector is reported as a parse error.
                    result = "Error al parsear respuesta de WSKepler.";
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = "Error al enviar solicitud de validación de usuario: " + e.getMessage();
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is created before doInBackground starts, which onProgressUpdate depends
            // on, since it calls setMessage without a null check.
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("Validando usuario de WebService, espere por favor...");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.show();
            mProgressDialog.setMessage("Validando usuario de WebService, espere por favor...");
        }

        @Override
        protected void onPostExecute(final String success) {

            // The dialog is cancelled only if it is still showing, so a dialog that is already
            // gone causes no error.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.cancel();
            }

            // An empty string opens the main menu; any other text re-enables the button and shows
            // the message both on screen and in a dialog.
            if (success.trim().length() <= 0) {
                mostrarMenuPrincipal();
            } else {

                mLoginView.setEnabled(true);
                mMensajesView.setText(success.trim());
                Utils.mostrarDialogoMensaje(context, "Error de Autenticación", success.trim());

                mAuthTaskKepler = null;
            }
        }

        @Override
        protected void onCancelled() {
            // A cancelled task clears the task reference, re-enables login and closes the dialog,
            // just as a failure does.
            mAuthTaskKepler = null;
            mLoginView.setEnabled(true);
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.cancel();
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Only the first progress value is shown as the dialog message.
            mProgressDialog.setMessage(values[0]);
        }
    }
}
