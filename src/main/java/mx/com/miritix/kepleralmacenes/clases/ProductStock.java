/*
 * Pairs the artCod/artDes and depCod/depDes strings with a Double stock value, a fecSinc string
 * and a Boolean stkOnLine flag, either starting from defaults or fully set by the seven-argument
 * constructor.
 */
package mx.com.miritix.kepleralmacenes.clases;

import java.io.Serializable;

public class ProductStock implements Serializable {
    private String artCod, artDes, depCod, depDes;
    private Double stock;
    private String fecSinc;
    private Boolean stkOnLine;

    /**
     * Defaults the four strings to empty and stock to 0.0 but leaves fecSinc and stkOnLine null,
     * so code that unboxes getStkOnLine(), as in if (p.getStkOnLine()), throws
     * NullPointerException unless setStkOnLine ran first.
     */
    public ProductStock() {
        this.artCod = "";
        this.artDes = "";
        this.depCod = "";
        this.depDes = "";
        this.stock = 0.0;
    }

    /**
     * Takes all seven values as given with no defaulting, so unlike the no-argument constructor a
     * null stock or string stays null here.
     */
    public ProductStock(String artCod, String artDes, String depCod, String depDes, Double stock, String fecSinc, Boolean stkOnLine) {
        this.artCod = artCod;
        this.artDes = artDes;
        this.depCod = depCod;
        this.depDes = depDes;
        this.stock = stock;
        this.fecSinc = fecSinc;
        this.stkOnLine = stkOnLine;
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
}
