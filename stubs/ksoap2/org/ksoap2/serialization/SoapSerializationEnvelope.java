/*
 * Stand-in for ksoap2's SoapSerializationEnvelope (no registry serves ksoap2): the flags the
 * callers set. The app reads replies through its own SAPSerializationEnvelope.getResponse().
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /**
     * Neither flag is read in this stub, while in ksoap2 both change how the request is written.
     */
    public boolean implicitTypes;
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** Adornments are not written: the app turns them off. */
    public void setAddAdornments(boolean addAdornments) {
    }
}
