/*
 * Shows stock by location for an article: each Articulo_Stock becomes an item_stock_tabla row with
 * its dep and suc codes and its stock amount. The offline flag passed to the constructor stays
 * fixed for the adapter's life. It decides whether every row also shows its sync date.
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
import mx.com.miritix.kepleralmacenes.clases.Articulo_Stock;

public class StockArticuloAdapter  extends ArrayAdapter<Articulo_Stock> {
    private Context context;
    private boolean offline;

    public StockArticuloAdapter(Context pcontext, ArrayList<Articulo_Stock> obj, boolean bOffline) {
        super(pcontext, 0, obj);
        this.context = pcontext;
        this.offline = bOffline;

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Articulo_Stock obj = getItem(position);
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.item_stock_tabla, parent, false);
        }

        TextView item_deposito = (TextView) view.findViewById(R.id.item_deposito);
        TextView item_sucursal = (TextView) view.findViewById(R.id.item_sucursal);
        TextView item_stock = (TextView) view.findViewById(R.id.item_stock);

        TextView item_fec_sinc = (TextView) view.findViewById(R.id.item_fec_sinc);

        item_deposito.setText(obj.getDepCod());
        item_sucursal.setText(obj.getSucCod());
        // Appending "" turns the stock value into text before setText receives it.
        item_stock.setText(obj.getStock()+"");
        // The date line is hidden and cleared first, then shown only in offline mode, so recycled
        // rows match the current flag.
        item_fec_sinc.setVisibility(View.GONE);
        item_fec_sinc.setText("");
        if  (offline) {

            item_fec_sinc.setVisibility(View.VISIBLE);
            item_fec_sinc.setText("Actualizado el: " + obj.getFecSinc());
        }

        return view;
    }
}
