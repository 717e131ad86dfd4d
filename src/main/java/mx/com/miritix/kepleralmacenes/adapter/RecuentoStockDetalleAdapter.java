/*
 * Lists Recuento_Det lines in item_detalle_stock rows, each with a checkbox, and records which
 * lines are ticked by their red_id in lista_lineas_seleccionadas. Because the list is static,
 * every instance of this adapter shares it and it outlives any one of them; nothing in this class
 * clears it. getView shows the bulk count with a "(B)" suffix when it is positive, the alternate
 * article code when it is not blank, and the lot only when there is one.
 */
package mx.com.miritix.kepleralmacenes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mx.com.miritix.kepleralmacenes.R;
import mx.com.miritix.kepleralmacenes.clases.Recuento_Det;

public class RecuentoStockDetalleAdapter  extends ArrayAdapter<Recuento_Det> {
    private Context context;
    /**
     * Holds the red_id of each checked line in the order the user ticked them. Being public and
     * static, it can be read directly by other classes.
     */
    public static List<Integer> lista_lineas_seleccionadas = new ArrayList<>();

    public RecuentoStockDetalleAdapter(Context pcontext, ArrayList<Recuento_Det> obj) {
        super(pcontext, 0, obj);
        this.context = pcontext;

    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Recuento_Det obj = getItem(position);
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.item_detalle_stock, parent, false);
        }

        CheckBox chk_linea = (CheckBox) view.findViewById(R.id.chk_linea);


        TextView item1 = (TextView) view.findViewById(R.id.item_deposito);
        TextView item2 = (TextView) view.findViewById(R.id.item_sucursal);
        TextView item3 = (TextView) view.findViewById(R.id.item_3);
        TextView item4 = (TextView) view.findViewById(R.id.item_lote);

        // For example, a bulk count of 3 shows "3 (B)"; with 0 or less the unit count ult_conteo
        // is shown instead.
        if (obj.getRed_ult_conteo_bul() >0) {
            item1.setText(obj.getRed_ult_conteo_bul() + " (B)");
        }
        else {
            item1.setText(obj.getRed_ult_conteo() + "");
        }

        // A code made only of spaces counts as empty, so the plain art_cod is shown.
        if (obj.getRed_art_cod_ing().trim().length() <= 0) {
            item2.setText(obj.getRed_art_cod() + "");
        } else {
            item2.setText(obj.getRed_art_cod_ing() + "");
        }
        item3.setText(obj.getRed_art_des());

        // The lot view is hidden and given its text first, then shown only when the trimmed lot is
        // not empty, so recycled rows match the current line.
        item4.setVisibility(View.GONE);
        item4.setText(obj.getRed_lote());
        if (obj.getRed_lote().trim().length() >0) {
            item4.setVisibility(View.VISIBLE);
        }

        // A recycled row shows this line's own selection; the old listener is dropped first so
        // rebinding does not change the list. Then keep the list in sync with the checkbox.
        chk_linea.setOnCheckedChangeListener(null);
        chk_linea.setChecked(lista_lineas_seleccionadas.contains(obj.getRed_id()));
        chk_linea.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unchecking removes the first matching entry and stops. The index-based
                // remove(int) is used because x is a position, not the id value.
                if (!b) {
                    for (int x = 0; x < lista_lineas_seleccionadas.size(); x++) {
                        if (lista_lineas_seleccionadas.get(x) == obj.getRed_id()) {
                            lista_lineas_seleccionadas.remove(x);
                            break;
                        }
                    }
                }
                else {
                    lista_lineas_seleccionadas.add(obj.getRed_id());
                }
            }
        });



        return view;
    }
}
