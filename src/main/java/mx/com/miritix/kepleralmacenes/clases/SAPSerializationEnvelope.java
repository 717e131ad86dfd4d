package mx.com.miritix.kepleralmacenes.clases;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.util.Vector;

/**
 * Envelope para los servicios del ERP: la respuesta se entrega siempre como Vector con los hijos
 * del elemento de respuesta, aun cuando trae uno solo. Las solicitudes del ERP van sin namespace,
 * por lo que el namespace del servicio no se usa.
 */
public class SAPSerializationEnvelope extends SoapSerializationEnvelope {

    /**
     * Only the SOAP version reaches the superclass; the namespace argument is ignored.
     */
    public SAPSerializationEnvelope(int version, String namespace) {
        super(version);
    }

    public Object getResponse() {
        Vector<Object> hijos = new Vector<>();
        // A bodyIn that is not a SoapObject, including null, gives an empty Vector instead of an
        // exception.
        if (bodyIn instanceof SoapObject) {
            SoapObject respuesta = (SoapObject) bodyIn;
            // Children are copied in document order.
            for (int i = 0; i < respuesta.getPropertyCount(); i++) {
                hijos.add(respuesta.getProperty(i));
            }
        }
        return hijos;
    }
}
