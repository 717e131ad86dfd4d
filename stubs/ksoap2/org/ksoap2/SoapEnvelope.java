/*
 * Stand-in for ksoap2's SoapEnvelope (no registry serves ksoap2): writes the SOAP 1.1 request
 * from the bodyOut SoapObject tree and reads the reply's Body into bodyIn, with kxml2's
 * serializer and parser. Elements with child elements become SoapObject, the others SoapPrimitive.
 */
package org.ksoap2;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapEnvelope {
    public static final int VER11 = 110;

    public String env = "http://schemas.xmlsoap.org/soap/envelope/";
    public Object bodyIn;
    public Object bodyOut;

    /** Only SOAP 1.1 is written. */
    public SoapEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public void write(XmlSerializer xw) throws IOException {
        xw.setPrefix("v", env);
        xw.startTag(env, "Envelope");
        xw.startTag(env, "Body");
        escribirElemento(xw, (SoapObject) bodyOut);
        xw.endTag(env, "Body");
        xw.endTag(env, "Envelope");
    }

    private void escribirElemento(XmlSerializer xw, SoapObject obj) throws IOException {
        String ns = obj.getNamespace() == null ? "" : obj.getNamespace();
        xw.startTag(ns, obj.getName());
        for (int i = 0; i < obj.getPropertyCount(); i++) {
            PropertyInfo p = obj.getPropertyInfo(i);
            Object valor = p.getValue();
            if (valor instanceof SoapObject) {
                escribirElemento(xw, (SoapObject) valor);
            } else {
                xw.startTag("", p.getName());
                if (valor != null) {
                    xw.text(valor.toString());
                }
                xw.endTag("", p.getName());
            }
        }
        xw.endTag(ns, obj.getName());
    }

    /**
     * Only the first element inside Body is kept, and a SOAP Fault there comes back as a plain
     * SoapObject; ksoap2's SoapSerializationEnvelope turns a Fault into a SoapFault instead.
     */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        bodyIn = null;
        int evento = parser.getEventType();
        while (evento != XmlPullParser.END_DOCUMENT) {
            if (evento == XmlPullParser.START_TAG && "Body".equals(parser.getName())) {
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                        bodyIn = leerElemento(parser);
                        return;
                    }
                }
                return;
            }
            evento = parser.next();
        }
    }

    private Object leerElemento(XmlPullParser parser) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String nombre = parser.getName();
        SoapObject obj = null;
        StringBuilder texto = new StringBuilder();
        int evento;
        while ((evento = parser.next()) != XmlPullParser.END_TAG) {
            if (evento == XmlPullParser.START_TAG) {
                if (obj == null) {
                    obj = new SoapObject(namespace, nombre);
                }
                String hijo = parser.getName();
                obj.addProperty(hijo, leerElemento(parser));
            } else if (evento == XmlPullParser.TEXT) {
                texto.append(parser.getText());
            }
        }
        if (obj != null) {
            return obj;
        }
        return new SoapPrimitive(texto.toString());
    }
}
