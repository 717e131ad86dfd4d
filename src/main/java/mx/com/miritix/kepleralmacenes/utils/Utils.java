/*
 * Static helpers shared by the app's screens, with no fields of their own. They convert date
 * strings between day/month/year text and year-month-day text, parse numbers with zero fallbacks,
 * pad and round values, and give feedback through toasts, snackbars and alert dialogs that share
 * the dialog_custom_title layout. A few helpers touch stored state: shared preferences, the app's
 * private "Images" directory, and the config table through DataBaseHandler, which the
 * synchronization dialog keeps open for as long as the dialog is shown. The rest map Volley errors
 * to Spanish messages, request runtime permissions, build a speech-recognition intent and build
 * codes from the current time.
 */
package mx.com.miritix.kepleralmacenes.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.text.InputType;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import mx.com.miritix.kepleralmacenes.R;
import mx.com.miritix.kepleralmacenes.clases.Configuracion;
import mx.com.miritix.kepleralmacenes.database.DataBaseHandler;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

public class Utils {

    /**
     * Inflates custom_toast and shows it centered for the short duration. setView replaces the
     * default toast view, so only the inflated layout's text is displayed; the mensaje passed to
     * makeText is not what the user sees. The shown toast is returned so a caller can cancel it
     * before it times out.
     */
    public static Toast mostrarNotificacion(Context context, String mensaje){

        View v = LayoutInflater.from(context).inflate(R.layout.custom_toast, null);
        TextView text = (TextView) v.findViewById(R.id.text);
        text.setText(mensaje);
        Toast toast = Toast.makeText(context, mensaje, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(v);
        toast.show();
        return toast;
    }

    /**
     * Parses both strings as dd/MM/yyyy and returns true only when fecha1 falls strictly after
     * fecha2, so equal dates give false. Any text that cannot be parsed makes the method return
     * false instead of throwing. The default formatter is lenient, so an out-of-range day or month
     * rolls over into the next month or year instead of failing.
     */
    public static boolean fecha1EsMayorFecha2(String fecha1, String fecha2){
        boolean esMenor = false;
        try {
            SimpleDateFormat formateador = new SimpleDateFormat("dd/MM/yyyy");
            Date fechaDate1 = formateador.parse(fecha1);
            Date fechaDate2 = formateador.parse(fecha2);

            // fechaDate2 before fechaDate1 is the same test as fecha1 after fecha2. Both values
            // are midnight of their day, so only whole days are compared.
            if(fechaDate2.before(fechaDate1))
                esMenor = true;

        }catch (java.text.ParseException ex) { }

        return esMenor;
    }

    /**
     * Parses like fecha1EsMayorFecha2, but equal dates also return true. Unparsable input still
     * returns false, so a false result does not tell a caller whether the dates were bad or were
     * simply in the other order.
     */
    public static boolean fecha1EsMayorIgualFecha2(String fecha1, String fecha2){
        boolean esMenor = false;
        try {
            SimpleDateFormat formateador = new SimpleDateFormat("dd/MM/yyyy");
            Date fechaDate1 = formateador.parse(fecha1);
            Date fechaDate2 = formateador.parse(fecha2);

            if(fechaDate2.before(fechaDate1) || fechaDate2.equals(fechaDate1))
                esMenor = true;

        }catch (java.text.ParseException ex) { }

        return esMenor;
    }

    /**
     * Formats the current moment with the caller's pattern in the default locale. A "dd/MM/yyyy"
     * pattern gives only the date, and a pattern with HH:mm:ss adds the time. An invalid pattern
     * throws IllegalArgumentException from the SimpleDateFormat constructor.
     */
    public static String getFechaActual(String formato){
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat(formato, Locale.getDefault());
        String formattedDate = df.format(c.getTime());
        // formattedDate have current date/time
        return formattedDate;
    }

    /**
     * Moves the current date by dias days before formatting, and keeps the time of day. A negative
     * dias goes back in time. Adding to DAY_OF_YEAR carries into the month and the year, so one
     * day after the last day of a year is the first day of the next year.
     */
    public static String sumarDiasFechaActual(String formato, int dias){

        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, dias);  // Adding dias
        SimpleDateFormat df = new SimpleDateFormat(formato, Locale.getDefault());
        String formattedDate = df.format(c.getTime());
        // formattedDate has the current date plus dias
        return formattedDate;
    }

    /**
     * Rewrites "dd/MM/yyyy HH:mm:ss" text as "yyyy-MM-dd HH:mm:ss" by parsing and formatting
     * again, so every field comes out zero-padded. When the text does not parse, the input is
     * returned unchanged, so callers may get the original format back.
     */
    public static String strFechaInsert(String fecha){
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Date initDate = simpleDateFormat.parse(fecha);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return formatter.format(initDate);
        }catch (ParseException e){
            return fecha;
        }
    }

    /**
     * This is the date-only form of strFechaInsert. parse reads from the start and ignores
     * trailing text, so "dd/MM/yyyy HH:mm" input still yields just "yyyy-MM-dd". Unparsable text
     * comes back unchanged.
     */
    public static String strFecha(String fecha){
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date initDate = simpleDateFormat.parse(fecha);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            return formatter.format(initDate);
        }catch (ParseException e){
            return fecha;
        }
    }

    /**
     * Fixes cad to longitud characters: a shorter string gets carRelleno added once per missing
     * character, on the left or on the right, and a longer string keeps only its first longitud
     * characters. For example ("7", "0", 3, true) gives "007" and ("ABCDE", "0", 3, false) gives
     * "ABC". A filler of two characters makes the padding twice as long.
     */
    public static String rellenaCadena(  String cad  //Cadena a rellenar
            ,String  carRelleno //Caracter de Relleno
            ,int   longitud //Longitud total de la cadena con el relleno
            ,boolean aIzquierda //True rellena a la izquierda
    ){
        String s;
        String cadena = "";
        if (cad.length() < longitud) {
            // The loop runs longitud minus cad.length() times, which is one pass per missing
            // character.
            for (int i=1;i<=longitud - cad.length();i++){
                cadena = cadena + carRelleno;
            }
            if (aIzquierda) s = cadena + cad;
            else s = cad + cadena;
        } else s = cad.substring(0,longitud);
        return s;
    }

    /**
     * Uses the framework AlertDialog, not the support one. An AlertDialog button closes its dialog
     * after its listener runs, so the "Cerrar" button with a null listener still closes it.
     * setCancelable(true) also lets the back key close it.
     */
    public static void abrirDialogoInformacion(final Context context, String titulo, String mensaje){

        View customTitle = View.inflate(context, R.layout.dialog_custom_title , null);
        TextView title = (TextView) customTitle.findViewById(R.id.titulo);
        title.setText(titulo);

        Dialog mDialog = new AlertDialog.Builder(context)
                .setCancelable(true)
                .setCustomTitle(customTitle)
                .setMessage(mensaje)
                .setNegativeButton("Cerrar", null).create();
        mDialog.show();
    }

    /**
     * Returns 0.0 for text that is not a number, so 0.0 also stands for bad input.
     * Double.parseDouble accepts forms such as "1e3" and "NaN". A null argument throws
     * NullPointerException, which is not caught here.
     */
    public static Double aDouble(String campo){
        Double nro = 0.0;
        try {
            nro = Double.parseDouble(campo);
        }catch (NumberFormatException e){
            nro = 0.0;
        }
        return nro;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, for decimals such as "12.5" and for
     * values outside the int range, so each of these returns 0.
     */
    public static Integer aEntero(String campo){
        Integer nro = 0;
        try {
            nro = Integer.parseInt(campo);
        }catch (NumberFormatException e){
            nro = 0;
        }
        return nro;
    }

    /**
     * Does the same job as abrirDialogoInformacion, but with the support-library AlertDialog. The
     * "Cerrar" button dismisses the dialog explicitly in its listener.
     */
    public static void mostrarDialogoMensaje(Context context,
                                             String ptitulo,
                                             String pmensaje){

        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(context);

        View customTitle = View.inflate(context, R.layout.dialog_custom_title , null);
        TextView title = (TextView) customTitle.findViewById(R.id.titulo);
        title.setText(ptitulo);
        alertDialogBuilder.setCustomTitle(customTitle);

        alertDialogBuilder.setMessage(pmensaje);

        // set negative Button
        alertDialogBuilder.setNegativeButton("Cerrar",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                dialog.dismiss();
            }
        });

        // create alert dialog
        android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }


    /**
     * When campo is null, the default is returned as it is. Otherwise the string form of campo is
     * upper-cased in the default locale, so a number 5 comes back as the String "5" and "abc" as
     * "ABC". A call whose second argument is a Double selects the overload below instead.
     */
    public static Object inicializaCampo(Object campo, Object valor){
        Object strResult;
        if (campo == null) {
            strResult = valor;
        } else {
            strResult = campo.toString().toUpperCase();
        }

        return strResult;

    }

    /**
     * When campo is not null, it is cast to Double, so it must already be a Double: an Integer or
     * a String throws ClassCastException. Only a null campo falls back to valor.
     */
    public static Double inicializaCampo(Object campo, Double valor){
        Double strResult = 0.0;
        if (campo == null) {
            strResult = valor;
        } else {
            strResult = (Double)campo;
        }

        return strResult;

    }

    public static void mostrarSnackBar(CoordinatorLayout mCoordinatorLayout, String mensaje,
                                                   boolean cerrar){

        int duracion = Snackbar.LENGTH_SHORT;
        // With cerrar set, the snackbar stays until the user acts on it, because the "Cerrar"
        // action is the only way it closes. Without cerrar, it shows briefly and has no action.
        if(cerrar) duracion = Snackbar.LENGTH_INDEFINITE;

        final Snackbar snackbar = Snackbar.make(mCoordinatorLayout, mensaje, duracion);

        // The snackbar's own text view is restyled to 16sp and up to three lines, so a long
        // message wraps instead of being cut off at the default single line.
        TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setMaxLines(3);
        tv.setMinLines(1);
        if(cerrar){
            snackbar.setAction("Cerrar", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                }
            });
        }
        snackbar.show();
    }

    /**
     * Works the same as the CoordinatorLayout overload. Snackbar.make walks up from the given view
     * to find a parent it can attach to, so any view inside the screen works.
     */
    public static void mostrarSnackBar(RelativeLayout mRelativeLayout, String mensaje,
                                                   boolean cerrar){

        int duracion = Snackbar.LENGTH_SHORT;
        if(cerrar) duracion = Snackbar.LENGTH_INDEFINITE;

        final Snackbar snackbar = Snackbar.make(mRelativeLayout, mensaje, duracion);

        TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setMaxLines(3);
        tv.setMinLines(1);
        if(cerrar){
            snackbar.setAction("Cerrar", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                }
            });
        }
        snackbar.show();
    }

    /**
     * This is the LinearLayout overload, with the same duration, styling and "Cerrar" action rules
     * as the two above.
     */
    public static void mostrarSnackBar(LinearLayout mLinearLayout, String mensaje,
                                                   boolean cerrar){
        int duracion = Snackbar.LENGTH_SHORT;
        if(cerrar) duracion = Snackbar.LENGTH_INDEFINITE;

        final Snackbar snackbar = Snackbar.make(mLinearLayout, mensaje, duracion);

        TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setMaxLines(3);
        tv.setMinLines(1);
        if(cerrar){
            snackbar.setAction("Cerrar", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                }
            });
        }
        snackbar.show();
    }

    /**
     * Reads from the default shared preferences and returns valorInicial when the key is absent. A
     * key stored under another type makes getString throw ClassCastException.
     */
    public static String getPreferencia(Context context, String clave, String valorInicial){

        // Obtengo las preferencias para poder leerlas
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Obtenemos el valor de la clave indicada desde las preferencias
        String result = pref.getString(clave,valorInicial);
        return result;
    }

    public static void setPreferencia(Context context, String clave_ip, String valor_ip,
                                      String clave_puerto, String valor_puerto){

        // Writes to the private file named "preferencias". This is a different store from the
        // default preferences that getPreferencia reads.
        SharedPreferences prefs = context.getSharedPreferences("preferencias", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(clave_ip, valor_ip);
        editor.putString(clave_puerto, valor_puerto);
        // commit writes to storage synchronously on the calling thread before returning.
        editor.commit();
    }

    /**
     * Only prepares the builder with the custom title and the message; nothing is shown here. The
     * caller adds buttons and then calls create and show.
     */
    public static android.support.v7.app.AlertDialog.Builder mostrarDialogBuilder(Context context,
                                                              String titulo,
                                                              String mensaje){

        android.support.v7.app.AlertDialog.Builder builder =
                new android.support.v7.app.AlertDialog.Builder(context);

        View customTitle = View.inflate(context, R.layout.dialog_custom_title , null);
        TextView title = (TextView) customTitle.findViewById(R.id.titulo);
        title.setText(titulo);
        builder.setCustomTitle(customTitle);

        builder.setMessage(mensaje);

        return builder;
    }

    /**
     * Unlike abrirDialogoInformacion, the close button is the positive one, and it dismisses the
     * dialog explicitly.
     */
    public static void mostrarDialogo(Context context, String titulo, String mensaje){

        View customTitle = View.inflate(context, R.layout.dialog_custom_title , null);
        TextView title = (TextView) customTitle.findViewById(R.id.titulo);
        title.setText(titulo);

        android.support.v7.app.AlertDialog.Builder builder = new
                android.support.v7.app.AlertDialog.Builder(context);

        builder.setCustomTitle(customTitle);
        builder.setMessage(mensaje);
        builder.setPositiveButton("Cerrar", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id) {
                // Cierra el diálogo.
                dialog.dismiss();
            }
        });
        android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Fills the item_url layout with the IP and port from c and returns the created dialog without
     * showing it. The caller decides when to call show. c must not be null, because its getters
     * are read right away.
     */
    public static android.support.v7.app.AlertDialog abrirDialogoSincronizacion(Context context,
                                              String title,
                                              String msg, Configuracion c){

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.item_url, null);

        View customTitle = View.inflate(context, R.layout.dialog_custom_title , null);
        TextView titulo = (TextView) customTitle.findViewById(R.id.titulo);
        titulo.setText(title);

        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(context);
        dialogBuilder.setCustomTitle(customTitle);

        EditText url = (EditText)layout.findViewById(R.id.url);
        url.setInputType(InputType.TYPE_CLASS_TEXT);
        url.setText(c.getConfig_usr_ip_sinc());

        EditText puerto = (EditText)layout.findViewById(R.id.puerto);
        puerto.setInputType(InputType.TYPE_CLASS_NUMBER);
        // String concatenation turns the port into text. Passing an int to setText directly would
        // be taken as a string resource id.
        puerto.setText("" + c.getConfig_usr_puerto_sinc());

        dialogBuilder.setView(layout);
        dialogBuilder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        dialogBuilder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancel also dismisses the dialog, so any cancel or dismiss listener the caller
                // sets will run.
                dialog.cancel();
            }
        });

        return dialogBuilder.create();
    }

    /**
     * Returns true when pnro parses and is greater than zero, or at least zero when incluyeCero is
     * set. So "0" gives false, or true with incluyeCero. Unparsable text gives false, and "NaN"
     * fails both comparisons. A null argument throws NullPointerException from parseDouble.
     */
    public static boolean validaDoublePositivos(String pnro, boolean incluyeCero){
        boolean esValido = false;
        boolean condicion = false;

        try {
            Double nro = Double.parseDouble(pnro);
            condicion = nro > 0;

            if(incluyeCero){
                condicion = nro >= 0;
            }

            if(condicion){
                esValido = true;
            } else {
                esValido = false;
            }
        }catch (NumberFormatException e){}

        return esValido;
    }

    public static HashMap<String, Object> getUnidadesBultos(Double pArtUniXBultos, Double punidades, Double pbultos){
        HashMap<String, Object> map = new HashMap<String, Object>();
        Double bultos = 0.0;
        Double unidades = 0.0;

        // Bulto splitting happens only when a bulto holds more than one unit; otherwise bultos
        // stays 0.0 and every unit is reported as units. Null arguments throw NullPointerException
        // when they are unboxed.
        if(pArtUniXBultos > 1.0d){
            // The quotient is not rounded down. For example, 25 units at 12 per bulto give bultos
            // 2.0833… together with the remainder below, so a caller wanting whole bultos must
            // floor it.
            bultos = (punidades * 1.0d / pArtUniXBultos);

            if(bultos < unidades){
                bultos = 0.0;
                unidades = punidades;
            } else {
                // The remainder is the units left over after whole bultos: 25 % 12 gives 1.0.
                unidades = (punidades % pArtUniXBultos);
            }
        } else {
            unidades = punidades;
        }

        map.put("bultos", bultos);
        map.put("unidades", unidades);

        return map;
    }

    public static String getErrorVolley(Context context, VolleyError error){
        String mMsg;
        // The branches are tested in order and the first match wins. In Volley, NoConnectionError
        // extends NetworkError, so this check must come before the NetworkError branch or it would
        // never be reached.
        if( error instanceof NoConnectionError){
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = null;
            if (cm != null) {
                activeNetwork = cm.getActiveNetworkInfo();
            }

            // When the device still reports an active network, the failure is put down to the
            // server; without one, it is put down to the device's own connection.
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                mMsg = "(Volley) Servidor Desconocido o fuera de línea!";
            }  else {
                mMsg = "(Volley) Su dispositivo ha perdido la conexión con Internet!";
            }
        }  else if(error instanceof NetworkError || error.getCause() instanceof ConnectException) {
            mMsg = "(Volley) Error de red. Verifique dirección de servidor remoto.";
        }  else if(error.getCause() instanceof MalformedURLException){
            mMsg = "(Volley) Url incorrecta.";
        }  else if(error instanceof ParseError || error.getCause() instanceof IllegalStateException
                || error.getCause() instanceof JSONException
                || error.getCause() instanceof XmlPullParserException){
            mMsg = "(Volley) Error de parseo: json/xml en formato incorrecto.";
        }  else if (error.getCause() instanceof OutOfMemoryError){
            mMsg = "(Volley) Memoria insuficiente para procesar la solicitud.";
        }  else if (error instanceof AuthFailureError){
            mMsg = "(Volley) Error de autenticación con el servidor.";
        }  else if (error instanceof ServerError || error.getCause() instanceof ServerError){
            mMsg = "(Volley) No se ha recibido respuesta del servidor.";

        } else if (error instanceof TimeoutError || error.getCause() instanceof SocketTimeoutException
                || error.getCause() instanceof ConnectTimeoutException
                || error.getCause() instanceof SocketException
                || (error.getCause() != null && error.getCause().getMessage() != null
                    && error.getCause().getMessage().contains("Connection timed out"))){
            // ConnectException is a subclass of SocketException, but it is caught earlier by the
            // network branch, so only other socket failures and timeouts reach here. The message
            // text check also covers timeouts reported only through the cause's message.
            mMsg = "(Volley) Error de timeout. No se ha recibido respuesta del servidor.";
        }  else{
            mMsg = "(Volley) Error desconocido.";
        }

        return mMsg;
    }

    public static void modificarDialogoSincronizacion(final Context context){

        try{
            // The handler is opened here and stays open while the dialog is shown; it is closed in
            // the dismiss listener, not at the end of this method.
            final DataBaseHandler db = new DataBaseHandler(context);
            db.db_open();
            // The config row returned for an empty filter supplies the current IP and port that
            // prefill the fields.
            final Configuracion c = db.config_buscar("");

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.item_url, null);

            android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(context);
            dialogBuilder.setTitle("Servidor de Sincronización");

            final EditText url = (EditText)layout.findViewById(R.id.url);
            url.setInputType(InputType.TYPE_CLASS_TEXT);
            url.setText(c.getConfig_usr_ip_sinc());

            final EditText puerto = (EditText)layout.findViewById(R.id.puerto);
            puerto.setInputType(InputType.TYPE_CLASS_NUMBER);
            puerto.setText("" + c.getConfig_usr_puerto_sinc());

            final TextView msg = (TextView)layout.findViewById(R.id.msg);
            msg.setInputType(InputType.TYPE_CLASS_TEXT);
            msg.setText("");
            msg.setVisibility(View.GONE);

            dialogBuilder.setView(layout);
            dialogBuilder.setNegativeButton("Modificar", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    try{
                        //actualizando variables de sincronizacion
                        int nroPuerto = Integer.parseInt(puerto.getText().toString().trim());
                        // The port is parsed before either update runs, so non-numeric port text
                        // throws before the database changes and both values stay as they were.
                        // Single quotes in the URL are doubled so they are stored literally inside
                        // the SQL string literal.
                        db.config_actualizar_ip("UPDATE config SET config_usr_ip_sinc = '"
                                +url.getText().toString().trim().replace("'", "''")+"'");

                        db.config_actualizar_ip("UPDATE config SET config_usr_puerto_sinc = "
                                +nroPuerto);

                        // Every AlertDialog button closes the dialog after its listener returns,
                        // so the dialog closes whether or not the update worked. On failure,
                        // abrirDialogoInformacion shows the error in a separate dialog.
                        dialog.cancel();
                    }catch (Exception e1){
                        msg.setText("Error al actualizar servidor de sincronización");
                        abrirDialogoInformacion(context, "Error", "Error al actualizar servidor de sincronización");
                    }
                }
            });

            dialogBuilder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            // Closing the database on dismiss ties its lifetime to this dialog. Both buttons end
            // in a dismiss, so each way out closes it.
            android.support.v7.app.AlertDialog dialog =   dialogBuilder.create();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    db.db_close();
                }
            });
            // With back and outside taps disabled, the two buttons are the only way to leave the
            // dialog, so the database close in onDismiss always follows a choice.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            dialog.show();
        }catch (Exception e2){
            abrirDialogoInformacion(context, "Error", "Error al abrir base de datos!");
        }
    }

    public static String rellenaCaracteresADerecha(String texto, Integer longitud){
        String textoNuevo = texto;

        // Text already at or past the length is returned unchanged, without truncating, unlike
        // rellenaCadena.
        if(texto.length() >= longitud){
            textoNuevo = texto;
        } else {
            Integer dif = longitud - texto.length();
            for(int i = 0; i < dif; i++){
                // One tab is added per missing character, so "abc" with longitud 6 becomes "abc"
                // followed by three tabs. A null longitud throws NullPointerException when it is
                // unboxed.
                textoNuevo = textoNuevo+"\t";
            }
        }

        return textoNuevo;
    }

    public static String generaCodigoPedido(String cli_cod) {
        // HH is the 24-hour clock, so a time in the morning and the same time in the evening
        // produce different codes.
        String fecha = getFechaActual("yyyyMMdd_HH_mm_ss");
        // The code is "TMP_" plus the client code plus the current time to the second, so two
        // calls for the same client within one second return the same code.
        return "TMP_"+cli_cod+"_"+fecha;
    }

    public static BigDecimal redondear(double numero, int digitos) {

        // The plain form has no exponent, so very small or large values are cut correctly.
        String n = BigDecimal.valueOf(numero).toPlainString().trim();
        // After toPlainString, a whole number such as 3.0 keeps its ".0". A NaN or infinite input
        // throws NumberFormatException from BigDecimal.valueOf.
        int longitud = n.length();
        String val;
        // Keeps digitos + 1 decimals of the plain form before rounding, so the last kept digit
        // decides the HALF_UP step. With 2.3456 and digitos 2, "2.345" is kept and rounds to
        // 2.35. Shorter values, and values without decimals, are used as they are.
        if (n.indexOf(".") >= 0 && (n.indexOf(".") + digitos + 2) <=  longitud) {
            val = n.substring(0, n.indexOf(".") + 1)
                    + n.substring(n.indexOf(".") + 1, (n.indexOf(".") + digitos + 2));
        } else {
            val = n;
        }

        // With digitos 0, 2.56 is cut to "2.5" and rounds up to 3. HALF_UP rounds ties away from
        // zero, so -2.345 with digitos 2 gives -2.35.
        BigDecimal big = new BigDecimal(val);
        return big.setScale(digitos, RoundingMode.HALF_UP);
    }

    /**
     * Without an explicit locale, SimpleDateFormat uses the default locale, so this gives the same
     * text as getFechaActual.
     */
    public static String getStrFechaActual(String formato){
        SimpleDateFormat s = new SimpleDateFormat(formato);
        Calendar c = Calendar.getInstance();

        String dateAsString = s.format(c.getTime());
        return  dateAsString;
    }

    /**
     * The caller starts this intent for a result and reads the recognized text from
     * RecognizerIntent.EXTRA_RESULTS. With EXTRA_MAX_RESULTS set to 1, that list holds at most one
     * entry.
     */
    public static Intent configEntradaVoz(){
        /* Creamos el Intent con un modelo definido por Android */
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
	        /* Definimos el idioma para reconocer texto */
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
	 	     /* Número máximo de resultados o Palabras o Sonidos a reconocer */
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        /* Debemos colocar un promt que se mostrara en pantalla al iniciar la conversacion */
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Por favor, hable pausado y claro");
        return intent;
    }

    public static boolean validaFecha(String fechax){
        try{
            String formato = "dd/MM/yyyy";
            SimpleDateFormat formatoFechaHora = new SimpleDateFormat( formato );
            // The lenient parse accepts rolled-over values such as day 31 of a 30-day month and
            // ignores trailing text. True therefore only means a d/M/y prefix could be read. Any
            // exception, including one for null input, returns false.
            formatoFechaHora.parse(fechax);
            return true;
        } catch( Exception ex ) {
            return false;
        }
    }

    public static int countStr(String S1, String S2) {
        int cant = 0;
        // Each character of S1 is compared with the whole S2, ignoring case, so an S2 longer than
        // one character never matches and the count is 0. An empty S1 also gives 0.
        for ( int i = 0; i <= S1.length( )-1; i++ )
            if ( S2.equalsIgnoreCase( S1.substring(i,i+1) ) )
                cant++;
        return cant;
    }

    /**
     * Convierte una fecha [yyyy-MM-dd] a [dd/MM/yyyy] cuando se pide ese formato
     */
    public static String fechaStrDisplayLote(String pfecha, String pformato){
        // Reads fixed positions of "yyyy-MM-dd" text, so pfecha must have at least ten characters
        // in that layout. Any other pformato returns "" without reading pfecha.
        String fechaNew = "";
        if(pformato.equalsIgnoreCase("dd/MM/yyyy")){
            fechaNew = pfecha.substring(8,10) +"/"+ pfecha.substring(5,7) +"/"+ pfecha.substring(0,4);
        }

        return fechaNew;
    }

    /**
     * Establecer formato para visualizar fecha desde el espacio de visualización [0102JJ] => [01/02/JJ]
     */
    public static String fechaStrDisplay(String pfecha, String pformato){

        // Works in two phases. First, the typed text is normalized to ten-character dd/MM/yyyy
        // form, choosing a case by whether it has separators and by its length. Then, if
        // yyyy-MM-dd is requested, it is reordered by position. Two-digit years get the prefix
        // "20". Lengths not listed in the switches leave the result empty.
        String fechaNew="";

        //Fecha con separadores (dos "/" o dos "-")
        if(countStr(pfecha, "/") == 2 | countStr(pfecha, "-") == 2){
            // The separator test above uses |, so both counts are always computed; text with
            // exactly two "/" or exactly two "-" takes this branch.
            switch (pfecha.length()){
                case 7:
                    // For "d/MM/yy", a zero is put before the day and "20" before the year, giving
                    // "0d/MM/20yy".
                    fechaNew = "0" + pfecha.substring(0, 5) + "20" + pfecha.substring(5, 7);
                    break;

                case 8:
                    if (pfecha.indexOf("/", 0) == 2 || pfecha.indexOf("-", 0) == 2) {
                        // For "dd/MM/yy", the day and month are kept with their separators and
                        // "20" is put before the year.
                        fechaNew = pfecha.substring(0, 3) + pfecha.substring(3, 6) + "20" + pfecha.substring(6, 8);
                    } else {
                        // "1/2/2018" becomes "01/02/2018".
                        fechaNew = "0" + pfecha.substring(0, 1) + "/0" + pfecha.substring(2, 3) + "/" + pfecha.substring(4, 8);
                    }
                    break;

                case 9:
                    // A separator ("/" or "-") at index 2 means the month has one digit, so
                    // "01/2/2018" becomes "01/02/2018". Otherwise the day has one digit.
                    if (pfecha.indexOf("/", 0) == 2 || pfecha.indexOf("-", 0) == 2) {
                        fechaNew = pfecha.substring(0, 2) + "/0" + pfecha.substring(3, 4) + "/" + pfecha.substring(5, 9);
                    } else{
                        //"1/02/2018" => 9
                        fechaNew = "0" + pfecha;
                    }
                    break;

                case 10:
                    // Ten characters are already full length. Only dashed text is reordered, and
                    // only when dd/MM/yyyy is requested, so the dashed text is taken to be in
                    // yyyy-MM-dd order.
                    fechaNew = pfecha;
                    if(pformato.equalsIgnoreCase("dd/MM/yyyy") && fechaNew.contains("-")){
                        fechaNew = fechaNew.substring(8,10) +"/"+ fechaNew.substring(5,7) +"/"+ fechaNew.substring(0,4);
                    }
                    break;

                default:
                    break;
            }
        } else {
            //Sin separadores: dMMyy (5), ddMMyy (6), dMMyyyy (7), ddMMyyyy (8) => dd/MM/yyyy
            switch (pfecha.length()) {
                // "dMMyy" has a one-digit day that gets a zero in front, and "20" is put before
                // the two-digit year.
                case 5:
                    fechaNew = "0" + pfecha.substring(0, 1) + "/" + pfecha.substring(1, 3) + "/20" + pfecha.substring(3, 5);
                    break;

                case 6:
                    // "ddMMyy" gets slashes after the day and the month, and "20" before the year.
                    fechaNew = pfecha.substring(0, 2) + "/" + pfecha.substring(2, 4) + "/20" + pfecha.substring(4, 6);
                    break;

                case 7:
                    // "dMMyyyy" gets a zero before the day; the year already has four digits.
                    fechaNew = "0" + pfecha.substring(0, 1) + "/" + pfecha.substring(1, 3) + "/" + pfecha.substring(3, 7);
                    break;

                case 8:
                    // "ddMMyyyy" only needs its two slashes inserted.
                    fechaNew = pfecha.substring(0, 2) + "/" + pfecha.substring(2, 4) + "/" + pfecha.substring(4, 8);
                    break;

                default:
                    break;
            }
        }

        //Establecer formato final
        if(pformato.equalsIgnoreCase("yyyy-MM-dd")){
            // The positions assume the dd/MM/yyyy text built above: the year is at 6–10, the month
            // at 3–5 and the day at 0–2.
            fechaNew = fechaNew.substring(6,10) +"-"+ fechaNew.substring(3,5) +"-"+ fechaNew.substring(0,2);
        }

        return fechaNew;
    }

    /**
     * Calcula días(entero) entre 2 fechas
     */
    public static int calculaDias(String fecha1, String fecha2){
        Integer dias = 0;
        // Both dates are parsed as midnight in the default time zone. A parse failure is logged
        // and leaves the result at 0, so 0 means either the same day or bad input.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date fechaInicial=dateFormat.parse(fecha1);
            Date fechaFinal=dateFormat.parse(fecha2);
            // The quotient is rounded, so a day shortened or lengthened by a daylight-saving change
            // still counts as one; the result is negative when fecha2 is earlier than fecha1.
            dias = (int) Math.round((fechaFinal.getTime() - fechaInicial.getTime()) / (double) DateUtils.DAY_IN_MILLIS);

        }catch (Exception e){
            Log.d("Dias entre fechas: ",e.getMessage());
        }

        return dias;
    }

    public static Uri guardarImagenEnAlmacenamientoInterno(Context context, Bitmap bitmap,
                                                           String nombreArchivo) throws EventoExcepcion {
        ContextWrapper cw = new ContextWrapper(context);
        // getDir creates the private directory if it does not exist yet. A file with the same name
        // is overwritten.
        File directory = cw.getDir("Images", Context.MODE_PRIVATE);
        File menMuestra = new File(directory, nombreArchivo);
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(menMuestra);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
            // The returned Uri is built from a bare absolute path, so it has no "file" scheme,
            // only a path.
            return Uri.parse(menMuestra.getAbsolutePath());
        } catch (IOException e) {
            // IOException is rethrown as EventoExcepcion, with the original exception kept as the
            // cause.
            throw new EventoExcepcion(e.getMessage(), e);
        } finally {
            // This closes the stream when an exception skipped the close inside the try. Closing a
            // FileOutputStream that is already closed has no effect.
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Converts dd/MM/yyyy to yyyy-MM-dd like strFecha. On a parse failure, it prints the stack
     * trace and returns the input unchanged.
     */
    public static String getFechaUsa(String fechaEs){
        String convertedDate = fechaEs;
        try {
            DateFormat userDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            DateFormat dateFormatNeeded = new SimpleDateFormat("yyyy-MM-dd");
            Date date = userDateFormat.parse(fechaEs);
            convertedDate = dateFormatNeeded.format(date);

        }catch (java.text.ParseException ex) {
            ex.printStackTrace();
        }

        return convertedDate;
    }

    public static boolean verifica_permisos_app(Activity activity, int requestCode){
        // Before Android 6.0, these permissions are granted at install time, so the method returns
        // true without checking.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED){

                // If any one of the five permissions is missing, all five are requested together.
                // The answer arrives later in the activity's onRequestPermissionsResult with the
                // same requestCode, so the caller must continue its work from there.
                ActivityCompat.requestPermissions(activity,
                        new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION},
                        requestCode);
                // False means the request is still pending and its outcome is unknown, not that
                // the user denied it.
                return false;
            } else {
                return true;
            }
        }

        return true;
    }

    /**
     * Produces the "dd/MM/yyyy HH:mm:ss" text that strFechaInsert and strFechaHoraDisplay expect
     * as input.
     */
    public static String getStrFechaHoraActual(){
        Date hoy = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        return sdf.format(hoy);
    }

    /**
     * The code is the prefix, the company code and a day-first timestamp joined by dashes. Its
     * resolution is one second, so calls within the same second repeat a code.
     */
    public static String generaCodigo(String prefijo, String emp_cod) {
        String fecha = getFechaActual("ddMMyyyy-HHmmss");
        return prefijo + "-" + emp_cod + "-" +fecha;
    }

    public static String strFechaHoraDisplay(String fecha, String formato){
        // An invalid formato throws IllegalArgumentException here, before the try. Input that does
        // not match "dd/MM/yyyy HH:mm:ss" returns "", unlike strFechaInsert, which returns its
        // input unchanged.
        SimpleDateFormat sOut = new SimpleDateFormat(formato);
        SimpleDateFormat sIn = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String sFecha = "";
        try {
            java.util.Date date = sIn.parse(fecha);
            sFecha = sOut.format(date);
        }catch (ParseException e){}

        return  sFecha;
    }

    public static HashMap<String, String> decodificaCodigo(String tipo, String cadena){
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("codigo", "");
        hm.put("nombre", "");
        hm.put("documento", "");

        // Both branches store cadena unchanged as the code, and the name and document entries stay
        // empty. So the map always has the same three keys. A null tipo makes the switch throw
        // NullPointerException.
        switch (tipo) {
            case "EAN-13":
                hm.put("codigo", cadena); //no aplica lectura de ean
                break;

            default:
                hm.put("codigo", cadena);
                break;
        }

        return hm;
    }

    public static String getTitulo(String rec_tipo){
        String titulo = "RECUENTO DE STOCK";
        // "I" and "S" are matched ignoring case; any other value keeps the stock-count title. A
        // null rec_tipo throws NullPointerException.
        if(rec_tipo.equalsIgnoreCase("I")){
            titulo = "INGRESO DE ALMACEN";
        } else if(rec_tipo.equalsIgnoreCase("S")){
            titulo = "SALIDA DE ALMACEN";
        }

        return titulo;
    }
}
