package mx.com.miritix.kepleralmacenes.clases;

/**
 * Elemento de una lista de selección: código, descripción y lista de precios asociada.
 */
public class Item {
    private String item_cod;
    private String item_des;
    private String item_lpr_cod;

    /**
     * All three values are fixed here, because the class has no setters.
     */
    public Item(String item_cod, String item_des, String item_lpr_cod) {
        this.item_cod = item_cod;
        this.item_des = item_des;
        this.item_lpr_cod = item_lpr_cod;
    }
}
