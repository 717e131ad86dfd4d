/*
 * Holds one order line as a serializable set of 21 String fields, filled by the all-arguments
 * constructor and changed or read through one setter and getter per field. Nothing here parses or
 * computes, so every value stays a string exactly as supplied, and any parsing, arithmetic or
 * formatting happens in the code that builds or reads these objects. Instances are the elements
 * Pedido keeps in its detalle_envio list.
 */
package mx.com.miritix.kepleralmacenes.clases;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the computed one changes with the field list; since a
 * serialized Pedido writes its detalle_envio elements too, changing fields here also stops older
 * serialized orders from being read back.
 */
public class Pedido_Detalle implements Serializable {

    /**
     * None of the fields has a default, and the constructor assigns all 21, so a field is null
     * only when null was passed to the constructor or a setter.
     */
    private String ped_det_art_cod, ped_det_art_cod_ing, ped_det_art_des, ped_det_can_art,
                   ped_det_can_bul, ped_det_sin_car, ped_det_devueltos,
                   ped_det_art_uni_x_bul, ped_det_art_pre_fin, ped_det_art_pre, ped_det_dto,
                   ped_det_tot_linea, ped_det_art_ali_iva_vta, ped_det_art_imp_iva,
                   ped_det_art_ali_imp_int, ped_det_art_imp_imp_int, ped_det_recargo_vtaxunidad,
                   ped_det_codigo_sincargo, ped_det_codigo_devoluciones, ped_det_precio_final,
                   ped_det_pesable;

    /**
     * Parameters are all String and follow the declaration order exactly, so a call with two
     * arguments swapped compiles and silently stores each value in the other's field; check every
     * caller against this list when adding or reordering a field.
     */
    public Pedido_Detalle(String ped_det_art_cod, String ped_det_art_cod_ing, String ped_det_art_des,
                          String ped_det_can_art, String ped_det_can_bul, String ped_det_sin_car,
                          String ped_det_devueltos, String ped_det_art_uni_x_bul, String ped_det_art_pre_fin,
                          String ped_det_art_pre, String ped_det_dto, String ped_det_tot_linea,
                          String ped_det_art_ali_iva_vta, String ped_det_art_imp_iva,
                          String ped_det_art_ali_imp_int, String ped_det_art_imp_imp_int,
                          String ped_det_recargo_vtaxunidad, String ped_det_codigo_sincargo,
                          String ped_det_codigo_devoluciones, String ped_det_precio_final,
                          String ped_det_pesable) {
        this.ped_det_art_cod = ped_det_art_cod;
        this.ped_det_art_cod_ing = ped_det_art_cod_ing;
        this.ped_det_art_des = ped_det_art_des;
        this.ped_det_can_art = ped_det_can_art;
        this.ped_det_can_bul = ped_det_can_bul;
        this.ped_det_sin_car = ped_det_sin_car;
        this.ped_det_devueltos = ped_det_devueltos;
        this.ped_det_art_uni_x_bul = ped_det_art_uni_x_bul;
        // ped_det_art_pre_fin and ped_det_precio_final are separate fields set from separate
        // arguments; neither is derived from the other or from ped_det_art_pre, so changing one
        // leaves the others as they were.
        this.ped_det_art_pre_fin = ped_det_art_pre_fin;
        this.ped_det_art_pre = ped_det_art_pre;
        this.ped_det_dto = ped_det_dto;
        // ped_det_tot_linea is stored as given, not computed from the other values of this line,
        // so the constructor accepts a total that disagrees with them.
        this.ped_det_tot_linea = ped_det_tot_linea;
        // The _ali_ and _imp_ fields are independent strings; nothing recomputes one when another
        // changes.
        this.ped_det_art_ali_iva_vta = ped_det_art_ali_iva_vta;
        this.ped_det_art_imp_iva = ped_det_art_imp_iva;
        this.ped_det_art_ali_imp_int = ped_det_art_ali_imp_int;
        this.ped_det_art_imp_imp_int = ped_det_art_imp_imp_int;
        this.ped_det_recargo_vtaxunidad = ped_det_recargo_vtaxunidad;
        // ped_det_codigo_sincargo and ped_det_codigo_devoluciones are kept apart from
        // ped_det_sin_car and ped_det_devueltos; setting one of a pair does not update the other.
        this.ped_det_codigo_sincargo = ped_det_codigo_sincargo;
        this.ped_det_codigo_devoluciones = ped_det_codigo_devoluciones;
        this.ped_det_precio_final = ped_det_precio_final;
        this.ped_det_pesable = ped_det_pesable;
    }

    public String getPed_det_art_cod() {
        return ped_det_art_cod;
    }

    /**
     * Each setter replaces a single field and touches nothing else, so a line's total does not
     * follow edits to its other fields.
     */
    public void setPed_det_art_cod(String ped_det_art_cod) {
        this.ped_det_art_cod = ped_det_art_cod;
    }

    public String getPed_det_art_cod_ing() {
        return ped_det_art_cod_ing;
    }

    public void setPed_det_art_cod_ing(String ped_det_art_cod_ing) {
        this.ped_det_art_cod_ing = ped_det_art_cod_ing;
    }

    public String getPed_det_art_des() {
        return ped_det_art_des;
    }

    public void setPed_det_art_des(String ped_det_art_des) {
        this.ped_det_art_des = ped_det_art_des;
    }

    public String getPed_det_can_art() {
        return ped_det_can_art;
    }

    public void setPed_det_can_art(String ped_det_can_art) {
        this.ped_det_can_art = ped_det_can_art;
    }

    public String getPed_det_can_bul() {
        return ped_det_can_bul;
    }

    public void setPed_det_can_bul(String ped_det_can_bul) {
        this.ped_det_can_bul = ped_det_can_bul;
    }

    public String getPed_det_sin_car() {
        return ped_det_sin_car;
    }

    public void setPed_det_sin_car(String ped_det_sin_car) {
        this.ped_det_sin_car = ped_det_sin_car;
    }

    /**
     * The accessors do not follow the declaration order here (the dto pair comes before
     * devueltos), which has no effect on behavior or serialization.
     */
    public String getPed_det_dto() {
        return ped_det_dto;
    }

    public void setPed_det_dto(String ped_det_dto) {
        this.ped_det_dto = ped_det_dto;
    }

    public String getPed_det_devueltos() {
        return ped_det_devueltos;
    }

    public void setPed_det_devueltos(String ped_det_devueltos) {
        this.ped_det_devueltos = ped_det_devueltos;
    }

    public String getPed_det_art_uni_x_bul() {
        return ped_det_art_uni_x_bul;
    }

    public void setPed_det_art_uni_x_bul(String ped_det_art_uni_x_bul) {
        this.ped_det_art_uni_x_bul = ped_det_art_uni_x_bul;
    }

    public String getPed_det_art_pre_fin() {
        return ped_det_art_pre_fin;
    }

    public void setPed_det_art_pre_fin(String ped_det_art_pre_fin) {
        this.ped_det_art_pre_fin = ped_det_art_pre_fin;
    }

    public String getPed_det_art_pre() {
        return ped_det_art_pre;
    }

    public void setPed_det_art_pre(String ped_det_art_pre) {
        this.ped_det_art_pre = ped_det_art_pre;
    }

    public String getPed_det_tot_linea() {
        return ped_det_tot_linea;
    }

    public void setPed_det_tot_linea(String ped_det_tot_linea) {
        this.ped_det_tot_linea = ped_det_tot_linea;
    }

    public String getPed_det_art_ali_iva_vta() {
        return ped_det_art_ali_iva_vta;
    }

    public void setPed_det_art_ali_iva_vta(String ped_det_art_ali_iva_vta) {
        this.ped_det_art_ali_iva_vta = ped_det_art_ali_iva_vta;
    }

    public String getPed_det_art_imp_iva() {
        return ped_det_art_imp_iva;
    }

    public void setPed_det_art_imp_iva(String ped_det_art_imp_iva) {
        this.ped_det_art_imp_iva = ped_det_art_imp_iva;
    }

    public String getPed_det_art_ali_imp_int() {
        return ped_det_art_ali_imp_int;
    }

    public void setPed_det_art_ali_imp_int(String ped_det_art_ali_imp_int) {
        this.ped_det_art_ali_imp_int = ped_det_art_ali_imp_int;
    }

    public String getPed_det_art_imp_imp_int() {
        return ped_det_art_imp_imp_int;
    }

    public void setPed_det_art_imp_imp_int(String ped_det_art_imp_imp_int) {
        this.ped_det_art_imp_imp_int = ped_det_art_imp_imp_int;
    }

    public String getPed_det_recargo_vtaxunidad() {
        return ped_det_recargo_vtaxunidad;
    }

    public void setPed_det_recargo_vtaxunidad(String ped_det_recargo_vtaxunidad) {
        this.ped_det_recargo_vtaxunidad = ped_det_recargo_vtaxunidad;
    }

    public String getPed_det_codigo_sincargo() {
        return ped_det_codigo_sincargo;
    }

    public void setPed_det_codigo_sincargo(String ped_det_codigo_sincargo) {
        this.ped_det_codigo_sincargo = ped_det_codigo_sincargo;
    }

    public String getPed_det_codigo_devoluciones() {
        return ped_det_codigo_devoluciones;
    }

    public void setPed_det_codigo_devoluciones(String ped_det_codigo_devoluciones) {
        this.ped_det_codigo_devoluciones = ped_det_codigo_devoluciones;
    }

    public String getPed_det_precio_final() {
        return ped_det_precio_final;
    }

    public void setPed_det_precio_final(String ped_det_precio_final) {
        this.ped_det_precio_final = ped_det_precio_final;
    }

    public String getPed_det_pesable() {
        return ped_det_pesable;
    }

    public void setPed_det_pesable(String ped_det_pesable) {
        this.ped_det_pesable = ped_det_pesable;
    }
}
