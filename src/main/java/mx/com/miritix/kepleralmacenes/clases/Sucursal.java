/*
 * Holds a branch code and description, built either directly or from a ksoap2 SoapObject by
 * getSucursal. toString joins the two values for display.
 */
package mx.com.miritix.kepleralmacenes.clases;

import mx.com.miritix.kepleralmacenes.utils.EventoExcepcion;

import org.ksoap2.serialization.SoapObject;

public class Sucursal {
    private static final long serialVersionUID = 1L;

    private String suc_cod;
    private String suc_des;

    public  Sucursal(){}

    public Sucursal(String suc_cod, String suc_des){
        this.suc_cod = suc_cod;
        this.suc_des = suc_des;
    }

    /**
     * Ignores this instance's fields and returns a new Sucursal read from the SOAP object. A
     * missing k_code or k_dscr property becomes an empty string instead of null. Any exception is
     * wrapped in an EventoExcepcion whose message keeps the original one.
     */
    public Sucursal getSucursal(SoapObject soapObject) throws EventoExcepcion {
        try {
            String codigo = "";
            if(soapObject.hasProperty("k_code")){
                codigo = soapObject.getProperty("k_code").toString();
            }
            String descripcion = "";
            if(soapObject.hasProperty("k_dscr")){
                descripcion = soapObject.getProperty("k_dscr").toString();
            }

            Sucursal c = new Sucursal(codigo.toString(), descripcion.toString());
            return c;
        } catch (Exception ex) {
            throw new EventoExcepcion("Error al leer datos de sucursales: "+ex.getMessage(), ex);
        }
    }

    public String getSuc_cod() {
        return suc_cod;
    }

    public void setSuc_cod(String suc_cod) {
        this.suc_cod = suc_cod;
    }

    public String getSuc_des() {
        return suc_des;
    }

    public void setSuc_des(String suc_des) {
        this.suc_des = suc_des;
    }


    @Override
    public String toString() {
        // For example, code "01" with description "Centro" gives "01- Centro". A null field prints
        // as "null".
        return suc_cod + "- "+suc_des;
    }
}
