/*
 * Binds each Articulo of an array-backed list to a row inflated from item_articulo, reusing the
 * recycled view when the list passes one. getView is the only override: it looks up the row's
 * TextViews, hides linearLayout3 and fills the fields from the article's getters. Each row shows
 * code, description, unit, price, average cost, units per bulk and sync date.
 */
package mx.com.miritix.kepleralmacenes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import mx.com.miritix.kepleralmacenes.R;
import mx.com.miritix.kepleralmacenes.clases.Articulo;

public class ArticuloAdapter extends ArrayAdapter<Articulo> {
    private Context context;

    public ArticuloAdapter(Context pcontext, ArrayList<Articulo> obj) {
        super(pcontext, 0, obj);
        this.context = pcontext;

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Articulo obj = getItem(position);
        View view = convertView;
        // A row is inflated only when there is no view to reuse; attachToRoot is false because the
        // list itself adds the returned view to parent.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.item_articulo, parent, false);
        }

        TextView item1 = (TextView) view.findViewById(R.id.item_deposito);
        TextView item2 = (TextView) view.findViewById(R.id.item_sucursal);
        TextView item3 = (TextView) view.findViewById(R.id.item_3);
        TextView item4 = (TextView) view.findViewById(R.id.item_art_des);
        TextView item5 = (TextView) view.findViewById(R.id.item_stock);
        TextView item6 = (TextView) view.findViewById(R.id.item_6);
        TextView item7 = (TextView) view.findViewById(R.id.item_7);

        TextView item_unidad = (TextView) view.findViewById(R.id.item_unidad);
        TextView item_req_lotes = (TextView) view.findViewById(R.id.item_req_lotes);

        TextView item_costo_promedio = (TextView) view.findViewById(R.id.item_costo_promedio);

        LinearLayout linearLayout3 = (LinearLayout) view.findViewById(R.id.linearLayout3);
        // This is hidden on every bind, so the section never appears in article rows, whether the
        // row is new or recycled.
        linearLayout3.setVisibility(View.GONE);

        item1.setText(obj.getArt_cod()+"");
        item3.setText(obj.getArt_des());

        item_unidad.setText("Unidad de Medida: "+obj.getArt_unidad());

        // The text is cleared first so a recycled row keeps no marker from an earlier article. Lot
        // control is tested before serial control, so an article whose two flags are both not "N"
        // shows only "* Lote".
        item_req_lotes.setText("");
        if (!obj.getArt_man_lot().equalsIgnoreCase("N") ) {
            item_req_lotes.setText("* Lote");
        }
        else if (!obj.getArt_man_ser().equalsIgnoreCase("N") ) {
                item_req_lotes.setText("* Nro Serie");

        }

        item_costo_promedio.setText("Costo Promedio: "+obj.getArt_costo_promedio());

        item2.setText("SKU:"+"    ");
        item4.setText("Precio en $: "+obj.getArt_precio());
        // The stock column gets the literal "0.00" for every row; no article value is read for it.
        item5.setText("0.00");
        item6.setText("Un/Bul: "+obj.getArt_uni_x_bul());
        item7.setText(obj.getArt_fec_sinc());

        return view;
    }
}
