/*
 * Holds one stock document header and the list of its lines. Every header field except cst_doc and
 * cst_folio is fixed by the long positional constructor. Those two, plus cst_est and cst_fec_sinc,
 * can be changed later through setters, and the line list can be read, added to or replaced. No
 * value is checked or converted: dates, coordinates and codes are stored as the Strings passed in.
 */
package mx.com.miritix.kepleralmacenes.clases;

import java.util.ArrayList;

/**
 * Cabecera de un comprobante de stock (tabla comprobante_stk) con sus renglones.
 */
public class Comprobante_Stk {
    /**
     * The numeric key parts are boxed Integers, so they can be null, and unboxing a null one into
     * an int throws NullPointerException.
     */
    private Integer cst_emp_cod;
    private Integer cst_tct_cod;
    private Integer cst_pto_nro;
    private Integer cst_nro;
    /**
     * cst_nro_tmp is a String kept beside the Integer cst_nro; they are separate fields and
     * nothing here keeps them consistent.
     */
    private String cst_nro_tmp;
    private String cst_cli_cod;
    private String cli_apn;
    private String cli_rfc;
    private String cst_cli_dir_calle_codigo;
    private String cst_cli_dir_calle;
    private String cst_cli_dir_numext;
    private String cst_cli_dir_numint;
    private String cst_cli_dir_colo;
    private String cst_cli_dir_pob;
    private String cst_cli_dir_mun;
    /**
     * Dates are plain Strings whose format is whatever the caller supplies; nothing here parses or
     * orders them.
     */
    private String cst_fec;
    private String cst_fec_entrega;
    private String cst_dep_cod;
    private String cst_suc_cod;
    private String dep_des;
    private String dep_suc_des;
    private String cst_usr_name;
    /**
     * cst_tot is a boxed Double and may be null; nothing here sums the lines, so it need not equal
     * their total.
     */
    private Double cst_tot;
    private String cst_est;
    private String cst_fec_mod;
    private String cst_fec_sinc;
    private String cst_lpr_cod;
    private String cst_tipo;
    private String cst_grupo;
    private String cst_genero;
    private String cst_naturaleza;
    /**
     * Coordinates are kept as text, so an empty or malformed value is stored as given.
     */
    private String cst_latitud;
    private String cst_longitud;
    private String cst_observaciones;
    /**
     * cst_doc and cst_folio are not constructor parameters; they stay null until their setters are
     * called.
     */
    private String cst_doc;
    private String cst_folio;
    /**
     * This starts as an empty list, so a freshly built header has no lines rather than a null
     * list.
     */
    private ArrayList<Cte_Stk_Det> renglon = new ArrayList<Cte_Stk_Det>();

    /**
     * Thirty-four positional parameters in field order, 29 of them Strings. Swapping two adjacent
     * Strings still compiles, so callers must match this exact order.
     */
    public Comprobante_Stk(Integer cst_emp_cod,
                           Integer cst_tct_cod,
                           Integer cst_pto_nro,
                           Integer cst_nro,
                           String cst_nro_tmp,
                           String cst_cli_cod,
                           String cli_apn,
                           String cli_rfc,
                           String cst_cli_dir_calle_codigo,
                           String cst_cli_dir_calle,
                           String cst_cli_dir_numext,
                           String cst_cli_dir_numint,
                           String cst_cli_dir_colo,
                           String cst_cli_dir_pob,
                           String cst_cli_dir_mun,
                           String cst_fec,
                           String cst_fec_entrega,
                           String cst_dep_cod,
                           String cst_suc_cod,
                           String dep_des,
                           String dep_suc_des,
                           String cst_usr_name,
                           Double cst_tot,
                           String cst_est,
                           String cst_fec_mod,
                           String cst_fec_sinc,
                           String cst_lpr_cod,
                           String cst_tipo,
                           String cst_grupo,
                           String cst_genero,
                           String cst_naturaleza,
                           String cst_latitud,
                           String cst_longitud,
                           String cst_observaciones) {
        this.cst_emp_cod = cst_emp_cod;
        this.cst_tct_cod = cst_tct_cod;
        this.cst_pto_nro = cst_pto_nro;
        this.cst_nro = cst_nro;
        this.cst_nro_tmp = cst_nro_tmp;
        this.cst_cli_cod = cst_cli_cod;
        this.cli_apn = cli_apn;
        this.cli_rfc = cli_rfc;
        this.cst_cli_dir_calle_codigo = cst_cli_dir_calle_codigo;
        this.cst_cli_dir_calle = cst_cli_dir_calle;
        this.cst_cli_dir_numext = cst_cli_dir_numext;
        this.cst_cli_dir_numint = cst_cli_dir_numint;
        this.cst_cli_dir_colo = cst_cli_dir_colo;
        this.cst_cli_dir_pob = cst_cli_dir_pob;
        this.cst_cli_dir_mun = cst_cli_dir_mun;
        this.cst_fec = cst_fec;
        this.cst_fec_entrega = cst_fec_entrega;
        this.cst_dep_cod = cst_dep_cod;
        this.cst_suc_cod = cst_suc_cod;
        this.dep_des = dep_des;
        this.dep_suc_des = dep_suc_des;
        this.cst_usr_name = cst_usr_name;
        this.cst_tot = cst_tot;
        this.cst_est = cst_est;
        this.cst_fec_mod = cst_fec_mod;
        this.cst_fec_sinc = cst_fec_sinc;
        this.cst_lpr_cod = cst_lpr_cod;
        this.cst_tipo = cst_tipo;
        this.cst_grupo = cst_grupo;
        this.cst_genero = cst_genero;
        this.cst_naturaleza = cst_naturaleza;
        this.cst_latitud = cst_latitud;
        this.cst_longitud = cst_longitud;
        this.cst_observaciones = cst_observaciones;
    }

    public Integer getCst_emp_cod() {
        return cst_emp_cod;
    }

    public Integer getCst_pto_nro() {
        return cst_pto_nro;
    }

    public Integer getCst_nro() {
        return cst_nro;
    }

    public String getCst_nro_tmp() {
        return cst_nro_tmp;
    }

    public String getCst_cli_cod() {
        return cst_cli_cod;
    }

    public String getCli_apn() {
        return cli_apn;
    }

    public String getCli_rfc() {
        return cli_rfc;
    }

    public String getCst_fec() {
        return cst_fec;
    }

    public String getCst_fec_entrega() {
        return cst_fec_entrega;
    }

    public String getCst_dep_cod() {
        return cst_dep_cod;
    }

    public String getCst_suc_cod() {
        return cst_suc_cod;
    }

    public String getCst_usr_name() {
        return cst_usr_name;
    }

    public Double getCst_tot() {
        return cst_tot;
    }

    public String getCst_lpr_cod() {
        return cst_lpr_cod;
    }

    public String getCst_tipo() {
        return cst_tipo;
    }

    public String getCst_grupo() {
        return cst_grupo;
    }

    public String getCst_genero() {
        return cst_genero;
    }

    public String getCst_naturaleza() {
        return cst_naturaleza;
    }

    public String getCst_latitud() {
        return cst_latitud;
    }

    public String getCst_longitud() {
        return cst_longitud;
    }

    public String getCst_observaciones() {
        return cst_observaciones;
    }

    public void setCst_doc(String cst_doc) {
        this.cst_doc = cst_doc;
    }

    public void setCst_folio(String cst_folio) {
        this.cst_folio = cst_folio;
    }

    /**
     * cst_est and cst_fec_sinc can be set after construction, so a header built with one value can
     * be updated in place.
     */
    public void setCst_est(String cst_est) {
        this.cst_est = cst_est;
    }

    public void setCst_fec_sinc(String cst_fec_sinc) {
        this.cst_fec_sinc = cst_fec_sinc;
    }

    /**
     * Returns the live list, so adding to it changes this header's lines directly.
     */
    public ArrayList<Cte_Stk_Det> getRenglon() {
        return renglon;
    }

    /**
     * Stores the given list reference as is; passing null makes getRenglon return null.
     */
    public void setRenglon(ArrayList<Cte_Stk_Det> renglon) {
        this.renglon = renglon;
    }
}
