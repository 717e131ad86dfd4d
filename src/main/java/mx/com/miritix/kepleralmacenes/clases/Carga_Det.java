/*
 * Holds one detail row as fourteen boxed fields that are filled once through the all-arguments
 * constructor and then read or replaced one at a time through plain getters and setters. The class
 * has no logic of its own: no check, default or conversion is applied, so a field may be null and
 * any value passed in is stored as is.
 */
package mx.com.miritix.kepleralmacenes.clases;

/**
 * There is no no-argument constructor, so every instance must be built with all fourteen values
 * supplied in the constructor's parameter order.
 */
public class Carga_Det {


    /**
     * The fields are declared in the same order as the constructor parameters, but the getter and
     * setter pairs below handle crd_can_bul right after crd_can_art.
     */
    private Integer crd_art_cod;
    private String art_des;
    private String art_man_lot;
    /**
     * The Double fields are boxed, so a null stored here comes back as null from its getter and
     * fails only where a caller unboxes it to a double.
     */
    private Double crd_can_art;
    private Double crd_can_rec;
    private Double crd_can_desp;
    private Double crd_bul_rec;
    private String crd_usr_name;
    private Double crd_art_uni_x_bul;
    private Double crd_can_bul;
    private Integer csd_linea;
    private Double crd_can_validada;
    private String crd_art_cod_ing;
    private Integer crd_orden;

    /**
     * Neighbouring parameters often share a type (crd_can_art through crd_bul_rec are all Double,
     * as are crd_art_uni_x_bul and crd_can_bul), so swapping two arguments at a call site still
     * compiles and silently stores the values in the wrong fields.
     */
    public Carga_Det(Integer crd_art_cod, String art_des, String art_man_lot, Double crd_can_art, Double crd_can_rec, Double crd_can_desp, Double crd_bul_rec, String crd_usr_name, Double crd_art_uni_x_bul, Double crd_can_bul, Integer csd_linea, Double crd_can_validada, String crd_art_cod_ing, Integer crd_orden) {
        this.crd_art_cod = crd_art_cod;
        this.art_des = art_des;
        this.art_man_lot = art_man_lot;
        this.crd_can_art = crd_can_art;
        this.crd_can_rec = crd_can_rec;
        this.crd_can_desp = crd_can_desp;
        this.crd_bul_rec = crd_bul_rec;
        this.crd_usr_name = crd_usr_name;
        this.crd_art_uni_x_bul = crd_art_uni_x_bul;
        this.crd_can_bul = crd_can_bul;
        this.csd_linea = csd_linea;
        this.crd_can_validada = crd_can_validada;
        this.crd_art_cod_ing = crd_art_cod_ing;
        // The constructor only assigns the given references, so a null crd_orden or any other null
        // argument is kept as null.
        this.crd_orden = crd_orden;
    }

    public Integer getCrd_art_cod() {
        return crd_art_cod;
    }

    public void setCrd_art_cod(Integer crd_art_cod) {
        this.crd_art_cod = crd_art_cod;
    }

    public String getArt_des() {
        return art_des;
    }

    public void setArt_des(String art_des) {
        this.art_des = art_des;
    }

    public String getArt_man_lot() {
        return art_man_lot;
    }

    public void setArt_man_lot(String art_man_lot) {
        this.art_man_lot = art_man_lot;
    }

    public Double getCrd_can_art() {
        return crd_can_art;
    }

    public void setCrd_can_art(Double crd_can_art) {
        this.crd_can_art = crd_can_art;
    }

    public Double getCrd_can_bul() {
        return crd_can_bul;
    }

    public void setCrd_can_bul(Double crd_can_bul) {
        this.crd_can_bul = crd_can_bul;
    }

    public Double getCrd_can_rec() {
        return crd_can_rec;
    }

    public void setCrd_can_rec(Double crd_can_rec) {
        this.crd_can_rec = crd_can_rec;
    }

    public Double getCrd_can_desp() {
        return crd_can_desp;
    }

    public void setCrd_can_desp(Double crd_can_desp) {
        this.crd_can_desp = crd_can_desp;
    }

    public Double getCrd_bul_rec() {
        return crd_bul_rec;
    }

    public void setCrd_bul_rec(Double crd_bul_rec) {
        this.crd_bul_rec = crd_bul_rec;
    }

    public String getCrd_usr_name() {
        return crd_usr_name;
    }

    public void setCrd_usr_name(String crd_usr_name) {
        this.crd_usr_name = crd_usr_name;
    }

    public Double getCrd_art_uni_x_bul() {
        return crd_art_uni_x_bul;
    }

    public void setCrd_art_uni_x_bul(Double crd_art_uni_x_bul) {
        this.crd_art_uni_x_bul = crd_art_uni_x_bul;
    }

    public Integer getCsd_linea() {
        return csd_linea;
    }

    public void setCsd_linea(Integer csd_linea) {
        this.csd_linea = csd_linea;
    }

    public Double getCrd_can_validada() {
        return crd_can_validada;
    }

    public void setCrd_can_validada(Double crd_can_validada) {
        this.crd_can_validada = crd_can_validada;
    }

    public String getCrd_art_cod_ing() {
        return crd_art_cod_ing;
    }

    public void setCrd_art_cod_ing(String crd_art_cod_ing) {
        this.crd_art_cod_ing = crd_art_cod_ing;
    }

    public Integer getCrd_orden() {
        return crd_orden;
    }

    public void setCrd_orden(Integer crd_orden) {
        this.crd_orden = crd_orden;
    }
}
