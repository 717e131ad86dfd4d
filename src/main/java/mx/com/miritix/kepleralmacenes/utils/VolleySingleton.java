package mx.com.miritix.kepleralmacenes.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Una sola cola de solicitudes Volley para toda la aplicación, creada sobre el contexto de la
 * aplicación.
 */
public class VolleySingleton {
    private static VolleySingleton mInstancia;
    private final RequestQueue mRequestQueue;

    private VolleySingleton(Context context) {
        // The application context is used so the queue never holds on to an activity passed in as
        // context.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized so two threads cannot each build a queue. Once the instance exists, the context
     * argument is ignored.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (mInstancia == null) {
            mInstancia = new VolleySingleton(context);
        }
        return mInstancia;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        mRequestQueue.add(req);
    }
}
