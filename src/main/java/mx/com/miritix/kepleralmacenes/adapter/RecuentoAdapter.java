/*
 * Renders each Recuento of an array-backed list as an item_recuentos row. The row holds a type
 * badge, unit count, date, the suc and dep code-description pairs, sync state and, when present,
 * document/folio. The badge's background drawable is chosen from the type letter, and the document
 * line appears only for records that carry a document.
 */
package mx.com.miritix.kepleralmacenes.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import mx.com.miritix.kepleralmacenes.R;
import mx.com.miritix.kepleralmacenes.clases.Recuento;

public class RecuentoAdapter  extends ArrayAdapter<Recuento> {
    private Context context;

    public RecuentoAdapter(Context pcontext, ArrayList<Recuento> obj) {
        super(pcontext, 0, obj);
        this.context = pcontext;

    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Recuento obj = getItem(position);
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.item_recuentos, parent, false);
        }


        TextView item_fecha = (TextView) view.findViewById(R.id.item_fecha);
        TextView item_tipo = (TextView) view.findViewById(R.id.item_tipo);
        TextView item_unidades = (TextView) view.findViewById(R.id.item_unidades);
        TextView item_sucursal = (TextView) view.findViewById(R.id.item_sucursal);
        TextView item_almacen = (TextView) view.findViewById(R.id.item_almacen);
        TextView item_documento = (TextView) view.findViewById(R.id.item_documento);
        TextView item_estado = (TextView) view.findViewById(R.id.item_estado);

        item_tipo.setText(obj.getRec_tipo());
        // The type letter is compared ignoring case: "I" gets circle_entrada and "S" gets
        // circle_salida, and any other letter sets no drawable here.
        if (obj.getRec_tipo().equalsIgnoreCase("I")) {
            item_tipo.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_entrada ));
        }
        else if (obj.getRec_tipo().equalsIgnoreCase("S")){
            item_tipo.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_salida ));
        }


        item_unidades.setText(obj.getRec_count()+" Unidades ");
        item_fecha.setText(""+obj.getRec_fecha());

        // Code and description are joined with a hyphen; for example, code 1 and description
        // "Centro" give "1-Centro".
        item_sucursal.setText(obj.getRec_suc_cod() +"-"+obj.getRec_suc_des());
        item_almacen.setText(obj.getRec_dep_cod()+"-"+obj.getRec_dep_des());
        item_estado.setText(""+obj.getRec_estado_sinc());

        // The line is reset to GONE before the check so a recycled row that showed a document
        // hides it again. A document of only blanks counts as empty, and then the folio is not
        // shown either.
        item_documento.setVisibility(View.GONE);
        if (obj.getRec_documento().trim().length() >0) {

            item_documento.setVisibility(View.VISIBLE);
           item_documento.setText(obj.getRec_documento()+"/"+obj.getRec_folio());
        }
        return view;
    }
}
