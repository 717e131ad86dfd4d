/*
 * Holds one article price record with a String code, a boxed Integer, two boxed Double amounts and
 * two further strings, serializable and readable through getters and setters.
 */
package mx.com.miritix.kepleralmacenes.clases;

import java.io.Serializable;

public class Precio implements Serializable {

    /**
     * Fields have package access, so classes in the same package can read and write them directly,
     * bypassing the setters.
     */
    String apr_art_cod;
    Integer apr_lpr_cod;
    Double apr_imp_neto;
    Double apr_imp_final;
    String apr_fec_mod, apr_fec_sinc;


    /**
     * apr_fec_mod and apr_fec_sinc stay null until their setters run; because the numeric fields
     * are boxed, a null passed here is kept, and unboxing it later, as in double d =
     * getApr_imp_neto(), throws NullPointerException.
     */
    public Precio(String apr_art_cod, Integer apr_lpr_cod, Double apr_imp_neto, Double apr_imp_final) {
        this.apr_art_cod = apr_art_cod;
        this.apr_lpr_cod = apr_lpr_cod;
        this.apr_imp_neto = apr_imp_neto;
        this.apr_imp_final = apr_imp_final;
    }

    public String getApr_art_cod() {
        return apr_art_cod;
    }

    public void setApr_art_cod(String apr_art_cod) {
        this.apr_art_cod = apr_art_cod;
    }

    public Integer getApr_lpr_cod() {
        return apr_lpr_cod;
    }

    public void setApr_lpr_cod(Integer apr_lpr_cod) {
        this.apr_lpr_cod = apr_lpr_cod;
    }

    public Double getApr_imp_neto() {
        return apr_imp_neto;
    }

    public void setApr_imp_neto(Double apr_imp_neto) {
        this.apr_imp_neto = apr_imp_neto;
    }

    public Double getApr_imp_final() {
        return apr_imp_final;
    }

    public void setApr_imp_final(Double apr_imp_final) {
        this.apr_imp_final = apr_imp_final;
    }

    public String getApr_fec_mod() {
        return apr_fec_mod;
    }

    public void setApr_fec_mod(String apr_fec_mod) {
        this.apr_fec_mod = apr_fec_mod;
    }

    public String getApr_fec_sinc() {
        return apr_fec_sinc;
    }

    public void setApr_fec_sinc(String apr_fec_sinc) {
        this.apr_fec_sinc = apr_fec_sinc;
    }


}
