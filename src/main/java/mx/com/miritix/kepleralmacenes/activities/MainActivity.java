/*
 * Home screen that opens the local database, shows the stock-count, entry, exit, price-lookup and
 * sync buttons, and lists the saved counts newest first. onCreate must run inicializaControles
 * before agregaListeners and habilitaMenu, since both use the views it finds. All later database
 * calls use the handle opened here and closed in onDestroy. Each button that leaves this screen
 * goes through abrir, which finishes this activity, while a tapped count opens a dialog with its
 * lines instead of a new screen.
 */
package mx.com.miritix.kepleralmacenes.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mx.com.miritix.kepleralmacenes.R;
import mx.com.miritix.kepleralmacenes.adapter.RecuentoAdapter;
import mx.com.miritix.kepleralmacenes.adapter.RecuentoStockVerDetalleAdapter;
import mx.com.miritix.kepleralmacenes.clases.MenuPrincipal;
import mx.com.miritix.kepleralmacenes.clases.Recuento;
import mx.com.miritix.kepleralmacenes.clases.Recuento_Det;
import mx.com.miritix.kepleralmacenes.database.DataBaseHandler;
import mx.com.miritix.kepleralmacenes.utils.Constantes;
import mx.com.miritix.kepleralmacenes.utils.Utils;

public class MainActivity extends AppCompatActivity {

    private Context context;
    private DataBaseHandler db;

    private Button mRecuentoView;
    private Button mIngresoView;
    private Button mSalidaView;
    private Button mPreciosView;
    private Button mSincronizacionView;
    private ListView mRecuentosView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;

        try {
            db = new DataBaseHandler(context);
            // If opening fails only a dialog is shown, and db may then be null or unopened;
            // habilitaMenu and buscarRecuentos then report their errors through their own dialogs.
            db.db_open();
        } catch (Exception ex) {
            Utils.abrirDialogoInformacion(context, "Error", "Error al crear base de datos!");
        }

        inicializaControles();
        agregaListeners();
        habilitaMenu();
        buscarRecuentos();
    }

    private void inicializaControles() {
        mRecuentoView = (Button) findViewById(R.id.btnRecuentoStock);
        mIngresoView = (Button) findViewById(R.id.btnIngresoStock);
        mSalidaView = (Button) findViewById(R.id.btnSalidaStock);
        mPreciosView = (Button) findViewById(R.id.btnConsultaPrecios);
        mSincronizacionView = (Button) findViewById(R.id.btnSincronizacion);
        mRecuentosView = (ListView) findViewById(R.id.lvRecuentos);

        // The labels come from the same Utils.getTitulo mapping that the count screens use for
        // their titles, so the three kinds read alike everywhere.
        mRecuentoView.setText(Utils.getTitulo(Constantes.REC_TIPO_CONTEO));
        mIngresoView.setText(Utils.getTitulo(Constantes.REC_TIPO_ENTRADA));
        mSalidaView.setText(Utils.getTitulo(Constantes.REC_TIPO_SALIDA));
    }

    private void agregaListeners() {
        mRecuentoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                abrirRecuento(Constantes.REC_TIPO_CONTEO);
            }
        });
        mIngresoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                abrirRecuento(Constantes.REC_TIPO_ENTRADA);
            }
        });
        mSalidaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                abrirRecuento(Constantes.REC_TIPO_SALIDA);
            }
        });
        mPreciosView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                abrir(new Intent(context, ClearActivity.class));
            }
        });
        mSincronizacionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                abrir(new Intent(context, SincronizacionActivity.class));
            }
        });
        mRecuentosView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes RecuentoAdapter items are Recuento objects.
                abrirDialogoDetalle((Recuento) parent.getItemAtPosition(position));
            }
        });
    }

    // Muestra u oculta las opciones según el menú habilitado por la licencia
    private void habilitaMenu() {
        try {
            List<MenuPrincipal> menu = db.menu_buscar();
            // With no menu row every button keeps its layout visibility. Only the first row is
            // read; its getters return View visibility values, and the stock-count flag drives all
            // three stock buttons.
            if (menu.size() > 0) {
                mRecuentoView.setVisibility(menu.get(0).getMenu_recuento_stock());
                mIngresoView.setVisibility(menu.get(0).getMenu_recuento_stock());
                mSalidaView.setVisibility(menu.get(0).getMenu_recuento_stock());
                mPreciosView.setVisibility(menu.get(0).getMenu_precios());
            }
        } catch (Exception ex) {
            Utils.abrirDialogoInformacion(context, "Error", ex.getMessage());
        }
    }

    private void buscarRecuentos() {
        try {
            // The order clause puts the highest rec_id first, e.g. 12, 11, 10.
            ArrayList<Recuento> lista = db.recuento_buscar_todos(" ORDER BY rec_id DESC");
            mRecuentosView.setAdapter(new RecuentoAdapter(context, lista));
        } catch (Exception ex) {
            Utils.abrirDialogoInformacion(context, "Error", ex.getMessage());
        }
    }

    private void abrirRecuento(String rec_tipo) {
        // menu_habilitaControlStock returns a text of what is missing, and blank means ready. Any
        // non-blank text blocks the screen and is appended after the prompt, e.g. " Artículos"
        // gives "Debe sincronizar: Artículos".
        String msg = db.menu_habilitaControlStock();
        if (msg.trim().length() > 0) {
            Utils.abrirDialogoInformacion(context, "Atención", "Debe sincronizar:" + msg);
            return;
        }
        Intent i = new Intent(context, RecuentoStockActivity.class);
        // The chosen kind travels as the rec_tipo extra, which the opened screen reads.
        i.putExtra("rec_tipo", rec_tipo);
        abrir(i);
    }

    private void abrir(Intent i) {
        // Finishing right after starting keeps this screen off the back stack, so pressing back in
        // the opened screen does not return to this instance.
        startActivity(i);
        finish();
    }

    private void abrirDialogoDetalle(Recuento rec) {
        try {
            // The id is turned into a String by concatenation, and the empty order clause leaves
            // the lines in the order the query returns them.
            ArrayList<Recuento_Det> lista = db.recuento_buscar_detalle("" + rec.getRec_id(), rec.getRec_tipo(), "");
            View layout = View.inflate(context, R.layout.lista_generica, null);
            ListView lv = (ListView) layout.findViewById(R.id.lv);
            lv.setAdapter(new RecuentoStockVerDetalleAdapter(context, lista));
            View customTitle = View.inflate(context, R.layout.dialog_custom_title, null);
            TextView t = (TextView) customTitle.findViewById(R.id.titulo);
            // The dialog title joins the kind's title and the count date with a space.
            t.setText(Utils.getTitulo(rec.getRec_tipo()) + " " + rec.getRec_fecha());
            new AlertDialog.Builder(context)
                    .setCustomTitle(customTitle)
                    .setView(layout)
                    .setNegativeButton("Cerrar", null)
                    .create()
                    .show();
        } catch (Exception ex) {
            Utils.abrirDialogoInformacion(context, "Error", ex.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.db_close();
    }
}
