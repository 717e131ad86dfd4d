/*
 * Holds eleven Integer values, one for each main menu entry from orders and clients through to
 * loads, set once through the constructor. The fields are private and only getters exist, so an
 * instance cannot change after it is built. A different set of values needs a new object.
 */
package mx.com.miritix.kepleralmacenes.clases;

public class MenuPrincipal {
    private Integer menu_pedidos;
    private Integer menu_clientes;
    private Integer menu_recuento_stock;
    private Integer menu_precios;
    private Integer menu_validacion;
    private Integer menu_despacho;
    private Integer menu_liquidacion_fisica;
    private Integer menu_liquidacion_monetaria;
    private Integer menu_cobros;
    private Integer menu_proveedores;
    private Integer menu_cargas;

    /**
     * All eleven arguments share the Integer type and are stored by position. Swapping two of them
     * compiles without error and quietly gives one menu's value to another, so keep call sites in
     * field order. Values are stored as given, including null.
     */
    public MenuPrincipal(Integer menu_pedidos, Integer menu_clientes, Integer menu_recuento_stock, Integer menu_precios, Integer menu_validacion, Integer menu_despacho, Integer menu_liquidacion_fisica, Integer menu_liquidacion_monetaria, Integer menu_cobros, Integer menu_proveedores, Integer menu_cargas) {
        this.menu_pedidos = menu_pedidos;
        this.menu_clientes = menu_clientes;
        this.menu_recuento_stock = menu_recuento_stock;
        this.menu_precios = menu_precios;
        this.menu_validacion = menu_validacion;
        this.menu_despacho = menu_despacho;
        this.menu_liquidacion_fisica = menu_liquidacion_fisica;
        this.menu_liquidacion_monetaria = menu_liquidacion_monetaria;
        this.menu_cobros = menu_cobros;
        this.menu_proveedores = menu_proveedores;
        this.menu_cargas = menu_cargas;
    }

    /**
     * Getters return the boxed values, so a null passed to the constructor comes back as null, and
     * unboxing it into an int would throw NullPointerException.
     */
    public Integer getMenu_pedidos() {
        return menu_pedidos;
    }

    public Integer getMenu_clientes() {
        return menu_clientes;
    }

    public Integer getMenu_recuento_stock() {
        return menu_recuento_stock;
    }

    public Integer getMenu_precios() {
        return menu_precios;
    }

    public Integer getMenu_validacion() {
        return menu_validacion;
    }

    public Integer getMenu_despacho() {
        return menu_despacho;
    }

    public Integer getMenu_liquidacion_fisica() {
        return menu_liquidacion_fisica;
    }

    public Integer getMenu_liquidacion_monetaria() {
        return menu_liquidacion_monetaria;
    }

    public Integer getMenu_cobros() {
        return menu_cobros;
    }

    public Integer getMenu_proveedores() {
        return menu_proveedores;
    }

    public Integer getMenu_cargas() {
        return menu_cargas;
    }
}
