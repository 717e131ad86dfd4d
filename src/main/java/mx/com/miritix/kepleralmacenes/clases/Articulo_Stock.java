/*
 * Holds stock figures for an item code paired with dep and suc codes, each with a description,
 * plus a sync text and an online flag. The three constructors fill different subsets, so which
 * fields are null depends on how the object was made.
 */
package mx.com.miritix.kepleralmacenes.clases;

import java.io.Serializable;

public class Articulo_Stock implements Serializable {

	private String artCod;
	private String artDes;
	private String depCod;
	private String depDes;
	private String sucCod;
	private String sucDes;
	private Double stock;
	private Double stock_tot;
	private String fecSinc;
    /**
     * Only setStkOnLine fills this; as a Boolean it can be null, and unboxing the getter's result
     * into a boolean would then throw NullPointerException.
     */
    private Boolean stkOnLine;

    /**
     * Sets the item and dep codes and descriptions to empty text and both stock figures to 0.00,
     * but leaves sucCod, sucDes, fecSinc and stkOnLine null.
     */
    public Articulo_Stock() {
        artCod = "";
        artDes = "";
        depCod = "";
        depDes = "";
        stock = 0.00;
        stock_tot = 0.00;
    }

    /**
     * Fills every field except stkOnLine, which stays null.
     */
    public Articulo_Stock(String artCod, String artDes, String depCod, String depDes, String sucCod, String sucDes, Double stock, Double stock_tot, String fecSinc) {
        this.artCod = artCod;
        this.artDes = artDes;
        this.depCod = depCod;
        this.depDes = depDes;
        this.sucCod = sucCod;
        this.sucDes = sucDes;
        this.stock = stock;
        this.stock_tot = stock_tot;
        this.fecSinc = fecSinc;
    }

	/**
	 * Leaves artDes, depDes, sucDes, fecSinc and stkOnLine null, whereas the no-arg constructor
	 * makes artDes and depDes empty text.
	 */
	public Articulo_Stock(String artCod, String depCod, String sucCod, Double stock, Double stock_tot) {
		super();
		this.artCod = artCod;
		this.depCod = depCod;
		this.sucCod = sucCod;
		this.stock = stock;
        this.stock_tot = stock_tot;
	}

	public String getArtCod() {
		return artCod;
	}

	public void setArtCod(String artCod) {
		this.artCod = artCod;
	}

    public String getArtDes() {
        return artDes;
    }

    public void setArtDes(String artDes) {
        this.artDes = artDes;
    }

    public String getDepCod() {
		return depCod;
	}

	public void setDepCod(String depCod) {
		this.depCod = depCod;
	}

	public String getDepDes() {
		return depDes;
	}

	public void setDepDes(String depDes) {
		this.depDes = depDes;
	}

	public Double getStock() {
		return stock;
	}

	public void setStock(Double stock) {
		this.stock = stock;
	}

	public String getFecSinc() {
		return fecSinc;
	}

	public void setFecSinc(String fecSinc) {
		this.fecSinc = fecSinc;
	}

    public Boolean getStkOnLine() {
        return stkOnLine;
    }

    public void setStkOnLine(Boolean stkOnLine) {
        this.stkOnLine = stkOnLine;
    }

    public String getSucCod() {
        return sucCod;
    }

    public void setSucCod(String sucCod) {
        this.sucCod = sucCod;
    }

    public String getSucDes() {
        return sucDes;
    }

    public void setSucDes(String sucDes) {
        this.sucDes = sucDes;
    }

    public Double getStock_tot() {
        return stock_tot;
    }

    public void setStock_tot(Double stock_tot) {
        this.stock_tot = stock_tot;
    }

}
