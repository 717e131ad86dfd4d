/*
 * Stand-in for ksoap2's SoapObject (no registry serves ksoap2): an element with its named, ordered
 * children, each a String value, a SoapPrimitive or a nested SoapObject.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<PropertyInfo> propiedades = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(PropertyInfo propertyInfo) {
        propiedades.add(propertyInfo);
        return this;
    }

    public SoapObject addProperty(String name, Object value) {
        PropertyInfo p = new PropertyInfo();
        p.setName(name);
        p.setValue(value);
        return addProperty(p);
    }

    public SoapObject addSoapObject(SoapObject soapObject) {
        return addProperty(soapObject.getName(), soapObject);
    }

    public int getPropertyCount() {
        return propiedades.size();
    }

    public PropertyInfo getPropertyInfo(int index) {
        return propiedades.get(index);
    }

    public Object getProperty(int index) {
        return propiedades.get(index).getValue();
    }

    public boolean hasProperty(String name) {
        return buscar(name) != null;
    }

    public Object getProperty(String name) {
        PropertyInfo p = buscar(name);
        if (p == null) {
            throw new RuntimeException("illegal property: " + name);
        }
        return p.getValue();
    }

    public String getPrimitivePropertyAsString(String name) {
        Object valor = getProperty(name);
        return valor instanceof SoapObject ? "" : String.valueOf(valor);
    }

    private PropertyInfo buscar(String name) {
        for (PropertyInfo p : propiedades) {
            if (name.equals(p.getName())) {
                return p;
            }
        }
        return null;
    }
}
