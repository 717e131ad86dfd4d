/*
 * Holds one invoice header read from a ksoap2 SoapObject result: branch, client code and name,
 * document, invoice number, electronic folio, currency, date, four amounts, and a query date
 * supplied by the caller. getFactura reads each property into this object's own fields, using
 * defaults for absent ones. It then copies those fields into a new Factura through the
 * thirteen-argument constructor. Amount text is converted with Utils.aDouble. Calling getFactura
 * overwrites the receiver's fields, so the receiver ends up holding the same values as the
 * returned object.
 */
package mx.com.miritix.kepleralmacenes.clases;

import mx.com.miritix.kepleralmacenes.utils.EventoExcepcion;
import mx.com.miritix.kepleralmacenes.utils.Utils;

import org.ksoap2.serialization.SoapObject;

public class Factura {
    private String k_sucursal;
    private String k_cli_cod;
    private String k_cliente;
    private String k_docto;
    private String k_factura;
    private String k_folio;
    private String k_moneda;
    private String k_fecha;
    /**
     * Amounts are boxed Doubles. getFactura sets each one to 0 when its property is absent, but
     * the setters and the public constructor also accept null.
     */
    private Double k_total;
    private Double k_iva;
    private Double k_ieps;
    private Double k_subtotal;
    private String k_fecha_consulta;



    public Factura(){

    }

    public Factura(String k_sucursal, String k_cli_cod, String k_cliente, String k_docto, String k_factura, String k_folio, String k_moneda, String k_fecha, Double k_total, Double k_iva, Double k_ieps, Double k_subtotal, String k_fecha_consulta) {
        this.k_sucursal = k_sucursal;
        this.k_cli_cod = k_cli_cod;
        this.k_cliente = k_cliente;
        this.k_docto = k_docto;
        this.k_factura = k_factura;
        this.k_folio = k_folio;
        this.k_moneda = k_moneda;
        this.k_fecha = k_fecha;
        this.k_total = k_total;
        this.k_iva = k_iva;
        this.k_ieps = k_ieps;
        this.k_subtotal = k_subtotal;
        this.k_fecha_consulta = k_fecha_consulta;
    }


    /**
     * Text properties default to empty strings and amounts to 0. An empty result therefore gives
     * blank text, zero amounts and the given query date. Any exception is rethrown as
     * EventoExcepcion with the cause kept. The message uses k_cli_cod as it stands at that moment,
     * which is the previous call's value if the failure comes before that field is reset.
     */
    public Factura getFactura(SoapObject resultado, String fecha_consulta) throws EventoExcepcion {
        try {
            k_sucursal = "";
            if (resultado.hasProperty("k_sucursal")) {
                k_sucursal = resultado.getProperty("k_sucursal").toString();
            }

            // Reset before the read so that a later failure in parsing reports this result's
            // client code, or a blank, rather than one left from an earlier call.
            k_cli_cod = "";
            if (resultado.hasProperty("k_clave")) {
                k_cli_cod = resultado.getProperty("k_clave").toString();
            }

            k_cliente = "";
            if (resultado.hasProperty("k_cliente")) {
                k_cliente = resultado.getProperty("k_cliente").toString();
            }

            k_docto = "";
            if (resultado.hasProperty("k_docto")) {
                k_docto = resultado.getProperty("k_docto").toString();
            }

            k_factura = "";
            if (resultado.hasProperty("k_factura")) {
                k_factura = resultado.getProperty("k_factura").toString();
            }

            k_folio = "";
            // The folio comes from the k_folioElec property. A null value keeps the empty default.
            if (resultado.hasProperty("k_folioElec")) {
                if (resultado.getProperty("k_folioElec") != null) {
                    k_folio = resultado.getProperty("k_folioElec").toString();
                    // Text containing "anyType", such as "anyType{}", is treated as no folio and
                    // cleared to an empty string.
                    if (k_folio.contains("anyType")) {
                        k_folio = "";
                    }
                }
            }

            k_moneda = "";
            if (resultado.hasProperty("k_moneda")) {
                k_moneda = resultado.getProperty("k_moneda").toString();
            }

            k_fecha = "";
            if (resultado.hasProperty("k_fecha")) {
                k_fecha = resultado.getProperty("k_fecha").toString();
            }

            // Amounts are read in the order total, subtotal, IEPS, IVA. The constructor takes them
            // in the order total, IVA, IEPS, subtotal, so the call below must keep the
            // constructor's order.
            k_total = 0d;
            if (resultado.hasProperty("k_total")) {
                k_total = Utils.aDouble(resultado.getProperty("k_total").toString());
            }

            k_subtotal = 0d;
            if (resultado.hasProperty("k_subtotal")) {
                k_subtotal = Utils.aDouble(resultado.getProperty("k_subtotal").toString());
            }

            k_ieps = 0d;
            if (resultado.hasProperty("k_ieps")) {
                k_ieps = Utils.aDouble(resultado.getProperty("k_ieps").toString());
            }

            k_iva = 0d;
            if (resultado.hasProperty("k_iva")) {
                k_iva = Utils.aDouble(resultado.getProperty("k_iva").toString());
            }


            // The query date comes from the caller, not from the response, so every invoice parsed
            // with the same argument carries the same value.
            k_fecha_consulta = fecha_consulta;

            Factura factura = new Factura(k_sucursal, k_cli_cod, k_cliente, k_docto, k_factura, k_folio, k_moneda, k_fecha, k_total, k_iva, k_ieps, k_subtotal, k_fecha_consulta);
            return factura;
        }
        catch (Exception ex) {
            throw new EventoExcepcion("Error al leer información de facturas de cliente " + k_cli_cod + ": " + ex.getMessage(), ex);
        }
    }

    public String getK_sucursal() {
        return k_sucursal;
    }

    public void setK_sucursal(String k_sucursal) {
        this.k_sucursal = k_sucursal;
    }

    public String getK_cli_cod() {
        return k_cli_cod;
    }

    public void setK_cli_cod(String k_cli_cod) {
        this.k_cli_cod = k_cli_cod;
    }

    public String getK_cliente() {
        return k_cliente;
    }

    public void setK_cliente(String k_cliente) {
        this.k_cliente = k_cliente;
    }

    public String getK_docto() {
        return k_docto;
    }

    public void setK_docto(String k_docto) {
        this.k_docto = k_docto;
    }

    public String getK_factura() {
        return k_factura;
    }

    public void setK_factura(String k_factura) {
        this.k_factura = k_factura;
    }

    public String getK_folio() {
        return k_folio;
    }

    public void setK_folio(String k_folio) {
        this.k_folio = k_folio;
    }

    public String getK_moneda() {
        return k_moneda;
    }

    public void setK_moneda(String k_moneda) {
        this.k_moneda = k_moneda;
    }

    public String getK_fecha() {
        return k_fecha;
    }

    public void setK_fecha(String k_fecha) {
        this.k_fecha = k_fecha;
    }

    public Double getK_total() {
        return k_total;
    }

    public void setK_total(Double k_total) {
        this.k_total = k_total;
    }

    public Double getK_iva() {
        return k_iva;
    }

    public void setK_iva(Double k_iva) {
        this.k_iva = k_iva;
    }

    public Double getK_ieps() {
        return k_ieps;
    }

    public void setK_ieps(Double k_ieps) {
        this.k_ieps = k_ieps;
    }

    public Double getK_subtotal() {
        return k_subtotal;
    }

    public void setK_subtotal(Double k_subtotal) {
        this.k_subtotal = k_subtotal;
    }

    public String getK_fecha_consulta() {
        return k_fecha_consulta;
    }

    public void setK_fecha_consulta(String k_fecha_consulta) {
        this.k_fecha_consulta = k_fecha_consulta;
    }
}
