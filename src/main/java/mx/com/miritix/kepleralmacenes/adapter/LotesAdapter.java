/*
 * Fills one item_lote row for each ArticuloLote of an array-backed list with its lot number,
 * formatted expiry date and initial stock, reusing a recycled view when one is passed.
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
import mx.com.miritix.kepleralmacenes.clases.ArticuloLote;
import mx.com.miritix.kepleralmacenes.utils.Utils;

public class LotesAdapter  extends ArrayAdapter<ArticuloLote> {
    private Context context;

    public LotesAdapter(Context pcontext, ArrayList<ArticuloLote> obj) {
        super(pcontext, 0, obj);
        this.context = pcontext;

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticuloLote obj = getItem(position);
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.item_lote, parent, false);
        }

        TextView item1 = (TextView) view.findViewById(R.id.item_lote);
        TextView item2 = (TextView) view.findViewById(R.id.item_fec_vto);

        TextView item3 = (TextView) view.findViewById(R.id.item_stock);

            item1.setText(obj.getArt_lote() + "");
            // The stored expiry date is trimmed before Utils.fechaStrDisplayLote formats it with
            // the pattern "dd/MM/yyyy", and the label "Vencimiento: " is put in front.
            item2.setText("Vencimiento: "+Utils.fechaStrDisplayLote(obj.getArt_fec_vto().trim(),"dd/MM/yyyy"));
            // Appending "" hands setText a String, so a numeric value is shown as text and not
            // looked up as a resource id.
            item3.setText(obj.getArt_stock_ini() + "");

        return view;
    }
}
