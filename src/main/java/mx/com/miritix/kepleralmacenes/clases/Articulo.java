/*
 * Holds one catalogue item and builds items from SOAP records. getArticulo and getInfoArticulo
 * read named properties from a ksoap2 SoapObject, fill defaults for absent optional ones, parse
 * numbers through Utils.aDouble, build Precio entries and pass everything to the fourteen-argument
 * constructor. Both assign a new Vector to the precios field of the instance they are called on
 * and hand that same Vector to the returned item, so the two objects share one list. Any exception
 * raised while reading is rethrown as EventoExcepcion with the cause attached.
 */
package mx.com.miritix.kepleralmacenes.clases;

import java.io.Serializable;
import java.util.Vector;

import mx.com.miritix.kepleralmacenes.utils.EventoExcepcion;
import mx.com.miritix.kepleralmacenes.utils.Utils;

import org.ksoap2.serialization.SoapObject;

public class Articulo implements Serializable {

	String art_cod;
	String art_cod_bar;
	String art_des;
	Integer art_rub_cod;
	Integer art_sbr_cod;
	Integer art_mar_cod;
	Double art_uni_x_bul;
	Integer art_dias_validez;
	String art_man_lot;
	String art_man_ser;
    String art_unidad;
    Double art_costo_promedio;
	
	/**
	 * Only the thirteen-argument constructor or the setters fill these two; items built from SOAP
	 * leave them null.
	 */
	String art_fec_mod;
	String art_fec_sinc;
	
	/**
	 * The factories set this from k_price, the same value used for the list-1 Precio.
	 */
	Double art_precio;
	/**
	 * Raw Vector; the factories fill it with Precio objects. It starts empty so an item made by
	 * the no-arg or thirteen-argument constructor has a non-null list.
	 */
	Vector precios = new Vector();



	public Articulo() {
	}
	
	/**
	 * Leaves art_cod_bar and art_precio null and keeps the empty precios Vector from the field
	 * initialiser.
	 */
	public Articulo(String art_cod, String art_des, Integer art_rub_cod,
			Integer art_sbr_cod, Integer art_mar_cod, Double art_uni_x_bul,
			Integer art_dias_validez, String art_man_lot, String art_man_ser, String art_unidad, Double art_costo_promedio,
			String art_fec_mod, String art_fec_sinc) {
		super();
		this.art_cod = art_cod;
		this.art_des = art_des;
		this.art_rub_cod = art_rub_cod;
		this.art_sbr_cod = art_sbr_cod;
		this.art_mar_cod = art_mar_cod;
		this.art_uni_x_bul = art_uni_x_bul;
		this.art_dias_validez = art_dias_validez;
		this.art_man_lot = art_man_lot;
		this.art_man_ser = art_man_ser;
		this.art_unidad = art_unidad;
	    this.art_costo_promedio = art_costo_promedio;

		this.art_fec_mod = art_fec_mod;
		this.art_fec_sinc = art_fec_sinc;
	}
	
	/**
	 * Stores the given Vector reference in place of the initialiser's empty one and leaves
	 * art_fec_mod and art_fec_sinc null. The parameter order differs from the other constructor:
	 * art_dias_validez comes after the lot and serial flags.
	 */
	public Articulo(String art_cod, String art_cod_bar, String art_des, Integer art_rub_cod, Integer art_sbr_cod, Integer art_mar_cod,
			Double art_uni_x_bul, String art_man_lot, String art_man_ser, Integer art_dias_validez, Double art_precio, String art_unidad, Double art_costo_promedio,
			Vector precios) {
		super();
		this.art_cod = art_cod;
		this.art_cod_bar = art_cod_bar;
		this.art_des = art_des;
		this.art_rub_cod = art_rub_cod;
		this.art_sbr_cod = art_sbr_cod;
		this.art_mar_cod = art_mar_cod;
		this.art_uni_x_bul = art_uni_x_bul;
		this.art_man_lot = art_man_lot;
		this.art_man_ser = art_man_ser;
		this.art_dias_validez = art_dias_validez;
		this.art_precio = art_precio;
	    this.art_unidad = art_unidad;
	    this.art_costo_promedio = art_costo_promedio;
		this.precios = precios;
	}

    /**
     * Returns null when k_status is present and is not A in any letter case, for example B; then
     * no Precio list is built and this instance's precios is left as it was. k_code and k_dscr are
     * read without a hasProperty check, while the others default to empty text for barcode and
     * unit, 0.00 for prices and average cost, N for lot and serial, and A for status.
     */
    public Articulo getArticulo(SoapObject pojo ) throws EventoExcepcion {

        Articulo c = null;

        try{

            String artCod     = pojo.getProperty( "k_code" ).toString();
            String artDes     = pojo.getProperty( "k_dscr" ).toString();
            String artCodBar  = pojo.hasProperty("k_barcode")?pojo.getProperty("k_barcode").toString().trim() : ""; //Si no viene k_barcode llena ''
            String artMoneda = (pojo.hasProperty("k_currency") ? pojo.getProperty("k_currency").toString().trim():"");
            // Each price is trimmed before parsing, and an absent one becomes 0.00 rather than
            // null, so every Precio built below gets a number.
            Double artPrecio  = pojo.hasProperty( "k_price" ) ? Utils.aDouble(pojo.getProperty("k_price").toString().trim()) : 0.00 ;
            Double artPrecio2 = pojo.hasProperty( "k_price2" ) ? Utils.aDouble(pojo.getProperty("k_price2").toString().trim()) : 0.00 ;
            Double artPrecio3 = pojo.hasProperty( "k_price3" ) ? Utils.aDouble(pojo.getProperty("k_price3").toString().trim()) : 0.00 ;
            Double artPrecio4 = pojo.hasProperty( "k_price4" ) ? Utils.aDouble(pojo.getProperty("k_price4").toString().trim()) : 0.00 ;
            String artStatus = pojo.hasProperty("k_status")?pojo.getProperty("k_status").toString().trim() : "A"; //Si no viene k_status se considera activo
            String artUnidad  = pojo.hasProperty("k_unit")?pojo.getProperty("k_unit").toString().trim() : "";
            String artManLot = pojo.hasProperty("k_lot")?pojo.getProperty("k_lot").toString().trim() : "N"; //Si no viene k_lot se toma como No maneja
            String artManSer = pojo.hasProperty("k_serial")?pojo.getProperty("k_serial").toString().trim() : "N"; //Si no viene k_serial se toma como No maneja
            Double artCostoPromedio = pojo.hasProperty("k_averagecost") ? Utils.aDouble(pojo.getProperty("k_averagecost").toString().trim()) : 0.00;

            // equalsIgnoreCase accepts both A and a, and the default A keeps a record that has no
            // k_status.
            if (artStatus.equalsIgnoreCase("A")) {
                // Entries go in list order 1 to 4, each Precio receiving its list's price twice;
                // for example, a record without k_price2 gives list 2 a price of 0.00.
                precios = new Vector();
                Precio p1 = new Precio(artCod, 1, artPrecio, artPrecio);
                precios.add(p1);
                p1 = new Precio(artCod, 2, artPrecio2, artPrecio2);
                precios.add(p1);
                p1 = new Precio(artCod, 3, artPrecio3, artPrecio3);
                precios.add(p1);
                p1 = new Precio(artCod, 4, artPrecio4, artPrecio4);
                precios.add(p1);

                // art_rub_cod, art_sbr_cod, art_mar_cod and art_dias_validez are fixed at 0 and
                // art_uni_x_bul at 1.00, as the record supplies none of them.
                c = new Articulo(artCod, artCodBar, artDes, 0, 0, 0, 1.00, artManLot, artManSer, 0, artPrecio,artUnidad, artCostoPromedio, precios);
            }

        } catch(Exception ex) {
            // Wraps any failure, such as one raised while reading a missing k_code, keeping the
            // original as cause.
            throw new EventoExcepcion( "Error al leer datos de productos: " + ex.getMessage(), ex );
        }
        return c;
    }

    /**
     * Unlike getArticulo, ignores k_status and returns an item unless an exception occurs, keeping
     * only the price of the list chosen by lpr_cod.
     */
    public Articulo getInfoArticulo(Integer lpr_cod, SoapObject pojo ) throws EventoExcepcion {
        Articulo articulo;
        try{

            String artCod     = pojo.getProperty( "k_code" ).toString();
            String artDes     = pojo.getProperty( "k_dscr" ).toString();
            String artCodBar  = pojo.hasProperty("k_barcode")?pojo.getProperty("k_barcode").toString().trim() : ""; //Si no viene k_barcode llena ''
            String artMoneda = (pojo.hasProperty("k_currency")?pojo.getProperty("k_currency").toString().trim() : "");
            Double artPrecio  = pojo.hasProperty( "k_price" ) ? Utils.aDouble(pojo.getProperty("k_price").toString().trim()) : 0.00 ;
            Double artPrecio2 = pojo.hasProperty( "k_price2" ) ? Utils.aDouble(pojo.getProperty("k_price2").toString().trim()) : 0.00 ;
            Double artPrecio3 = pojo.hasProperty( "k_price3" ) ? Utils.aDouble(pojo.getProperty("k_price3").toString().trim()) : 0.00 ;
            Double artPrecio4 = pojo.hasProperty( "k_price4" ) ? Utils.aDouble(pojo.getProperty("k_price4").toString().trim()) : 0.00 ;
            String artUnidad  =  pojo.hasProperty("k_unit")?pojo.getProperty("k_unit").toString().trim() : "";

            precios = new Vector();
            Precio p1;

            // lpr_cod is unboxed for each comparison, so a null throws NullPointerException, which
            // the catch turns into EventoExcepcion. A value outside 1 to 4, such as 5, matches no
            // branch and leaves precios empty. Example: lpr_cod 3 yields one Precio for list 3
            // holding the parsed k_price3.
            if (lpr_cod == 1) {
                p1 = new Precio(artCod, 1, artPrecio, artPrecio);
                precios.add(p1);
            }else if (lpr_cod == 2) {
                p1 = new Precio(artCod, 2, artPrecio2, artPrecio2);
                precios.add(p1);
            }else if (lpr_cod == 3) {
                p1 = new Precio(artCod, 3, artPrecio3, artPrecio3);
                precios.add(p1);
            }else if (lpr_cod == 4) {
                p1 = new Precio(artCod, 4, artPrecio4, artPrecio4);
                precios.add(p1);
            }

            String artManLot = pojo.hasProperty("k_lot")?pojo.getProperty("k_lot").toString().trim() : "N"; //Si no viene k_lot se toma como No maneja
            String artManSer = pojo.hasProperty("k_serial")?pojo.getProperty("k_serial").toString().trim() : "N"; //Si no viene k_serial se toma como No maneja
            Double artCostoPromedio = pojo.hasProperty("k_averagecost") ? Utils.aDouble(pojo.getProperty("k_averagecost").toString().trim()) : 0.00;

            // art_precio is still k_price, so with lpr_cod 3 it differs from the single Precio
            // whenever k_price and k_price3 differ.
            articulo = new Articulo(artCod, artCodBar, artDes, 0, 0, 0, 1.00, artManLot, artManSer, 0, artPrecio,artUnidad, artCostoPromedio, precios);

        } catch(Exception ex) {
            throw new EventoExcepcion( "Error al leer datos de productos: " + ex.getMessage(), ex );
        }
        return articulo;
    }

	public String getArt_cod() {
		return art_cod;
	}

	public void setArt_cod(String art_cod) {
		this.art_cod = art_cod;
	}

	public String getArt_des() {
		return art_des;
	}

	public void setArt_des(String art_des) {
		this.art_des = art_des;
	}

	public Integer getArt_rub_cod() {
		return art_rub_cod;
	}

	public void setArt_rub_cod(Integer art_rub_cod) {
		this.art_rub_cod = art_rub_cod;
	}

	public Integer getArt_sbr_cod() {
		return art_sbr_cod;
	}

	public void setArt_sbr_cod(Integer art_sbr_cod) {
		this.art_sbr_cod = art_sbr_cod;
	}

	public Integer getArt_mar_cod() {
		return art_mar_cod;
	}

	public void setArt_mar_cod(Integer art_mar_cod) {
		this.art_mar_cod = art_mar_cod;
	}

	public Double getArt_uni_x_bul() {
		return art_uni_x_bul;
	}

	public void setArt_uni_x_bul(Double art_uni_x_bul) {
		this.art_uni_x_bul = art_uni_x_bul;
	}

	public String getArt_fec_mod() {
		return art_fec_mod;
	}

	public void setArt_fec_mod(String art_fec_mod) {
		this.art_fec_mod = art_fec_mod;
	}

	public String getArt_fec_sinc() {
		return art_fec_sinc;
	}

	public void setArt_fec_sinc(String art_fec_sinc) {
		this.art_fec_sinc = art_fec_sinc;
	}

	public String getArt_man_lot() {
		return art_man_lot;
	}

	public void setArt_man_lot(String art_man_lot) {
		this.art_man_lot = art_man_lot;
	}

	public String getArt_man_ser() {
		return art_man_ser;
	}

	public void setArt_man_ser(String art_man_ser) {
		this.art_man_ser = art_man_ser;
	}

	public Integer getArt_dias_validez() {
		return art_dias_validez;
	}

	public void setArt_dias_validez(Integer art_dias_validez) {
		this.art_dias_validez = art_dias_validez;
	}
	
	public Double getArt_precio() {
		return art_precio;
	}

	public void setArt_precio(Double art_precio) {
		this.art_precio = art_precio;
	}


	public String getArt_cod_bar() {
		return art_cod_bar;
	}

	public void setArt_cod_bar(String art_cod_bar) {
		this.art_cod_bar = art_cod_bar;
	}


	/**
	 * Returns the stored Vector itself, so adding to it changes this item and any object sharing
	 * the list through a factory call.
	 */
	public Vector getPrecios() {
		return precios;
	}

	public void setPrecios(Vector precios) {
		this.precios = precios;
	}

	public String getArt_unidad() {
		return art_unidad;
	}

	public void setArt_unidad(String art_unidad) {
		this.art_unidad = art_unidad;
	}

	public Double getArt_costo_promedio() {
		return art_costo_promedio;
	}

	public void setArt_costo_promedio(Double art_costo_promedio) {
		this.art_costo_promedio = art_costo_promedio;
	}

}
