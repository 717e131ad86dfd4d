/*
 * Turns each LogError of a list into an item_sincronizacion row that reports one table's
 * synchronisation: its trimmed alias, date, record count and error text. An empty date reads "No
 * Iniciada". The error text decides whether the status line is visible, and it colours the record
 * count blue when empty and red when present.
 */
package mx.com.miritix.kepleralmacenes.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import mx.com.miritix.kepleralmacenes.R;
import mx.com.miritix.kepleralmacenes.clases.LogError;

public class SincronizacionAdapter  extends ArrayAdapter<LogError> {
    private Context context;

    public SincronizacionAdapter(Context pcontext, List<LogError> obj) {
        super(pcontext, 0, obj);
        this.context = pcontext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogError obj = getItem(position);
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.item_sincronizacion, parent, false);
        }

        TextView itemTextViewTabla = (TextView) view.findViewById(R.id.item_tabla);
        TextView itemTextViewFecha = (TextView) view.findViewById(R.id.item_fec);
        TextView itemTextViewReg = (TextView) view.findViewById(R.id.item_reg);
        TextView itemTextViewMensaje = (TextView) view.findViewById(R.id.item_status);

        itemTextViewTabla.setText(obj.getLog_alias_tabla().trim());
        // The date is tested without trimming, so a date made of spaces is shown as it is and not
        // as "No Iniciada".
        if (obj.getLog_fecha().length() <= 0)  {
            itemTextViewFecha.setText("No Iniciada");
        }
        else {
            itemTextViewFecha.setText(obj.getLog_fecha());
        }
        itemTextViewReg.setText(obj.getLog_reg()+"");
        // Visibility and text are both set in each branch so a recycled row never keeps another
        // entry's message.
        if (obj.getLog_error().trim().length() <= 0) {
            itemTextViewMensaje.setVisibility(View.GONE);
            itemTextViewMensaje.setText("");
        }
        else {
            itemTextViewMensaje.setVisibility(View.VISIBLE);
            itemTextViewMensaje.setText(obj.getLog_error());
        }
        // The trimmed error text is tested again here, so a message of only blanks counts as no
        // error and gives blue.
        if (obj.getLog_error().trim().length() <= 0) {
            itemTextViewReg.setTextColor(Color.BLUE);
        }
        else {
            itemTextViewReg.setTextColor(Color.RED);
        }

        return view;
    }
}
