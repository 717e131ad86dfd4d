package mx.com.miritix.kepleralmacenes.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import mx.com.miritix.kepleralmacenes.R;

/**
 * Configuración de los servidores que lee LoginActivity desde las preferencias por defecto:
 * ip_autenticacion, puerto_autenticacion, ip_datos y puerto_datos.
 */
public class PreferenciasActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferencias);
    }

    /**
     * Back always starts a fresh LoginActivity and closes this screen, rather than returning to
     * the screen below.
     */
    @Override
    public void onBackPressed() {
        irAtras();
    }

    private void irAtras() {
        Intent i = new Intent(this, LoginActivity.class);
        startActivity(i);
        finish();
    }
}
