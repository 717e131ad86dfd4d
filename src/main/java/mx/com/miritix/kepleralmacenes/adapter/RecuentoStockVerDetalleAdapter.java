/*
 * Read-only form of the detail row: each Recuento_Det becomes an item_detalle_ver_stock row with
 * quantity, code and description, and it keeps no selection state.
 */
package mx.com.miritix.kepleralmacenes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import mx.com.miritix.kepleralmacenes.R;
import mx.com.miritix.kepleralmacenes.clases.Recuento_Det;

public class RecuentoStockVerDetalleAdapter extends ArrayAdapter<Recuento_Det> {
        private Context context;

        public RecuentoStockVerDetalleAdapter(Context pcontext, ArrayList<Recuento_Det> obj) {
        super(pcontext, 0, obj);
        this.context = pcontext;

        }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Recuento_Det obj = getItem(position);
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.item_detalle_ver_stock, parent, false);
        }


        TextView item1 = (TextView) view.findViewById(R.id.item_cantidad);
        TextView item2 = (TextView) view.findViewById(R.id.item_codigo);
        TextView item3 = (TextView) view.findViewById(R.id.item_descripcion);

        // A positive bulk count takes precedence and gets the "(B)" suffix, so 2 becomes "2 (B)";
        // otherwise the unit count is shown.
        if (obj.getRed_ult_conteo_bul() >0) {
            item1.setText(obj.getRed_ult_conteo_bul() + " (B)");
        }
        else {
            item1.setText(obj.getRed_ult_conteo() + "");
        }

        // If the alternate code is empty after trimming, the row falls back to art_cod, so an
        // alternate code of "   " still shows art_cod.
        if (obj.getRed_art_cod_ing().trim().length() <= 0) {
            item2.setText(obj.getRed_art_cod() + "");
        } else {
            item2.setText(obj.getRed_art_cod_ing() + "");
        }
        item3.setText(obj.getRed_art_des());


        return view;
    }
}
