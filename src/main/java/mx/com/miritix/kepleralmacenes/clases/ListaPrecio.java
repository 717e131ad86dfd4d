/*
 * Pairs a numeric price-list code with its description. toString returns only the description, so
 * anything that displays these objects through toString shows the name without the code.
 */
package mx.com.miritix.kepleralmacenes.clases;

public class ListaPrecio {
    Integer lpr_cod;
    String lpr_des;

    public ListaPrecio(Integer lpr_cod, String lpr_des) {
        this.lpr_cod = lpr_cod;
        this.lpr_des = lpr_des;
    }

    @Override
    public String toString(){
        return lpr_des;
    }

    public Integer getLpr_cod() {
        return lpr_cod;
    }

    public void setLpr_cod(Integer lpr_cod) {
        this.lpr_cod = lpr_cod;
    }

    public String getLpr_des() {
        return lpr_des;
    }

    public void setLpr_des(String lpr_des) {
        this.lpr_des = lpr_des;
    }
}
