/*
 * Holds one lot of an item: its code, lot text, expiry text, starting quantity and current
 * quantity. getLote reads k_parte, k_serie, k_Q and k_caduca from a ksoap2 SoapObject, all without
 * a presence check, builds a new lot with its current quantity set to 0.00, and rethrows any
 * exception as EventoExcepcion.
 */
package mx.com.miritix.kepleralmacenes.clases;

import java.io.Serializable;

import mx.com.miritix.kepleralmacenes.utils.EventoExcepcion;
import mx.com.miritix.kepleralmacenes.utils.Utils;

import org.ksoap2.serialization.SoapObject;

public class ArticuloLote implements Serializable {

	String art_cod;
	String art_lote;
	String art_fec_vto;
	Double art_stock_ini;
    Double art_stock_actual;

	public ArticuloLote() {
	}
	
	/**
	 * Leaves art_stock_actual null, which getLote then sets; note the argument order puts the
	 * quantity before the expiry.
	 */
	public ArticuloLote(String art_cod, String art_lote, Double art_stock_ini, String art_fec_vto) {
		super();
		this.art_cod = art_cod;
		this.art_lote = art_lote;
		this.art_fec_vto = art_fec_vto;
		this.art_stock_ini = art_stock_ini;
	}

    public ArticuloLote getLote(SoapObject pojo ) throws EventoExcepcion {
        ArticuloLote c = null;
        try{
            String artCod     = pojo.getProperty( "k_parte" ).toString();
            String artLote    = pojo.getProperty("k_serie").toString() ;
            // k_Q is trimmed and parsed into art_stock_ini, while k_caduca is kept as received
            // text, untrimmed and unparsed.
            Double artCanLote = Utils.aDouble(pojo.getProperty("k_Q").toString().trim()) ;
            String artFecVto  = pojo.getProperty( "k_caduca" ).toString();

            c = new ArticuloLote(artCod, artLote, artCanLote, artFecVto);
            c.setArt_stock_actual(0.00);

        }catch(Exception ex) {
            throw new EventoExcepcion( "Error al leer datos de productos: " + ex.getMessage(), ex );
        }
        return c;
    }

	public String getArt_cod() {
		return art_cod;
	}

	public void setArt_cod(String art_cod) {
		this.art_cod = art_cod;
	}

	public String getArt_lote() {
		return art_lote;
	}

	public void setArt_lote(String art_lote) {
		this.art_lote = art_lote;
	}

	public String getArt_fec_vto() {
		return art_fec_vto;
	}

	public void setArt_fec_vto(String art_fec_vto) {
		this.art_fec_vto = art_fec_vto;
	}

	public Double getArt_stock_ini() {
		return art_stock_ini;
	}

	public void setArt_stock_ini(Double art_stock_ini) {
		this.art_stock_ini = art_stock_ini;
	}

	public Double getArt_stock_actual() {
		return art_stock_actual;
	}

	public void setArt_stock_actual(Double art_stock_actual) {
		this.art_stock_actual = art_stock_actual;
	}

}
