/*
 * Lists the lines of one saved count and deletes the ones the user marks. The rec_id and rec_tipo
 * extras select the count, and the adapter records marked lines in its static
 * lista_lineas_seleccionadas. eliminarLineas reads that shared list to confirm and build the
 * delete, after which buscarDetalle reloads the lines and empties the list. The database handle
 * opened in onCreate is used by both and closed in onDestroy.
 */
package mx.com.miritix.kepleralmacenes.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import mx.com.miritix.kepleralmacenes.R;
import mx.com.miritix.kepleralmacenes.adapter.RecuentoStockDetalleAdapter;
import mx.com.miritix.kepleralmacenes.database.DataBaseHandler;
import mx.com.miritix.kepleralmacenes.utils.Utils;

/**
 * Detalle del recuento rec_id: lista sus lineas y elimina las marcadas, previa confirmación.
 */
public class RecuentoStockDetalleActivity extends AppCompatActivity {

    private Context context;
    private DataBaseHandler db;
    private ListView lv;
    String rec_id = "";
    String rec_tipo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recuento_stock_detalle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing extras fall back to empty strings, which are passed unchanged to the
            // queries.
            rec_id = extras.getString("rec_id", "");
            rec_tipo = extras.getString("rec_tipo", "");
        }
        setTitle("Detalle " + Utils.getTitulo(rec_tipo));

        lv = (ListView) findViewById(R.id.lvDetalle);
        Button mEliminarView = (Button) findViewById(R.id.btnEliminarLineas);
        mEliminarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eliminarLineas();
            }
        });

        try {
            db = new DataBaseHandler(context);
            db.db_open();
        } catch (Exception ex) {
            Utils.abrirDialogoInformacion(context, "Error", "Error al crear base de datos!");
        }
        // This runs even if the open failed; the query's exception is then shown by
        // buscarDetalle's own dialog.
        buscarDetalle();
    }

    private void buscarDetalle() {
        // The selection list is static and outlives each adapter, so it is cleared before a new
        // adapter is bound; otherwise marks from an earlier load or a finished delete would still
        // count.
        RecuentoStockDetalleAdapter.lista_lineas_seleccionadas.clear();
        try {
            lv.setAdapter(new RecuentoStockDetalleAdapter(context, db.recuento_buscar_detalle(rec_id, rec_tipo, " ORDER BY red_id")));
        } catch (Exception ex) {
            Utils.abrirDialogoInformacion(context, "Atención", ex.getMessage());
        }
    }

    private void eliminarLineas() {
        // With nothing marked the user only sees a message and no dialog opens.
        if (RecuentoStockDetalleAdapter.lista_lineas_seleccionadas.size() <= 0) {
            Utils.abrirDialogoInformacion(context, "Atención", "Debe seleccionar las lineas a eliminar!");
            return;
        }
        View customTitle = View.inflate(context, R.layout.dialog_custom_title, null);
        TextView t = (TextView) customTitle.findViewById(R.id.titulo);
        t.setText("Eliminar lineas");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCustomTitle(customTitle);
        // The count is the size of the shared list when the dialog is built, e.g. 3 marked lines
        // give "Desea eliminar las 3 lineas seleccionadas ?".
        builder.setMessage("Desea eliminar las " + RecuentoStockDetalleAdapter.lista_lineas_seleccionadas.size() + " lineas seleccionadas ?");
        builder.setNegativeButton("Cancelar", null);
        builder.setPositiveButton("Eliminar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                try {
                    // The marked entries are joined with commas into one argument, e.g. entries 4
                    // and 9 become "4,9".
                    db.recuento_eliminar_lineas(rec_id, rec_tipo, TextUtils.join(",", RecuentoStockDetalleAdapter.lista_lineas_seleccionadas));
                } catch (Exception ex) {
                    Utils.abrirDialogoInformacion(context, "Atención", ex.getMessage());
                }
                // This reloads whether or not the delete threw, so the list and the cleared
                // selection match the database afterwards.
                buscarDetalle();
            }
        });
        builder.create().show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.db_close();
    }
}
