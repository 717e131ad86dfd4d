/*
 * Holds one pending novelty as seven String fields filled once by the constructor; the class
 * exposes no accessors, so its data is read through field-level serialization.
 */
package mx.com.miritix.kepleralmacenes.clases;

/**
 * Novedad pendiente de envío; Gson la serializa con estos nombres de campo.
 */
public class Novedad {
    private String nov_tmp_id;
    private String nov_ven_cod;
    private String nov_fec;
    private String nov_tipo;
    private String nov_valor1;
    private String nov_valor2;
    private String nov_fec_sinc;

    /**
     * The arguments are positional and all Strings, so their order must match the field order.
     */
    public Novedad(String nov_tmp_id, String nov_ven_cod, String nov_fec, String nov_tipo, String nov_valor1, String nov_valor2, String nov_fec_sinc) {
        this.nov_tmp_id = nov_tmp_id;
        this.nov_ven_cod = nov_ven_cod;
        this.nov_fec = nov_fec;
        this.nov_tipo = nov_tipo;
        this.nov_valor1 = nov_valor1;
        this.nov_valor2 = nov_valor2;
        this.nov_fec_sinc = nov_fec_sinc;
    }
}
