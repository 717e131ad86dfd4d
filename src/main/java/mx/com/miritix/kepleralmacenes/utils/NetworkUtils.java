package mx.com.miritix.kepleralmacenes.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Clase que contiene operaciones comunes a la red
 */
public final class NetworkUtils {
    /**
     * Metodo para determinar si la app tiene acceso a la red.
     * @param ctx Contexto de ejecución de la app.
     * @return Boolean indicando existencia o no de la red
     */
    public static boolean verificaRed(Context ctx) {
        // getActiveNetworkInfo() returns null when there is no active network, and in that case
        // the method returns false.
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Counts a network that is still connecting as available, so a request made right
        // afterwards can still fail.
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting());
    }


    /**
     * Instance method, not static like verificaRed, so it needs an object to be called; it may
     * return null when no network is active.
     */
    public NetworkInfo getInfoRed(Context ctx){
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo;
    }
}
