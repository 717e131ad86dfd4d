/*
 * Plain holder pairing an item code with two barcode strings and an ordering number, with no
 * validation or behaviour; unlike Articulo, ArticuloLote and Articulo_Stock it does not implement
 * Serializable, so it cannot travel inside a serialized object graph.
 */
package mx.com.miritix.kepleralmacenes.clases;

public class Articulo_Cod_Barras {
    private String arb_art_cod;
    private String arb_cod_bar;
    private String arb_cod_bar_bul;
    private Integer arb_orden;
	

	/**
	 * The only constructor, so every instance needs all four values; each is stored as given,
	 * including a null arb_orden.
	 */
	public Articulo_Cod_Barras(String arb_art_cod, String arb_cod_bar, String arb_cod_bar_bul, Integer arb_orden) {
        this.arb_art_cod = arb_art_cod;
        this.arb_cod_bar = arb_cod_bar;
        this.arb_cod_bar_bul = arb_cod_bar_bul;
        this.arb_orden = arb_orden;
    }

    public String getArb_cod_bar_bul() {
        return arb_cod_bar_bul;
    }

    public void setArb_cod_bar_bul(String arb_cod_bar_bul) {
        this.arb_cod_bar_bul = arb_cod_bar_bul;
    }

    public String getArb_art_cod() {
        return arb_art_cod;
    }

    public void setArb_art_cod(String arb_art_cod) {
        this.arb_art_cod = arb_art_cod;
    }

    public String getArb_cod_bar() {
        return arb_cod_bar;
    }

    public void setArb_cod_bar(String arb_cod_bar) {
        this.arb_cod_bar = arb_cod_bar;
    }

    public Integer getArb_orden() {
        return arb_orden;
    }

    public void setArb_orden(Integer arb_orden) {
        this.arb_orden = arb_orden;
    }

}
