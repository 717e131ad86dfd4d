/*
 * Stand-in for ksoap2's PropertyInfo (no registry serves ksoap2): a named value of a SoapObject.
 */
package org.ksoap2.serialization;

public class PropertyInfo {
    private String name;
    private Object value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /** Types are not written: the app sends implicit types without adornments. */
    public void setType(Object type) {
    }
}
