/*
 * Represents one line of a count. It carries its own id and the id of the parent count, the
 * article codes, description, lot and expiry, the two red_ult_conteo quantities, and modification
 * and sync timestamps. The first constructor takes typed values for every field. The second takes
 * text for the ids and quantities and parses them, leaving red_art_cod_ing, red_art_des, red_lote,
 * red_fec_vto and both timestamps null.
 */
package mx.com.miritix.kepleralmacenes.clases;

public class Recuento_Det {

    private int red_rec_id; //Id del recuento al que pertenece el detalle
    private int red_id; //Id del detalle
    private String red_art_cod_ing;
    private String red_art_cod_bar;
    /**
     * red_art_des, red_lote and red_fec_vto are public, so callers can read and write them
     * directly as well as through the accessors below.
     */
    public String red_art_des; //Descripción del artículo
    public String red_lote;
    public String red_fec_vto;
    /**
     * A primitive double that defaults to 0.0. By contrast, red_ult_conteo_bul is a boxed Double
     * and can hold null when the typed constructor receives null.
     */
    private double red_ult_conteo;
    private Double red_ult_conteo_bul;
    private String red_art_cod;
    private String red_fec_mod;//Fecha de modificación del detalle
    private String red_fec_sinc;//Fecha de sincronización del detalle


    /**
     * Takes red_id first and red_rec_id second, which is the reverse of the String constructor's
     * order, so swapping constructors needs the arguments reordered.
     */
    public Recuento_Det(int red_id, int red_rec_id, String red_art_cod_ing, String red_art_cod_bar, String red_art_des, String red_lote, String red_fec_vto, double red_ult_conteo, Double red_ult_conteo_bul, String red_art_cod, String red_fec_mod, String red_fec_sinc){
        this.red_rec_id = red_rec_id;
        this.red_id = red_id;
        this.red_art_cod_ing = red_art_cod_ing;
        this.red_art_cod_bar = red_art_cod_bar;
        this.red_art_des = red_art_des;
        this.red_lote = red_lote;
        this.red_fec_vto = red_fec_vto;
        this.red_ult_conteo = red_ult_conteo;
        this.red_ult_conteo_bul = red_ult_conteo_bul;
        this.red_art_cod = red_art_cod;
        this.red_fec_mod = red_fec_mod;
        this.red_fec_sinc = red_fec_sinc;
    }

    /**
     * Parses the numeric fields from text. A value that is not a number, or a null id, throws
     * NumberFormatException, and a null quantity throws NullPointerException from
     * Double.parseDouble. For example, ("5","12","750100","3.5","1","A1") gives red_rec_id 5,
     * red_id 12, red_ult_conteo 3.5 and red_ult_conteo_bul 1.0.
     */
    public Recuento_Det(String red_rec_id, String red_id, String red_art_cod_bar, String red_ult_conteo, String red_ult_conteo_bul, String red_art_cod){
        this.red_rec_id = Integer.parseInt(red_rec_id);
        this.red_id = Integer.parseInt(red_id);
        this.red_art_cod_bar = red_art_cod_bar;
        this.red_ult_conteo = Double.parseDouble(red_ult_conteo);
        // parseDouble returns a primitive that is autoboxed, so this constructor never leaves
        // red_ult_conteo_bul null.
        this.red_ult_conteo_bul = Double.parseDouble(red_ult_conteo_bul);
        this.red_art_cod = red_art_cod;
    }

    public int getRed_id() {
        return red_id;
    }

    public void setRed_id(int red_id) {
        this.red_id = red_id;
    }

    public String getRed_art_cod_bar() {
        return red_art_cod_bar;
    }

    public void setRed_art_cod_bar(String red_art_cod_bar) {
        this.red_art_cod_bar = red_art_cod_bar;
    }

    public double getRed_ult_conteo() {
        return red_ult_conteo;
    }

    public void setRed_ult_conteo(double red_ult_conteo) {
        this.red_ult_conteo = red_ult_conteo;
    }

    public String getRed_art_cod() {
        return red_art_cod;
    }

    public void setRed_art_cod(String red_art_cod) {
        this.red_art_cod = red_art_cod;
    }

    public String getRed_fec_mod() {
        return red_fec_mod;
    }

    public void setRed_fec_mod(String red_fec_mod) {
        this.red_fec_mod = red_fec_mod;
    }

    public String getRed_fec_sinc() {
        return red_fec_sinc;
    }

    public void setRed_fec_sinc(String red_fec_sinc) {
        this.red_fec_sinc = red_fec_sinc;
    }

    /**
     * Can return null only for objects built with the typed constructor and given a null value.
     */
    public Double getRed_ult_conteo_bul() {
        return red_ult_conteo_bul;
    }

    public void setRed_ult_conteo_bul(Double red_ult_conteo_bul) {
        this.red_ult_conteo_bul = red_ult_conteo_bul;
    }

    public String getRed_art_cod_ing() {
        return red_art_cod_ing;
    }

    public void setRed_art_cod_ing(String red_art_cod_ing) {
        this.red_art_cod_ing = red_art_cod_ing;
    }

    public int getRed_rec_id() {
        return red_rec_id;
    }

    public void setRed_rec_id(int red_rec_id) {
        this.red_rec_id = red_rec_id;
    }

    public String getRed_art_des() {
        return red_art_des;
    }

    public void setRed_art_des(String red_art_des) {
        this.red_art_des = red_art_des;
    }

    public String getRed_lote() {
        return red_lote;
    }

    public void setRed_lote(String red_lote) {
        this.red_lote = red_lote;
    }

    public String getRed_fec_vto() {
        return red_fec_vto;
    }

    public void setRed_fec_vto(String red_fec_vto) {
        this.red_fec_vto = red_fec_vto;
    }
}
