/*
 * Stand-in for ksoap2's SoapSerializationEnvelope (no registry serves ksoap2): the flags the
 * callers set, and getResponse() with ksoap2's meaning: the reply element's only child, or all
 * its children as a Vector when there are several.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

import java.util.Vector;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean implicitTypes;
    public boolean dotNet;
    protected boolean addAdornments = true;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setAddAdornments(boolean addAdornments) {
        this.addAdornments = addAdornments;
    }

    public Object getResponse() {
        if (!(bodyIn instanceof SoapObject)) {
            return bodyIn;
        }
        SoapObject respuesta = (SoapObject) bodyIn;
        if (respuesta.getPropertyCount() == 1) {
            return respuesta.getProperty(0);
        }
        Vector<Object> hijos = new Vector<>();
        for (int i = 0; i < respuesta.getPropertyCount(); i++) {
            hijos.add(respuesta.getProperty(i));
        }
        return hijos;
    }
}
