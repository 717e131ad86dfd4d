/*
 * A detail line shaped for sending, with the count id, codes and counted quantity all kept as
 * Strings. It also holds a boxed average cost and a list of ArticuloLote entries. Unlike
 * Recuento_Det, it carries the branch and depot codes itself and does no parsing. Everything is
 * set through the single constructor and can be changed afterwards through the accessors.
 */
package mx.com.miritix.kepleralmacenes.clases;

import java.util.ArrayList;

public class Recuento_Det_Envio {

    private String red_rec_id; //Id de cabecera de recuento
    private String red_art_cod;
    private String red_art_des; //Descripción del artículo
    /**
     * Kept as text, so whatever formatting the caller produced is passed along unchanged and never
     * validated here.
     */
    private String red_ult_conteo;
    private String red_dep_cod;
    private String red_suc_cod;
    /**
     * Boxed, so it may be null when no cost is supplied.
     */
    private Double red_art_costo_promedio;
    private ArrayList<ArticuloLote> lista_lotes; //Lista de lotes


    public Recuento_Det_Envio(String red_rec_id, String red_art_cod, String red_art_des, String red_ult_conteo, String red_dep_cod, String red_suc_cod, Double red_art_costo_promedio, ArrayList<ArticuloLote> lista_lotes){
        this.red_rec_id = red_rec_id;
        this.red_art_cod = red_art_cod;
        this.red_art_des = red_art_des;
        this.red_ult_conteo = red_ult_conteo;
        this.red_dep_cod = red_dep_cod;
        this.red_suc_cod = red_suc_cod;
        this.red_art_costo_promedio = red_art_costo_promedio;
        // Keeps the caller's list reference rather than a copy, so changes made to that list later
        // are visible through getLista_lotes.
        this.lista_lotes = lista_lotes;
    }

    public String getRed_rec_id() {
        return red_rec_id;
    }

    public void setRed_rec_id(String red_rec_id) {
        this.red_rec_id = red_rec_id;
    }

    public String getRed_art_cod() {
        return red_art_cod;
    }

    public void setRed_art_cod(String red_art_cod) {
        this.red_art_cod = red_art_cod;
    }

    public String getRed_art_des() {
        return red_art_des;
    }

    public void setRed_art_des(String red_art_des) {
        this.red_art_des = red_art_des;
    }

    public String getRed_ult_conteo() {
        return red_ult_conteo;
    }

    public void setRed_ult_conteo(String red_ult_conteo) {
        this.red_ult_conteo = red_ult_conteo;
    }

    public String getRed_dep_cod() {
        return red_dep_cod;
    }

    public void setRed_dep_cod(String red_dep_cod) {
        this.red_dep_cod = red_dep_cod;
    }

    public String getRed_suc_cod() {
        return red_suc_cod;
    }

    public void setRed_suc_cod(String red_suc_cod) {
        this.red_suc_cod = red_suc_cod;
    }

    /**
     * Returns the stored list itself, which may be null if null was passed in.
     */
    public ArrayList<ArticuloLote> getLista_lotes() {
        return lista_lotes;
    }

    public void setLista_lotes(ArrayList<ArticuloLote> lista_lotes) {
        this.lista_lotes = lista_lotes;
    }

    public Double getRed_art_costo_promedio() {
        return red_art_costo_promedio;
    }

    public void setRed_art_costo_promedio(Double red_art_costo_promedio) {
        this.red_art_costo_promedio = red_art_costo_promedio;
    }
}
