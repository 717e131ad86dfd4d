/*
 * Shows the synced articles whose description contains a filter text and hands the tapped one back
 * to the caller. onCreate reads the optional rec_tipo and art_des extras, opens the database,
 * loads every article ordered by description, keeps those that match and binds them to the list.
 * The database handle stays open until onDestroy closes it.
 */
package mx.com.miritix.kepleralmacenes.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import mx.com.miritix.kepleralmacenes.R;
import mx.com.miritix.kepleralmacenes.adapter.ArticuloAdapter;
import mx.com.miritix.kepleralmacenes.clases.Articulo;
import mx.com.miritix.kepleralmacenes.database.DataBaseHandler;
import mx.com.miritix.kepleralmacenes.utils.Utils;

/**
 * Lista de artículos sincronizados. Al tocar uno lo devuelve en el extra "articulo" con el
 * código de resultado RESULT_CANCELED, que es el que lee la pantalla que la abrió; salir sin
 * elegir devuelve RESULT_OK sin datos.
 */
public class ArticulosActivity extends AppCompatActivity {

    private Context context;
    private DataBaseHandler db;
    private ListView lv;
    String rec_tipo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articulos);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;
        // Setting the default result first means leaving through Up or the back key returns it
        // with no data; a tap overrides it.
        setResult(RESULT_OK);

        String art_des = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("rec_tipo")) {
                rec_tipo = extras.getString("rec_tipo");
            }
            if (extras.containsKey("art_des")) {
                // The filter is trimmed and upper-cased to match the upper-cased descriptions
                // below. With no art_des it stays empty, and since every string contains the empty
                // string, all articles are listed. For example " tornillo " becomes "TORNILLO" and
                // matches "Tornillo 3/8".
                art_des = extras.getString("art_des").trim().toUpperCase();
            }
        }
        setTitle(Utils.getTitulo(rec_tipo));

        lv = (ListView) findViewById(R.id.lvArticulos);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The cast relies on the adapter returning Articulo items, and putExtra only
                // accepts it because Articulo is Serializable or Parcelable.
                data.putExtra("articulo", (Articulo) parent.getItemAtPosition(position));
                setResult(RESULT_CANCELED, data);
                finish();
            }
        });

        try {
            db = new DataBaseHandler(context);
            db.db_open();
            ArrayList<Articulo> lista = new ArrayList<>();
            // The empty first argument and the order clause go straight to articulo_buscar; the
            // description filter is applied here in memory.
            for (Articulo art : db.articulo_buscar("", " ORDER BY art_des")) {
                if (art.getArt_des().toUpperCase().contains(art_des)) {
                    lista.add(art);
                }
            }
            lv.setAdapter(new ArticuloAdapter(context, lista));
        } catch (Exception ex) {
            Utils.abrirDialogoInformacion(context, "Atención", ex.getMessage());
        }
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
        if (db != null) {
            db.db_close();
        }
    }
}
