/*
 * Boots the app in a Robolectric JVM test and prints what its launch screen shows. It prints the
 * port from Entorno's settings, then resolves the package's launcher intent to an Activity class.
 * It builds and sets up that activity with the intent, then walks its view tree and prints the
 * visible text.
 */
package mx.com.miritix.kepleralmacenes;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start here (README): starts the ERP and licence stand-in on 127.0.0.1, points the
 * settings at it, opens the manifest's launcher activity under Robolectric and prints the screen.
 * Run with: mvn -q test -Dtest=Arranque
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

    @Test
    public void iniciar() throws Exception {
        System.out.println("ERP y licencias de prueba en http://127.0.0.1:" + Entorno.ajustes().getPuerto());
        Intent lanzador = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is loaded by name from the intent's component, so the test follows whichever
        // activity the manifest marks as launcher.
        Class<? extends Activity> clase = Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class);
        Activity pantalla = Robolectric.buildActivity(clase, lanzador).setup().get();
        System.out.println("== " + pantalla.getTitle() + " (" + clase.getSimpleName() + ")");
        imprimir(pantalla.getWindow().getDecorView());
    }

    private static void imprimir(View v) {
        // Any view that is not VISIBLE is skipped together with its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            System.out.println("EditText (" + e.getHint() + "): " + e.getText() + (e.isEnabled() ? "" : " (deshabilitado)"));
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                imprimir(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
