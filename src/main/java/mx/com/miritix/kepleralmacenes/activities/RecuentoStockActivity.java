/*
 * Runs one stock count of the type given by the "rec_tipo" extra. On start it reopens the local
 * count of that type still marked PENDIENTE, or inserts a new one. The user then finds an article
 * by code, barcode, description or camera scan, picks or syncs a lot if needed, and stores counted
 * units as detail lines in the local database. The branch and deposit spinners lock once the count
 * has a detail line, so every line shares one location. HttpAsyncTaskLotes pulls lots from the web
 * service into a local cache, and HttpAsyncTask sends the whole count and marks it TRANSFERIDO.
 */
package mx.com.miritix.kepleralmacenes.activities;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import mx.com.miritix.kepleralmacenes.R;
import mx.com.miritix.kepleralmacenes.adapter.LotesAdapter;
import mx.com.miritix.kepleralmacenes.clases.Articulo;
import mx.com.miritix.kepleralmacenes.clases.ArticuloLote;
import mx.com.miritix.kepleralmacenes.clases.Configuracion;
import mx.com.miritix.kepleralmacenes.clases.Deposito;
import mx.com.miritix.kepleralmacenes.clases.Recuento;
import mx.com.miritix.kepleralmacenes.clases.Recuento_Det;
import mx.com.miritix.kepleralmacenes.clases.Recuento_Det_Envio;
import mx.com.miritix.kepleralmacenes.clases.Sucursal;
import mx.com.miritix.kepleralmacenes.clases.WService;
import mx.com.miritix.kepleralmacenes.database.DataBaseHandler;
import mx.com.miritix.kepleralmacenes.utils.Constantes;
import mx.com.miritix.kepleralmacenes.utils.DatePickerFragment;
import mx.com.miritix.kepleralmacenes.utils.EventoExcepcion;
import mx.com.miritix.kepleralmacenes.utils.NetworkUtils;
import mx.com.miritix.kepleralmacenes.utils.Utils;

import org.apache.http.impl.client.DefaultHttpClient;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Much of the screen state lives in the views themselves. Views built in code and never attached
 * to the layout hold the count id, count date, article barcode and the code as typed between
 * steps.
 */
public class RecuentoStockActivity extends AppCompatActivity {

    /**
     * Request code for the camera permission prompt, matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 1;
    private Context context;
    private DataBaseHandler db;
    private Configuracion config;
    /**
     * Count type read from the intent, empty when the extra is absent. "S" makes the lot fields
     * read-only and requires the lot to exist. The value also filters the PENDIENTE lookup and
     * chooses the document codes sent by HttpAsyncTask.
     */
    String rec_tipo = "";
    private ListView lv;
    /**
     * Each task sets its own reference back to null when it finishes or is cancelled.
     */
    public HttpAsyncTask mAuthTask = null;
    public HttpAsyncTaskLotes mLotesTask = null;
    /**
     * One progress dialog is shared by both tasks. Each task's onPreExecute replaces it, so the
     * task started last owns it.
     */
    private ProgressDialog mProgressDialog;
    Spinner spDepositos, spSucursales;
    TextView tv_art_cod, tv_art_cod_ing, tv_art_cod_bar, tv_rec_fecha, tv_conteo, tv_stock_lote;
    ImageButton btn_limpiar, btn_sumar_stk, btn_fecha, btn_buscar_lote, btn_limpiar_lote, btn_sinc_lote, btn_escanear;
    /**
     * et_rec_id is created in code rather than found in the layout. It holds the current count id
     * as text, which the detail screen, delete, sync, spinner lock and line lookups all read.
     */
    EditText et_rec_id, et_art_cod_bar, et_art_des, et_lote, et_fec_vto, et_red_art_cod, et_red_ult_conteo_uni, et_red_ult_conteo_bul;
    private RelativeLayout mRelativeLayout;
    private BottomNavigationView navigation;
    LinearLayout mLinearLayoutLote;
    /**
     * Title derived from rec_tipo by Utils.getTitulo. It is also reused in the sync progress and
     * success messages.
     */
    String titulo = "";
    /**
     * Lots shown by the picker dialog. abrirDialogoLotes replaces the list on every call, and item
     * clicks index straight into it by position.
     */
    ArrayList<ArticuloLote> lista_lotes = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recuento_stock);
        mostrarActionBar();
        context = this;

        // Exceptions here are not reported. Every later step, starting with inicializaControles
        // reading config, depends on db and config having been set.
        try {
            db = new DataBaseHandler(this.context);
            db.db_open();
            config = db.config_buscar("");
        } catch (Exception e) {
        }
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if(extras != null) {
            if (extras.containsKey("rec_tipo")) {
                rec_tipo = intent.getStringExtra("rec_tipo");
            }
        }

        // The order matters. Views must exist before listeners attach, and the spinners must be
        // filled before buscarRecuento selects their positions or reads their selected items to
        // create a new count.
        titulo = Utils.getTitulo(rec_tipo);
        setTitle(titulo);
        inicializaControles();
        agregaListeners();
        buscarSucursalesDepositos();
        buscarRecuento();
    }

    /**
     * Camera scanning needs API 23 or higher; older devices only get an information dialog. If the
     * permission is missing, it is only requested; a grant does not start the scan, so the user
     * taps scan again.
     */
    private void iniciarScan() {
        //Check Android Version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (verificaPermisos()) {
                //Granted. Start camera preview
                Intent art = new Intent(context, IniciarScaneoActivity.class);
                // The scanner's result comes back in onActivityResult under RESULT_SCAN_CLIENTE.
                startActivityForResult(art, Constantes.RESULT_SCAN_CLIENTE);
            } else {
                //Request code access camera
                solicitarPermisos();
            }
        } else {
            Utils.abrirDialogoInformacion(context, "Error", "Versión de Android no soportada para scanear con cámara. Mínimo requerido: 6.0\n Intente utilizar un scanner!");
        }
    }
    private void mostrarActionBar() {
        //Configurar el action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses another screen's menu resource. Only the home and sync items are handled below.
        getMenuInflater().inflate(R.menu.menu_consultaprecios, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                irAtras();
                return true;
            case R.id.menu_sincronizacion:
                sincronizar();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds the views and sets the starting enabled state. The lot panel is visible only when the
     * configuration's special-controls flag is "S", and its inputs stay disabled until an article
     * that needs a lot is found.
     */
    private void inicializaControles() {
        navigation = (BottomNavigationView) findViewById(R.id.navigation_recuento_stock);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        mLinearLayoutLote = (LinearLayout) findViewById(R.id.linearLayoutLote);
        // These views are not in the layout. They only carry values between steps: count id, count
        // date, barcode and the code as the user typed it.
        et_rec_id = new EditText(context);
        et_red_art_cod = (EditText) findViewById(R.id.et_red_art_cod);
        et_art_cod_bar = (EditText) findViewById(R.id.et_art_cod_bar);
        et_art_des = (EditText) findViewById(R.id.et_art_des);
        et_red_ult_conteo_uni = (EditText) findViewById(R.id.et_red_ult_conteo_uni);
        et_red_ult_conteo_bul = (EditText) findViewById(R.id.et_red_ult_conteo_bul);
        et_lote = (EditText) findViewById(R.id.et_lote);
        et_fec_vto = (EditText) findViewById(R.id.et_fec_vto);
        tv_stock_lote = (TextView) findViewById(R.id.tv_stock_lote);
        tv_rec_fecha = new TextView(context);
        tv_art_cod_bar = new TextView(context);
        tv_art_cod_ing = new TextView(context);
        tv_art_cod = (TextView) findViewById(R.id.tv_art_cod);
        tv_conteo = (TextView) findViewById(R.id.tv_conteo);
        spDepositos = (Spinner) findViewById(R.id.spDepositos);
        spSucursales = (Spinner) findViewById(R.id.spSucursal);
        btn_sumar_stk = (ImageButton) findViewById(R.id.btn_sumar_stk);
        btn_limpiar = (ImageButton)findViewById(R.id.btn_limpiar);
        btn_escanear = (ImageButton)findViewById(R.id.btn_escanear);
        btn_fecha = (ImageButton)findViewById(R.id.btn_fecha);
        btn_buscar_lote = (ImageButton)findViewById(R.id.btn_buscar_lote);
        btn_limpiar_lote = (ImageButton)findViewById(R.id.btn_limpiar_lote);
        btn_sinc_lote = (ImageButton)findViewById(R.id.btn_sinc_lote);
        TextView tv_bultos = (TextView)findViewById(R.id.tvBultos);

        // The packages input and its label are always hidden. guardarLineaRecuento still reads the
        // packages text, as whatever Utils.aDouble returns for it.
        et_red_ult_conteo_bul.setVisibility(View.GONE);
        tv_bultos.setVisibility(View.GONE);

        mLinearLayoutLote.setVisibility(View.GONE);
        //Controles especiales
        if (config.getConfig_emp_controles_especiales().equalsIgnoreCase("S")) {
            mLinearLayoutLote.setVisibility(View.VISIBLE);
        }
        et_lote.setEnabled(false);
        et_fec_vto.setEnabled(false);
        btn_fecha.setEnabled(false);
        btn_buscar_lote.setEnabled(false);
        btn_limpiar_lote.setEnabled(false);
    }

    /**
     * Loads every branch from the local database, using an empty filter, then loads the deposits
     * of the branch the spinner selects first. Any database error is shown in a dialog.
     */
    private void buscarSucursalesDepositos() {
        try {
            ArrayList<Sucursal> lista_sucursales = db.sucursal_buscar("");
            ArrayAdapter<Sucursal> adapter = new ArrayAdapter<>(context, R.layout.item_spinner, lista_sucursales);
            spSucursales.setAdapter(adapter);
            // With no branches, getSelectedItem would return null. In that case deposit loading is
            // skipped and the deposit spinner keeps no adapter.
            if (spSucursales.getAdapter().getCount() > 0) {
                Sucursal suc = (Sucursal) spSucursales.getSelectedItem();
                buscarDepositos(suc);
            }
        } catch (Exception ex) {
            Utils.abrirDialogoInformacion(context, "Atención", ex.getMessage());
        }
    }

    /**
     * Fills the deposit spinner with the deposits whose branch code matches the given branch.
     * Database errors propagate to the caller as EventoExcepcion.
     */
    private void buscarDepositos(Sucursal suc) throws EventoExcepcion {
        ArrayList<Deposito> lista_depositos = db.deposito_buscar(" and dep_suc_cod like '" + suc.getSuc_cod() + "'");
        ArrayAdapter<Deposito> adapter_dep = new ArrayAdapter<>(context, R.layout.item_spinner, lista_depositos);
        spDepositos.setAdapter(adapter_dep);
    }

    /**
     * Bottom bar actions: save the current line, search articles, view the detail of the current
     * count, or delete all its lines.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_guardar:
                    guardarLineaRecuento();
                    return true;
                case R.id.navigation_buscar:
                    // The form is cleared before the search opens, so the returned article fills
                    // an empty form in onActivityResult.
                    limpiarDatosArticulo(true);
                    Intent art = new Intent(context, ArticulosActivity.class);
                    art.putExtra("prg_padre", Constantes.PRG_RECUENTO_STOCK);
                    art.putExtra("rec_tipo", rec_tipo);
                    startActivityForResult(art, Constantes.RESULT_BUSQUEDA_ARTICULOS);
                    return true;
                case R.id.navigation_detalle:
                    Intent i = new Intent(context, RecuentoStockDetalleActivity.class);
                    // The detail screen receives the count id as the text held in the hidden
                    // et_rec_id view.
                    i.putExtra("rec_id", et_rec_id.getText().toString().trim());
                    i.putExtra("rec_tipo", rec_tipo);
                    startActivity(i);
                    return true;
                // After confirmation, the current count's lines are deleted and buscarRecuento
                // reloads. If the header is still PENDIENTE, it is reopened with zero lines, so
                // the spinners unlock again.
                case R.id.navigation_eliminar:
                    //Eliminar todo el recuento
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Eliminar detalle de recuento");
                    builder.setMessage("Desea eliminar todas las lineas del detalle ?");
                    builder.setPositiveButton("Eliminar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            try {
                                db.recuento_eliminar_lineas(et_rec_id.getText().toString().trim());
                                buscarRecuento();
                            } catch (Exception ex) {
                                Utils.abrirDialogoInformacion(context, "Atención", ex.getMessage());
                            }
                        }
                    });
                    builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    return true;
            }
            return false;
        }
    };
    private void agregaListeners() {
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        spSucursales.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Deposits reload only while the branch spinner is enabled. A count that already
                // has lines keeps the deposit list it was loaded with.
                if (spSucursales.getAdapter().getCount() > 0 && spSucursales.isEnabled()) {
                    try {
                        Sucursal suc = (Sucursal) spSucursales.getSelectedItem();
                        buscarDepositos(suc);
                    } catch (Exception ex) {
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The IME Done action clears the resolved article code and then runs the lookup if code,
        // barcode or description has text. Otherwise focus moves on to the barcode field.
        // Returning false lets the keyboard keep its default handling.
        et_red_art_cod.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean action = false;
                tv_art_cod.setText("");
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (textView.isEnabled()) {
                        if(et_red_art_cod.getText().toString().trim().length() > 0 || et_art_cod_bar.getText().toString().trim().length() > 0 || et_art_des.getText().toString().trim().length() > 0) {
                            buscarLineaRecuento();
                        }
                        else
                        {
                            et_art_cod_bar.requestFocus();
                        }
                    }
                }
                return action;
            }
        });
        et_red_art_cod.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Enter on key-up, or key code 285, runs the same lookup. The event is consumed so
                // the Enter key does not also move focus.
                if (((keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) || keyCode == 285) && (et_red_art_cod.getText().toString().trim().length() > 0 || et_art_cod_bar.getText().toString().trim().length() > 0 || et_art_des.getText().toString().trim().length() > 0)) {
                    tv_art_cod.setText("");
                    buscarLineaRecuento();
                    return true;
                }
                return false;
            }
        });
        // Same rule as the code field, except that with all three fields empty, focus moves on to
        // the description field.
        et_art_cod_bar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean action = false;
                tv_art_cod.setText("");
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (textView.isEnabled()) {
                        if(et_red_art_cod.getText().toString().trim().length() > 0 || et_art_cod_bar.getText().toString().trim().length() > 0 || et_art_des.getText().toString().trim().length() > 0) {
                            buscarLineaRecuento();
                        }
                        else
                        {
                            et_art_des.requestFocus();
                        }
                    }
                }
                return action;
            }
        });
        // A description search runs on Done only. When the text is non-empty, it is uppercased,
        // single quotes are doubled so the SQL literal stays intact, and it is matched as a
        // contains pattern ordered by description.
        et_art_des.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean action = false;
                tv_art_cod.setText("");
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (textView.isEnabled()) {
                        if(et_art_des.getText().toString().trim().length() > 0) {
                            ArrayList<Articulo> lista;
                            try {
                                lista = db.articulo_buscar(" and upper(art_des) like '%" + et_art_des.getText().toString().trim().toUpperCase().replace("'", "''") + "%'", " ORDER BY art_des");
                                // Exactly one match fills the code and description and runs the
                                // normal lookup. Several matches open ArticulosActivity
                                // pre-filtered by the same text. Zero matches show a snackbar.
                                if (lista.size() == 1) {
                                    et_red_art_cod.setText(lista.get(0).getArt_cod().trim());
                                    et_art_des.setText(lista.get(0).getArt_des().trim());
                                    buscarLineaRecuento();
                                } else if (lista.size() > 1) {
                                    Intent i = new Intent(context, ArticulosActivity.class);
                                    i.putExtra("prg_padre", Constantes.PRG_RECUENTO_STOCK);
                                    i.putExtra("rec_tipo", rec_tipo);
                                    i.putExtra("art_des", et_art_des.getText().toString().trim().toUpperCase());
                                    startActivityForResult(i, Constantes.RESULT_BUSQUEDA_ARTICULOS);
                                } else {
                                    Utils.mostrarSnackBar(mRelativeLayout, "Articulo no encontrado!", false);
                                }
                            } catch (Exception ex) {
                                Utils.mostrarSnackBar(mRelativeLayout, ex.getMessage(), false);
                            }
                        }
                    }
                }
                return action;
            }
        });
        // Done on the units field saves the line directly. An empty field keeps focus there with
        // the keyboard shown.
        et_red_ult_conteo_uni.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean action = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (textView.isEnabled()) {
                        if(et_red_ult_conteo_uni.getText().toString().trim().length() > 0) {
                            guardarLineaRecuento();
                        }
                        else
                        {
                            Utils.mostrarSnackBar(mRelativeLayout, "Debe ingresar las unidades.", false);
                            et_red_ult_conteo_uni.setSelection(et_red_ult_conteo_uni.getText().toString().trim().length());
                            et_red_ult_conteo_uni.selectAll();
                            et_red_ult_conteo_uni.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(et_red_ult_conteo_uni, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }
                }
                return action;
            }
        });
        // The add button adds the units entered to the count already shown in tv_conteo and saves
        // the sum as the line's units. For example, tv_conteo "5" and units "3" parse to 5 and 3,
        // so the units field becomes "8.0" before saving.
        btn_sumar_stk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(et_red_ult_conteo_uni.getText().toString().trim().length() > 0 || et_red_ult_conteo_bul.getText().toString().trim().length() > 0) {
                    Double total = Utils.aDouble(tv_conteo.getText().toString().trim());
                    // If only the packages field has text, nothing is added and the save goes
                    // straight to validation.
                    if(et_red_ult_conteo_uni.getText().toString().trim().length() > 0)
                    {
                        total = total + Utils.aDouble(et_red_ult_conteo_uni.getText().toString().trim());
                        et_red_ult_conteo_uni.setText(""+total);
                    }
                    guardarLineaRecuento();
                }
            }
        });
        btn_limpiar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                limpiarDatosArticulo(true);
            }
        });
        btn_limpiar_lote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                limpiarDatosLote(true);
            }
        });
        // Needs a resolved article code, or text in the barcode or description field. It shows the
        // lot panel and opens the picker filled from the local lot cache, without any network
        // call.
        btn_buscar_lote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tv_art_cod.getText().toString().trim().length() > 0 || et_art_cod_bar.getText().toString().trim().length() > 0 || et_art_des.getText().toString().trim().length() > 0) {
                    mLinearLayoutLote.setVisibility(View.VISIBLE);
                    btn_buscar_lote.setEnabled(true);
                    btn_limpiar_lote.setEnabled(true);
                    abrirDialogoLotes();
                }
            }
        });
        // Refreshes the lots of the resolved article from the web service for the selected deposit
        // and branch. Passing true makes the task open the picker once the cache is written.
        btn_sinc_lote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tv_art_cod.getText().toString().trim().length() > 0 || et_art_cod_bar.getText().toString().trim().length() > 0 || et_art_des.getText().toString().trim().length() > 0) {
                    mLinearLayoutLote.setVisibility(View.VISIBLE);
                    btn_buscar_lote.setEnabled(true);
                    btn_limpiar_lote.setEnabled(true);
                    if (NetworkUtils.verificaRed(context)) {
                        Deposito dep = (Deposito) spDepositos.getSelectedItem();
                        Sucursal suc = (Sucursal) spSucursales.getSelectedItem();
                        mLotesTask = new HttpAsyncTaskLotes(config.getConfig_emp_url_ws(), "" + config.getConfig_emp_puerto_ws(), tv_art_cod.getText().toString().trim(), dep.getDep_cod(), suc.getSuc_cod(), true);
                        mLotesTask.execute();
                    } else
                        Utils.abrirDialogoInformacion(context, "Error de Conectividad", "Sin acceso a INTERNET.\nVerifique su conexión de datos o wifi!");
                }
            }
        });
        btn_escanear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iniciarScan();
            }
        });
        // A lot typed and confirmed is first looked up in the local cache. bAbrirPick false means
        // a web-service result is matched against the typed lot instead of opening the picker.
        et_lote.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean action = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (textView.isEnabled()) {
                        if(et_lote.getText().toString().trim().length() > 0) {
                            buscarLotes(tv_art_cod.getText().toString().trim(), false);
                        }
                    }
                }
                return action;
            }
        });
        et_fec_vto.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean action = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (textView.isEnabled()) {
                        if(et_fec_vto.getText().toString().trim().length() > 0) {
                            // The typed expiry is normalised with Utils.fechaStrDisplay to
                            // dd/MM/yyyy and then validated. Only a valid date is written back,
                            // and focus moves to units.
                            if(Utils.validaFecha(Utils.fechaStrDisplay(et_fec_vto.getText().toString().trim(),"dd/MM/yyyy")))
                            {
                                et_fec_vto.setText(Utils.fechaStrDisplay(et_fec_vto.getText().toString().trim(),"dd/MM/yyyy"));
                                et_red_ult_conteo_uni.setSelection(et_red_ult_conteo_uni.getText().toString().trim().length());
                                et_red_ult_conteo_uni.selectAll();
                                et_red_ult_conteo_uni.requestFocus();
                            }
                            else
                            {
                                Utils.mostrarSnackBar(mRelativeLayout, "La fecha de vencimiento NO ES válida.", false);
                                et_fec_vto.selectAll();
                                et_fec_vto.requestFocus();
                            }
                        }
                        else
                        {
                            Utils.mostrarSnackBar(mRelativeLayout, "Debe ingresar la fecha de vencimiento", false);
                            et_fec_vto.selectAll();
                            et_fec_vto.requestFocus();
                        }
                    }
                }
                return action;
            }
        });
        btn_fecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For type "S" the date button does nothing, because the expiry comes from an
                // existing lot.
                if (!rec_tipo.equalsIgnoreCase("S")) {
                    // Mostrar fragmento de selección de fecha
                    DatePickerFragment newFragment = DatePickerFragment.newInstance(new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                            // +1 ya que para Java los meses comienzan con 0=Enero
                            String fecVto = day + "/" + (month + 1) + "/" + year;
                            String fec = Utils.getFechaActual("dd/MM/yyyy");
                            // A date before today is rejected and the field keeps its previous
                            // text.
                            if (Utils.fecha1EsMayorIgualFecha2(fecVto, fec)) {
                                et_fec_vto.setText(fecVto);
                            } else {
                                Utils.mostrarSnackBar(mRelativeLayout, "La fecha de vencimiento no puede ser menor a la fecha actual!", true);
                                et_fec_vto.selectAll();
                                et_fec_vto.requestFocus();
                            }
                        }
                    });
                    newFragment.show(getSupportFragmentManager(), "datePicker");
                }
            }
        });

    }

    /**
     * Fills the form from an existing detail line. The typed code is cleared in favour of the
     * line's code in tv_art_cod, and units reset to "1" for the next entry. tv_conteo starts at
     * "0" and is replaced when the line has a positive count, and again when it has a positive
     * package count.
     */
    private void inicializaLineaDetalle(Recuento_Det linea) {

        et_red_art_cod.setEnabled(true);
        tv_art_cod.setText(""+linea.getRed_art_cod().trim());
        et_red_art_cod.setText("");
        et_art_des.setText(linea.getRed_art_des());
        tv_art_cod_bar.setText(linea.getRed_art_cod_bar());
        et_red_ult_conteo_uni.setText("1");
        tv_conteo.setText("0");
        if(linea.getRed_ult_conteo() > 0)
        {
            tv_conteo.setText(linea.getRed_ult_conteo() + "0");

        }
        et_red_ult_conteo_bul.setText("");
        if(linea.getRed_ult_conteo_bul() > 0)
        {
            et_red_ult_conteo_bul.setText(""+linea.getRed_ult_conteo_bul());
            tv_conteo.setText(linea.getRed_ult_conteo_bul() + "0");
        }
    }

    /**
     * Clears only the lot, expiry, stock and shown count, and keeps the article, so another lot of
     * the same article can be counted next. Lot entry stays disabled for type "S", where lots are
     * chosen from the picker.
     */
    private void limpiarDatosLote(boolean estado) {
        //Limpia campos de lote articulo solamente
        et_lote.setText("");
        et_fec_vto.setText("");
        tv_conteo.setText("0");
        tv_stock_lote.setText("");
        et_lote.setEnabled(!rec_tipo.equalsIgnoreCase("S"));
        et_fec_vto.setEnabled(!rec_tipo.equalsIgnoreCase("S"));
        btn_fecha.setEnabled(!rec_tipo.equalsIgnoreCase("S"));
        btn_buscar_lote.setEnabled(true);
        btn_limpiar_lote.setEnabled(true);
        if (!rec_tipo.equalsIgnoreCase("S")) {
            et_lote.selectAll();
            et_lote.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(et_lote, InputMethodManager.SHOW_IMPLICIT);
        }
    }
    /**
     * Resets the whole article form and hides the lot panel. estado true enables the units and
     * packages inputs; false leaves them disabled until a lookup enables them.
     */
    private void limpiarDatosArticulo(boolean estado) {
        //Estado: indica si inicia o limpia forzadamente
        et_red_art_cod.setEnabled(true);
        et_red_ult_conteo_uni.setEnabled(estado);
        et_red_ult_conteo_bul.setEnabled(estado);
        et_red_art_cod.setText("");
        et_art_cod_bar.setText("");
        et_art_des.setText("");
        tv_art_cod_bar.setText("");
        tv_art_cod_ing.setText("");
        tv_art_cod.setText("");

        et_red_ult_conteo_uni.setText("1");
        et_red_ult_conteo_bul.setText("");
        et_lote.setText("");
        tv_stock_lote.setText("");
        et_fec_vto.setText("");
        tv_conteo.setText("0");
        et_lote.setEnabled(false);
        et_fec_vto.setEnabled(false);
        btn_buscar_lote.setEnabled(false);
        btn_limpiar_lote.setEnabled(false);
        mLinearLayoutLote.setVisibility(View.GONE);
        //Bloquea los objetos una vez cargado el 1er detalle
        boolean bHabilitado = false;
        // The spinners are recomputed from the number of detail lines of the current count. With 0
        // lines they are enabled; after the first saved line they lock, keeping all lines in one
        // location.
        if(db.getCountRecuentoDet(" and red_rec_id = " + et_rec_id.getText().toString().trim()) <= 0)
        {
            bHabilitado = true;
        }
        spSucursales.setEnabled(bHabilitado);
        spDepositos.setEnabled(bHabilitado);
        // The add button stays off until an article lookup, lot lookup or picker selection enables
        // it.
        btn_sumar_stk.setEnabled(false);
        btn_fecha.setEnabled(false);
        et_red_art_cod.selectAll();
        et_red_art_cod.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_red_art_cod, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Reopens the PENDIENTE count of this type, or creates one. A found count restores its branch,
     * deposit, id, date and spinner lock. A new count is inserted with the current spinner
     * selections, the configured web-service user and the current timestamp.
     */
    private void buscarRecuento() {
        try
        {
            Recuento rec = db.recuento_buscar(" and rec_tipo = '" + rec_tipo.replace("'", "''") + "' and rec_estado_sinc = 'PENDIENTE'");
            if(rec != null)
            {
                // Both positions stay -1 when the stored codes are not in the spinner lists.
                int pos_suc = -1;
                int pos_dep = -1;
                for(int i=0; i < spSucursales.getAdapter().getCount(); i++)
                {
                    Sucursal obj = (Sucursal) spSucursales.getAdapter().getItem(i);
                    if(obj.getSuc_cod().trim().equalsIgnoreCase(rec.getRec_suc_cod().trim()))
                    {
                        pos_suc = i;
                        // The deposit adapter must be reloaded for the matched branch before the
                        // deposit code can be searched in it.
                        buscarDepositos(obj);
                        for(int j=0; j < spDepositos.getAdapter().getCount(); j++)
                        {
                            Deposito obj_dep = (Deposito) spDepositos.getAdapter().getItem(j);
                            if(obj_dep.getDep_cod().trim().equalsIgnoreCase(rec.getRec_dep_cod().trim()))
                            {
                                pos_dep = j;
                                break;
                            }
                        }
                        break;
                    }
                }
                spSucursales.setSelection(pos_suc);
                spDepositos.setSelection(pos_dep);
                //Bloquea los objetos una vez cargado el 1er detalle
                boolean bHabilitado = false;
                if(db.getCountRecuentoDet(" and red_rec_id = " + rec.getRec_id()) <= 0)
                {
                    bHabilitado = true;
                }
                spSucursales.setEnabled(bHabilitado);
                spDepositos.setEnabled(bHabilitado);
                et_rec_id.setText(""+rec.getRec_id());
                tv_rec_fecha.setText(rec.getRec_fecha());
                // Called after et_rec_id is set, so the spinner lock computed inside uses this
                // count's id.
                limpiarDatosArticulo(false);
                et_red_art_cod.selectAll();
                et_red_art_cod.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_red_art_cod, InputMethodManager.SHOW_FORCED);
            }
            else
            {
                //CREA NUEVO
                limpiarDatosArticulo(false);
                try {
                    String fecha = Utils.getFechaActual("dd/MM/yyyy HH:mm:ss");
                    Deposito dep = (Deposito) spDepositos.getSelectedItem();
                    Sucursal suc = (Sucursal) spSucursales.getSelectedItem();
                    // The inserted row id becomes the count id held in et_rec_id for every later
                    // line.
                    long recId = db.recuento_insertar(config.getConfig_emp_usuario_ws(), fecha, rec_tipo, dep.getDep_cod(), suc.getSuc_cod());
                    et_rec_id.setText("" + recId);
                    tv_rec_fecha.setText(fecha);
                    et_red_art_cod.setEnabled(true);
                    et_red_art_cod.selectAll();
                    et_red_art_cod.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(et_red_art_cod, InputMethodManager.SHOW_FORCED);
                }
                catch(Exception ex) {
                    // If creation fails, code entry is disabled so no line can be added without a
                    // count header.
                    et_red_art_cod.setEnabled(false);
                    Utils.mostrarSnackBar(mRelativeLayout, "Error al crear nuevo recuento!", true);
                }
            }

        }
        catch(Exception ex)
        {
            Utils.abrirDialogoInformacion(context, " Error", ex.getMessage());
        }
    }

    /**
     * Returns true only when all checks pass, stopping at the first failure. An article code must
     * be resolved. When special controls are "S" and the lot panel is visible, lot, expiry and a
     * valid expiry date are required. Units must not parse to 0.
     */
    private boolean validaDatosRecuento() {
        boolean datoValido = true;
        if (tv_art_cod.getText().toString().trim().length() <= 0) {
            datoValido = false;
            Utils.mostrarSnackBar(mRelativeLayout, "Debe ingresar el código de artículo.", false);
        }
        if(datoValido) {
            if (config.getConfig_emp_controles_especiales().equalsIgnoreCase("S") && mLinearLayoutLote.getVisibility() == View.VISIBLE) {
                if (et_lote.getText().toString().trim().length() <= 0) {
                    datoValido = false;
                    // For type "S", both the lot and the expiry come from the picker, so either
                    // one missing gives the same "select a lot" message.
                    if (rec_tipo.equalsIgnoreCase("S")) {
                        Utils.mostrarSnackBar(mRelativeLayout, "Debe seleccionar un lote", false);
                    } else {
                        Utils.mostrarSnackBar(mRelativeLayout, "Debe ingresar un lote", false);
                        et_lote.selectAll();
                        et_lote.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(et_lote, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
                if (datoValido && et_fec_vto.getText().toString().trim().length() <= 0) {
                    datoValido = false;
                    if (rec_tipo.equalsIgnoreCase("S")) {
                        Utils.mostrarSnackBar(mRelativeLayout, "Debe seleccionar un lote", false);
                    } else {
                        Utils.mostrarSnackBar(mRelativeLayout, "Debe ingresar la fecha de vto", false);
                        et_fec_vto.selectAll();
                        et_fec_vto.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(et_fec_vto, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
                //Valida formato fecha
                if (datoValido && et_fec_vto.getText().toString().trim().length() > 0) {
                    datoValido = Utils.validaFecha(et_fec_vto.getText().toString().trim());
                    if (!datoValido) {
                        Utils.mostrarSnackBar(mRelativeLayout, "Ingrese una fecha válida", false);
                        et_fec_vto.selectAll();
                        et_fec_vto.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(et_fec_vto, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }
        }
        // Empty or zero units fail here, because the value is whatever Utils.aDouble returns for
        // the field's text.
        if (datoValido && Utils.aDouble(et_red_ult_conteo_uni.getText().toString().trim()) == 0) {
            datoValido = false;
            Utils.mostrarSnackBar(mRelativeLayout, "Debe ingresar las unidades.", false);
        }
        return datoValido;
    }

    /**
     * Writes the line for the current count through recuento_actualizarLinea, passing location,
     * codes, description, units, packages, lot and expiry. A lot line then clears only the lot
     * fields, keeping the article for another lot; a line without a lot clears the whole article
     * form.
     */
    private void guardarLineaRecuento() {
        if(validaDatosRecuento()) {
            try {
                Deposito dep = (Deposito) spDepositos.getSelectedItem();
                Sucursal suc = (Sucursal) spSucursales.getSelectedItem();
                String red_rec_id = et_rec_id.getText().toString().trim();
                String red_art_cod = tv_art_cod.getText().toString();
                String red_art_cod_ing = tv_art_cod_ing.getText().toString();
                String red_art_cod_bar = tv_art_cod_bar.getText().toString();
                String red_art_des = et_art_des.getText().toString().trim();
                String red_lote = et_lote.getText().toString().trim();
                String red_fec_vto = et_fec_vto.getText().toString().trim();
                Double red_ult_conteo = Utils.aDouble(et_red_ult_conteo_uni.getText().toString());
                Double red_ult_conteo_bul = Utils.aDouble(et_red_ult_conteo_bul.getText().toString());
                db.recuento_actualizarLinea(red_rec_id, dep.getDep_cod(), suc.getSuc_cod(), red_art_cod, red_art_cod_bar, red_art_cod_ing, red_art_des, red_ult_conteo, red_ult_conteo_bul, red_lote, red_fec_vto);
                if (red_lote.trim().length() > 0) {
                    limpiarDatosLote(false);
                } else {
                    limpiarDatosArticulo(false);
                }
            } catch (Exception ex) {
                Utils.mostrarSnackBar(mRelativeLayout, ex.getMessage(), false);
            }
        }
    }

    /**
     * Resolves an article by typed code, or by barcode when the code is empty, with single quotes
     * doubled. It then either prepares units entry or lot entry. It always returns false. With
     * neither code nor barcode, it resets the shown count and sends focus to description.
     */
    private boolean buscarLineaRecuento() {

        if(et_red_art_cod.getText().toString().trim().length() > 0 || et_art_cod_bar.getText().toString().trim().length() > 0) {
            try {
                Deposito dep = (Deposito) spDepositos.getSelectedItem();
                Sucursal suc = (Sucursal) spSucursales.getSelectedItem();
                Articulo art;
                if (et_red_art_cod.getText().toString().trim().length() > 0)
                    art = db.articulo_encontrar(" and art_cod = '" + et_red_art_cod.getText().toString().trim().replace("'", "''") + "'");
                else
                    art = db.articulo_encontrar(" and arb_cod_bar = '" + et_art_cod_bar.getText().toString().trim().replace("'", "''") + "'");

                if (art != null) {
                    tv_art_cod.setText(art.getArt_cod());
                    // An article whose lot flag is anything but "N" cannot be counted when special
                    // controls are "N". Only the dialog is shown, and units and the add button
                    // stay disabled.
                    if (!art.getArt_man_lot().equalsIgnoreCase("N") && config.getConfig_emp_controles_especiales().equalsIgnoreCase("N")) {
                        Utils.abrirDialogoInformacion(context, "Atención",  "Este Articulo NO PUEDE SER PROCESADO. Requiere una Licencia con Controles Especiales.");
                    } else {
                        // Articles without lots skip the lot panel: the existing line, if any, is
                        // loaded and units become editable at once.
                        if (art.getArt_man_lot().equalsIgnoreCase("N")) {
                            //Controles especiales
                            if (config.getConfig_emp_controles_especiales().equalsIgnoreCase("S")) {
                                mLinearLayoutLote.setVisibility(View.GONE);
                            }

                            // The last argument is passed empty for articles without lots.
                            Recuento_Det linea = db.recuento_buscarLinea(Utils.aEntero(et_rec_id.getText().toString()), suc.getSuc_cod(), dep.getDep_cod(), rec_tipo, et_red_art_cod.getText().toString().trim(), et_art_cod_bar.getText().toString().trim(), et_art_des.getText().toString().trim(),"");
                            tv_conteo.setText("0");
                            if (linea != null) {
                                // The code as typed is kept in tv_art_cod_ing only when a line
                                // already exists, and is saved with that line.
                                tv_art_cod_ing.setText(et_red_art_cod.getText().toString().trim());
                                inicializaLineaDetalle(linea);
                            }
                            btn_sumar_stk.setEnabled(true);
                            et_red_ult_conteo_uni.setEnabled(true);
                            et_red_ult_conteo_uni.selectAll();
                            et_red_ult_conteo_uni.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                        } else {
                            //Obtiene lote
                            mLinearLayoutLote.setVisibility(View.VISIBLE);
                            btn_buscar_lote.setEnabled(true);
                            btn_limpiar_lote.setEnabled(true);
                            et_lote.setEnabled(true);
                            et_lote.selectAll();
                            et_lote.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                        }
                    }
                } else {
                    // The resolved code is cleared, so validation rejects a save until a valid
                    // article is found. Focus returns to whichever field was used.
                    Utils.mostrarSnackBar(mRelativeLayout, "Artículo NO ENCONTRADO!", false);
                    tv_art_cod.setText("");
                    if (et_art_cod_bar.getText().toString().length() > 0) {
                        et_art_cod_bar.selectAll();
                        et_art_cod_bar.requestFocus();
                    } else {
                        et_red_art_cod.selectAll();
                        et_red_art_cod.requestFocus();
                    }
                }
            } catch (Exception ex) {
                Utils.mostrarSnackBar(mRelativeLayout, ex.getMessage(), false);
                tv_art_cod.setText("");
                if (et_art_cod_bar.getText().toString().length() > 0) {
                    et_art_cod_bar.selectAll();
                    et_art_cod_bar.requestFocus();
                } else {
                    et_red_art_cod.selectAll();
                    et_red_art_cod.requestFocus();
                }
            }
        }
        else
        {
            tv_conteo.setText("0");
            tv_art_cod_ing.setText("");
            et_art_des.selectAll();
            et_art_des.requestFocus();
        }
        return false;
    }

    /**
     * Looks for the typed lot in the local cache for the selected deposit, branch and article. A
     * miss starts the web-service task, unless there is no network. A hit fills lot, expiry and
     * stock, shows any existing line's count and enables units.
     */
    private void buscarLotes(String art_cod, boolean bAbrirPick) {
        Deposito dep = (Deposito) spDepositos.getSelectedItem();
        Sucursal suc = (Sucursal) spSucursales.getSelectedItem();
        try {
            ArticuloLote art = db.articulolote_buscar(dep.getDep_cod(), suc.getSuc_cod(), art_cod, et_lote.getText().toString().trim());
            if (art == null) {
                //Actualiza lista de lotes con WS
                if (NetworkUtils.verificaRed(context)) {
                    mLotesTask = new HttpAsyncTaskLotes(config.getConfig_emp_url_ws(), "" + config.getConfig_emp_puerto_ws(), art_cod, dep.getDep_cod(), suc.getSuc_cod(), bAbrirPick);
                    mLotesTask.execute();
                } else {
                    Utils.abrirDialogoInformacion(context, "Error de Conectividad", "Sin acceso a INTERNET.\nVerifique su conexión de datos o wifi!");
                }
            } else {
                et_lote.setText(art.getArt_lote());
                et_fec_vto.setText(Utils.fechaStrDisplayLote(art.getArt_fec_vto(),"dd/MM/yyyy"));
                tv_stock_lote.setText(""+art.getArt_stock_ini());
                //Busca línea si corresponde
                Recuento_Det linea = db.recuento_buscarLinea(Utils.aEntero(et_rec_id.getText().toString()), suc.getSuc_cod(), dep.getDep_cod(), rec_tipo, et_red_art_cod.getText().toString().trim(), et_art_cod_bar.getText().toString().trim(), et_art_des.getText().toString().trim(),"");
                tv_conteo.setText("0");
                if (linea != null) {
                    tv_conteo.setText(""+linea.getRed_ult_conteo());
                }
                btn_sumar_stk.setEnabled(true);
                // Once a lot is loaded, its fields stay editable except for type "S".
                et_lote.setEnabled(!rec_tipo.equalsIgnoreCase("S"));
                et_fec_vto.setEnabled(!rec_tipo.equalsIgnoreCase("S"));
                btn_fecha.setEnabled(!rec_tipo.equalsIgnoreCase("S"));
                et_red_ult_conteo_uni.setEnabled(true);
                et_red_ult_conteo_uni.selectAll();
                et_red_ult_conteo_uni.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        } catch (Exception ex) {
            Utils.abrirDialogoInformacion(context, "Error", ex.getMessage());
        }
    }

    /**
     * Sends the count only when it has at least one detail line and the network check passes.
     * HttpAsyncTask reads the count id from et_rec_id when it is constructed.
     */
    private void sincronizar() {
        //Sincroniza solo si el recuento tiene detalle
        if(db.getCountRecuentoDet(" and red_rec_id = " + et_rec_id.getText().toString().trim()) > 0) {
            if (NetworkUtils.verificaRed(context)) {
                mAuthTask = new HttpAsyncTask(config.getConfig_emp_url_ws(), "" + config.getConfig_emp_puerto_ws());
                mAuthTask.execute();
            } else
                Utils.abrirDialogoInformacion(context, "Error de Conectividad", "Sin acceso a INTERNET.\nVerifique su conexión de datos o wifi!");
        }
        else
            Utils.abrirDialogoInformacion(context, "Atención", "Debe ingresar el detalle del recuento!");
    }

    /**
     * Starts MainActivity and finishes, so back never returns to a previous instance of this
     * screen.
     */
    private void irAtras() {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
        // The database opened in onCreate is closed here, after the activity has finished.
        db.db_close();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        irAtras();
    }

    /**
     * Article search returns the chosen article in the "articulo" extra. It refills code and
     * description and reruns the lookup.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The child activities return their data with RESULT_CANCELED.
        if (requestCode == Constantes.RESULT_BUSQUEDA_ARTICULOS && resultCode == RESULT_CANCELED) {
            Articulo art = (Articulo) data.getExtras().get("articulo");
            if (art != null) {
                et_red_art_cod.setText(art.getArt_cod().trim());
                et_art_des.setText(art.getArt_des().trim());
                buscarLineaRecuento();
            }
        } else if (requestCode == Constantes.RESULT_SCAN_CLIENTE && resultCode == RESULT_CANCELED) {
            // The scanner returns "codigo" and "tipo" extras. PDF_417 codes are rejected for
            // articles. Other codes go through Utils.decodificaCodigo, and only a "codigo" entry
            // in the result fills the barcode field and runs the lookup. An empty map does
            // nothing.
            String codigo = (String) data.getExtras().get("codigo");
            String tipo = (String) data.getExtras().get("tipo");
            if (tipo.equalsIgnoreCase("PDF_417")) {
                Utils.mostrarSnackBar(mRelativeLayout, "Código de Barras no Válido para articulos", true);
            } else {
                HashMap<String, String> hm = Utils.decodificaCodigo(tipo, codigo);
                if (hm.size() > 0) {
                    if(hm.containsKey("codigo"))
                    {
                        et_art_cod_bar.setText(""+hm.get("codigo"));
                        buscarLineaRecuento();
                    }
                    else
                    {
                        et_red_art_cod.selectAll();
                        et_red_art_cod.requestFocus();
                    }
                }
            }
        } else if (requestCode == Constantes.RESULT_SCAN_CLIENTE && resultCode == RESULT_OK) {
            Utils.mostrarSnackBar(mRelativeLayout, "Error al leer código de barras!", false);
        }
    }

    /**
     * True only when the camera permission is currently granted.
     */
    private boolean verificaPermisos() {
        return (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    private void solicitarPermisos() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
    }
    /**
     * A grant does nothing further. A denial shows a toast, and when the system says a rationale
     * should be shown, a dialog offers to ask for the permission again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (grantResults.length > 0) {
                    boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (!cameraAccepted) {
                        Toast.makeText(getApplicationContext(), "Ud. no tiene permisos para scanear códigos de barras!", Toast.LENGTH_LONG).show();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                                new AlertDialog.Builder(context)
                                        .setMessage("Permite a Stock Movil acceder a la camara para scanear Código de Barras?")
                                        .setPositiveButton("Permitir", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                                                }
                                            }
                                        })
                                        .setNegativeButton("Denegar", null)
                                        .create()
                                        .show();
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Shows the cached lots for the selected location and resolved article, using LotesAdapter.
     * Outside taps do not close the dialog. "Cerrar" enables manual lot entry except for type "S"
     * and clears the stock. Tapping a lot fills lot, expiry and stock. Both paths enable units and
     * focus them.
     */
    private void abrirDialogoLotes() {
        lista_lotes = new ArrayList<>();
        try {
            Deposito dep = (Deposito) spDepositos.getSelectedItem();
            Sucursal suc = (Sucursal) spSucursales.getSelectedItem();
            // The list comes only from the local cache. To refresh it first, the sync button runs
            // HttpAsyncTaskLotes with the picker flag set.
            lista_lotes = db.articulolote_buscar_lotes(dep.getDep_cod(), suc.getSuc_cod(), tv_art_cod.getText().toString().trim());
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.lista_generica, null);
            View customTitle = View.inflate(context, R.layout.dialog_custom_title, null);
            TextView body = (TextView) customTitle.findViewById(R.id.titulo);
            body.setText("Lotes Disponibles");
            ListView lv = (ListView) layout.findViewById(R.id.lv);
            LotesAdapter adapter = new LotesAdapter(context, lista_lotes);
            lv.setAdapter(adapter);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCustomTitle(customTitle);
            builder.setView(layout);
            builder.setPositiveButton("Cerrar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    btn_sumar_stk.setEnabled(true);
                    btn_buscar_lote.setEnabled(true);
                    btn_limpiar_lote.setEnabled(true);
                    et_lote.setEnabled(!rec_tipo.equalsIgnoreCase("S"));
                    et_fec_vto.setEnabled(!rec_tipo.equalsIgnoreCase("S"));
                    btn_fecha.setEnabled(!rec_tipo.equalsIgnoreCase("S"));
                    tv_stock_lote.setText("");
                    et_red_ult_conteo_uni.setEnabled(true);
                    et_red_ult_conteo_uni.selectAll();
                    et_red_ult_conteo_uni.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            //Configura evento para que pueda cambiar el ingreso al tocar el lote indicado
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The dialog is cancelled before the fields are filled, so its Cerrar handler
                    // does not run on this path.
                    if (lista_lotes.size() > 0) {
                        dialog.cancel();
                        ArticuloLote artLote = lista_lotes.get(position);
                        if (artLote != null) {
                            btn_sumar_stk.setEnabled(true);
                            btn_buscar_lote.setEnabled(true);
                            btn_limpiar_lote.setEnabled(true);
                            et_lote.setText(artLote.getArt_lote());
                            et_fec_vto.setText(Utils.fechaStrDisplayLote(artLote.getArt_fec_vto().trim(),"dd/MM/yyyy"));
                            tv_stock_lote.setText(""+artLote.getArt_stock_ini());
                        } else {
                            btn_sumar_stk.setEnabled(true);
                            btn_buscar_lote.setEnabled(true);
                            btn_limpiar_lote.setEnabled(true);
                            et_lote.setEnabled(true);
                            et_fec_vto.setEnabled(true);
                            btn_fecha.setEnabled(true);
                            et_lote.setText("");
                            et_fec_vto.setText("");
                            tv_stock_lote.setText("");
                        }
                        et_red_ult_conteo_uni.setEnabled(true);
                        et_red_ult_conteo_uni.selectAll();
                        et_red_ult_conteo_uni.requestFocus();
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }
                }
            });
        } catch (Exception ex) {
            Utils.mostrarDialogo(context, "Búsqueda de Lotes", ex.getMessage());
        }
    }

    /**
     * Fetches the lots of one article for one deposit and branch, and writes them to the local lot
     * cache. sUrl and sPuerto are stored, but the request itself is built from config. bAbrirPick
     * chooses between opening the picker and matching the typed lot afterwards.
     */
    public class HttpAsyncTaskLotes extends AsyncTask<String, String, String> {
        String sUrl, sPuerto, sArtCod, sDepCod, sSucCod;
        ArrayList<ArticuloLote> lista = new ArrayList<>();
        boolean bAbrirPick = true;
        HttpAsyncTaskLotes (String url, String puerto, String art_cod, String dep_cod, String suc_cod, boolean abrir_pick) {
            sUrl = url;
            sPuerto = puerto;
            sArtCod = art_cod;
            sDepCod = dep_cod;
            sSucCod = suc_cod;
            bAbrirPick = abrir_pick;
        }
        @Override
        protected String doInBackground(String... params) {
            String result = "";
            try {
                publishProgress("BUSCANDO LOTES, espere por favor... \nEstableciendo conexión con WSCentral.");
                Vector r = WService.solicitarStockLotes(config, sArtCod, sDepCod, sSucCod);
                publishProgress("BUSCANDO LOTES, espere por favor... \nProcesando respuesta.");
                if (r.size() > 0) {
                    Integer ok = Integer.parseInt(r.get(0).toString().trim());
                    if (ok <= 0) {
                        result = r.get(1).toString();
                    } else {
                        Integer invAux = Integer.parseInt(r.get(1).toString().trim());
                        if (invAux > 0) {
                            // Lots are parsed only when element 2 is a SoapObject. Example: status
                            // "1", count "2" and two SoapObjects parse into two lots.
                            // SoapPrimitive elements in the tail are skipped.
                            if (r.get(2) instanceof SoapObject) {
                                for (int i = 2; i < r.size(); i++) {
                                    try {
                                        if (r.get(i) instanceof SoapPrimitive) {
                                            continue;
                                        }
                                        SoapObject object = (SoapObject) r.get(i);
                                        ArticuloLote c = new ArticuloLote().getLote(object);
                                        if (c != null) {
                                            lista.add(c);
                                        }
                                    } catch (Exception ex) {
                                        // A failing element records its message but the loop
                                        // continues. The lots that did parse are still cached, and
                                        // onPostExecute shows the message.
                                        result = ex.getMessage();
                                    }
                                }
                                try {
                                    publishProgress("BUSCANDO LOTES, espere por favor... \nActualizando datos locales.");
                                    // The cache is written for the deposit, branch and article, so
                                    // onPostExecute and abrirDialogoLotes can read the lots back
                                    // locally.
                                    db.articulolote_insertar(sDepCod, sSucCod, sArtCod, lista);
                                } catch (Exception ex) {
                                    result = ex.getMessage();
                                }
                            }
                        }
                    }
                } else {
                    result = "No se recibió respuesta del webservice!";
                }
            } catch (Exception ex) {
                result = "(Excepción) Recuento NO Enviado!" + ex.getMessage();
            }
            return result;
        }
        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("BUSCANDO LOTES, espere por favor...");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mLotesTask = null;
                    dialog.dismiss();
                }
            });
            mProgressDialog.show();
        }

        @Override
        protected void onPostExecute(final String success) {

            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.cancel();
            }
            if (success.trim().length() <= 0) {
                if (lista.size() <= 0) {
                    Utils.mostrarDialogo(context, "Búsqueda de Lotes", "No se encontraron Lotes disponibles para este artículo");
                } else {
                    if (bAbrirPick) {
                        abrirDialogoLotes();
                    } else {
                        try {
                            ArticuloLote art = db.articulolote_buscar(sDepCod, sSucCod, sArtCod, et_lote.getText().toString().trim());
                            // Only type "S" refuses a lot that is absent from the cache.
                            if(rec_tipo.equalsIgnoreCase("S") && art == null)
                            {
                                Utils.abrirDialogoInformacion(context, "Error", "Lote NO EXISTENTE");
                            } else if (art == null) {
                                Utils.mostrarSnackBar(mRelativeLayout, "Lote NO EXISTENTE. Se dará de alta.", false);
                                //Limpia datos
                                et_fec_vto.setText("");
                                tv_stock_lote.setText("");
                                //Busca línea si corresponde
                                Recuento_Det linea = db.recuento_buscarLinea(Utils.aEntero(et_rec_id.getText().toString()), sSucCod, sDepCod, rec_tipo, sArtCod, et_art_cod_bar.getText().toString().trim(), et_art_des.getText().toString().trim(),"");
                                tv_conteo.setText("0");
                                if (linea != null) {
                                    tv_conteo.setText(""+linea.getRed_ult_conteo());
                                }
                                btn_sumar_stk.setEnabled(true);
                                et_red_ult_conteo_uni.setEnabled(true);
                                et_fec_vto.setEnabled(true);
                                et_fec_vto.selectAll();
                                et_fec_vto.requestFocus();
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                            } else {
                                et_lote.setText(art.getArt_lote());
                                et_fec_vto.setText(Utils.fechaStrDisplayLote(art.getArt_fec_vto(),"dd/MM/yyyy"));
                                tv_stock_lote.setText(""+art.getArt_stock_ini());
                                //Busca línea si corresponde
                                Recuento_Det linea = db.recuento_buscarLinea(Utils.aEntero(et_rec_id.getText().toString()), sSucCod, sDepCod, rec_tipo, sArtCod, et_art_cod_bar.getText().toString().trim(), et_art_des.getText().toString().trim(),"");
                                tv_conteo.setText("0");
                                if (linea != null) {
                                    tv_conteo.setText(""+linea.getRed_ult_conteo());
                                }
                                btn_sumar_stk.setEnabled(true);
                                et_lote.setEnabled(!rec_tipo.equalsIgnoreCase("S"));
                                et_fec_vto.setEnabled(!rec_tipo.equalsIgnoreCase("S"));
                                btn_fecha.setEnabled(!rec_tipo.equalsIgnoreCase("S"));
                                et_red_ult_conteo_uni.setEnabled(true);
                                et_red_ult_conteo_uni.selectAll();
                                et_red_ult_conteo_uni.requestFocus();
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                            }
                        } catch (Exception ex) {
                            Utils.abrirDialogoInformacion(context, "Error al buscar Lote", ex.getMessage());
                        }
                    }
                }
            } else {
                Utils.mostrarDialogo(context, "Búsqueda de Lotes", success);
            }
            // Cleared on every completion path, so a later lot lookup starts a fresh task.
            mLotesTask = null;
        }

        @Override
        protected void onCancelled() {
            mLotesTask = null;
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.cancel();
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            mProgressDialog.setMessage(values[0]);
        }
    }
    /**
     * Sends the current count's lines to the web service as one document. The count id is copied
     * from et_rec_id when the task is built on the UI thread, and doInBackground uses that copy.
     * sDoc and sFolio receive the document number and folio for the success message.
     */
    public class HttpAsyncTask extends AsyncTask<String, String, String> {
        DefaultHttpClient httpClient;
        String sUrl,sPuerto, sDoc, sFolio, sRecId;
        HttpAsyncTask (String url, String puerto) {
            sUrl = url;
            sPuerto = puerto;
            sDoc = "";
            sFolio = "";
            sRecId = et_rec_id.getText().toString();
        }
        @Override
        protected String doInBackground(String... params) {
            String result = "";
            try {
                publishProgress("ALTA DE " + titulo + ", espere por favor...\nEstableciendo conexión con WSCentral.");
                ArrayList<Recuento_Det_Envio> recuento = db.recuento_buscar_detalle_envio(sRecId, rec_tipo);
                if (recuento.size() > 0) {
                    // Codes sent with the document by count type: "I" sends A, 20, 02; "S" sends
                    // D, 05, 01; any other type keeps the defaults A, 45, 01. genero is "N" for
                    // every type.
                    String genero, naturaleza, grupo, tipo;
                    genero = "N";
                    naturaleza = "A";
                    grupo="45";
                    tipo="01";
                    if (rec_tipo.equalsIgnoreCase("I")) {
                        naturaleza = "A";
                        grupo = "20";
                        tipo = "02";
                    } else if (rec_tipo.equalsIgnoreCase("S")) {
                        naturaleza = "D";
                        grupo = "05";
                        tipo = "01";
                    }
                    publishProgress("ALTA DE " + titulo + ", espere por favor...\nEstableciendo conexión con WSCentral ... "+naturaleza);
                    Vector r = WService.nuevoDocumentoRecuento(config,recuento, recuento.get(0).getRed_suc_cod(), recuento.get(0).getRed_dep_cod(), genero, naturaleza, grupo, tipo, "1");
                    publishProgress("ALTA DE " + titulo + ", espere por favor...\nProcesando respuesta.");
                    if (r.size() > 0) {
                        // Success requires element 0 to be a SoapPrimitive equal to "1", with the
                        // document in element 2 and the folio in element 3. For any other status,
                        // element 1 holds the error text.
                        if (r.get(0) instanceof SoapPrimitive) {

                            if (r.get(0).toString().equalsIgnoreCase("1")) {
                                sDoc = r.get(2).toString();
                                sFolio = r.get(3).toString();
                                //Actualiza estado a transferido
                                try {
                                    // If the local update fails here, the user is told that the
                                    // document was received but the count stays PENDIENTE.
                                    db.recuento_finalizar(" and rec_id = " + sRecId + " and rec_tipo = '"+rec_tipo.replace("'", "''")+"'", "TRANSFERIDO", sDoc, sFolio, Utils.getStrFechaActual("dd/MM/yyyy HH:mm:ss"));
                                } catch (EventoExcepcion eventoExcepcion) {
                                    result = "Documento " + sDoc + "-" + sFolio + " recibido, pero el recuento NO se pudo marcar TRANSFERIDO: " + eventoExcepcion.getMessage();
                                }
                            } else {
                                result = "Error al enviar Documento: " + r.get(1).toString() + " Recuento NO Transferido.";
                            }
                        } else {
                            result = "No se ha podido parsear la respuesta del webservice!";
                        }
                    } else {
                        result = "No se recibió respuesta del webservice!";
                    }
                }
                else
                {
                    result = "Recuento No Encontrado. Envio Cancelado!";
                }
            } catch (Exception ex) {
                result = "(Excepción) Recuento NO Enviado!" + ex.getMessage();
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("ALTA DE " + titulo + ", espere por favor...");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancel(true);
                    mAuthTask = null;
                    dialog.dismiss();
                }
            });
            mProgressDialog.show();
        }

        @Override
        protected void onPostExecute(final String success) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.cancel();
            }
            if (success.trim().length() <= 0) {
                View customTitle = View.inflate(context, R.layout.dialog_custom_title, null);
                TextView body = (TextView) customTitle.findViewById(R.id.titulo);
                body.setText("Envío de RECUENTO");
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCustomTitle(customTitle);
                builder.setMessage(titulo + " dado de alta satisfactoriamente: " + sDoc + "-" + sFolio);
                builder.setPositiveButton("Cerrar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        //Crea nuevo
                        buscarRecuento();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                Utils.mostrarDialogo(context, "Envío de RECUENTO", success);
            }
            mAuthTask = null;
        }
        @Override
        protected void onCancelled() {
            // Runs after cancel(true). It clears the reference and closes the progress dialog if
            // it is still showing.
            mAuthTask = null;
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.cancel();
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            mProgressDialog.setMessage(values[0]);
        }
    }

}
