/*
 * Opens a camera barcode view, decodes one code and returns its text and format name to the
 * caller. decodeSingle registers this activity as the callback, onResume and onPause start and
 * stop the camera with the activity's lifecycle, and the first decoded code ends the screen.
 */
package mx.com.miritix.kepleralmacenes.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

import mx.com.miritix.kepleralmacenes.R;

/**
 * Lector de códigos con la cámara. Una lectura devuelve "codigo" y "tipo" con el código de
 * resultado RESULT_CANCELED; salir sin leer devuelve RESULT_OK sin datos.
 */
public class IniciarScaneoActivity extends AppCompatActivity implements BarcodeCallback {

    private DecoratedBarcodeView mBarcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iniciar_scaneo);
        setResult(RESULT_OK);
        mBarcodeView = (DecoratedBarcodeView) findViewById(R.id.barcode_scanner);
        // decodeSingle stops after one result, so barcodeResult runs once per opening.
        mBarcodeView.decodeSingle(this);
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        Intent data = new Intent();
        data.putExtra("codigo", result.getText());
        // The format is sent as its enum constant name, e.g. QR_CODE or EAN_13.
        data.putExtra("tipo", result.getBarcodeFormat().name());
        setResult(RESULT_CANCELED, data);
        finish();
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBarcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBarcodeView.pause();
    }
}
