/*
 * Stand-in for the company's ERP web service and for the licence server, which can't be had here.
 * JDK only (com.sun.net.httpserver). It serves, from the plain data file beside it (datos.txt):
 *  - the SOAP operations on the paths the app builds, told apart by the SOAPAction header:
 *    login, BranchSearch, StoreSearch, ItemSearch, ItemStockAux and NewDoc; every one checks the
 *    request's Login user and password;
 *  - the JSON article search GET /wspuntosimonline/buscaArticulos.php?filtro=&filtroBarCod=;
 *  - the licence path GET /ws/autenticarEmpresaKepler.php, which always refuses.
 * NewDoc checks and numbers each document, keeps it in memory and appends it to a file.
 *
 * Run: java stubs/servidor/erp/ServidorErp.java PORT [DATA_FILE] [DOCUMENTS_FILE]
 * Tests start it in-process with ServidorErp.iniciar(0, datos, documentos).
 */
package erp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServidorErp {

    /** SOAP paths the app builds, with the operations each one answers. */
    private static final Map<String, List<String>> RUTAS_SOAP = new HashMap<>();
    static {
        RUTAS_SOAP.put("/WSlogin", Arrays.asList("login"));
        RUTAS_SOAP.put("/WSk75Branch", Arrays.asList("BranchSearch"));
        RUTAS_SOAP.put("/WSk75Store", Arrays.asList("StoreSearch"));
        RUTAS_SOAP.put("/WSk75Items", Arrays.asList("ItemSearch", "ItemStockAux"));
        RUTAS_SOAP.put("/wsk80docs", Arrays.asList("NewDoc"));
    }

    private final HttpServer server;
    private final Map<String, List<Map<String, String>>> datos = new HashMap<>();
    private final Path archivoDocumentos;
    private final List<Map<String, String>> documentos = new ArrayList<>();
    private final Map<String, Integer> folios = new HashMap<>();

    private ServidorErp(int puerto, Path archivoDatos, Path archivoDocumentos) throws IOException {
        this.archivoDocumentos = archivoDocumentos;
        for (String linea : Files.readAllLines(archivoDatos, StandardCharsets.UTF_8)) {
            if (linea.trim().isEmpty() || linea.startsWith("#")) {
                continue;
            }
            String[] partes = linea.split("\\|");
            Map<String, String> registro = new LinkedHashMap<>();
            for (int i = 1; i < partes.length; i++) {
                int igual = partes[i].indexOf('=');
                registro.put(partes[i].substring(0, igual), partes[i].substring(igual + 1));
            }
            datos.computeIfAbsent(partes[0], k -> new ArrayList<>()).add(registro);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        for (String ruta : RUTAS_SOAP.keySet()) {
            server.createContext(ruta, this::atenderSoap);
        }
        server.createContext("/wspuntosimonline/buscaArticulos.php", this::atenderBusqueda);
        server.createContext("/ws/autenticarEmpresaKepler.php", this::atenderLicencia);
    }

    public static ServidorErp iniciar(int puerto, Path archivoDatos, Path archivoDocumentos) throws IOException {
        ServidorErp erp = new ServidorErp(puerto, archivoDatos, archivoDocumentos);
        erp.server.start();
        return erp;
    }

    public static void main(String[] args) throws IOException {
        Path datos = Paths.get(args.length > 1 ? args[1] : "stubs/servidor/erp/datos.txt");
        Path documentos = args.length > 2 ? Paths.get(args[2]) : null;
        ServidorErp erp = iniciar(Integer.parseInt(args[0]), datos, documentos);
        System.out.println("ERP de prueba en http://127.0.0.1:" + erp.getPuerto());
    }

    public int getPuerto() {
        return server.getAddress().getPort();
    }

    public void detener() {
        server.stop(0);
    }

    /** Documents received by NewDoc, in arrival order. */
    public synchronized List<Map<String, String>> getDocumentos() {
        return new ArrayList<>(documentos);
    }

    // ------------------------------------------------------------------ SOAP

    private void atenderSoap(HttpExchange ex) throws IOException {
        String accion = ex.getRequestHeaders().getFirst("SOAPAction");
        accion = accion == null ? "" : accion.replace("\"", "").trim();
        if (!RUTAS_SOAP.get(ex.getHttpContext().getPath()).contains(accion)) {
            responder(ex, 404, "text/plain", "Operacion desconocida: " + accion);
            return;
        }
        Element pedido;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Element envelope = f.newDocumentBuilder().parse(ex.getRequestBody()).getDocumentElement();
            pedido = primerHijo(hijo(envelope, "Body"));
        } catch (Exception e) {
            responder(ex, 400, "text/plain", "Solicitud SOAP invalida: " + e.getMessage());
            return;
        }
        List<Object> respuesta = new ArrayList<>();
        Map<String, String> usuario = buscarUsuario(hijo(pedido, "Login"));
        if (usuario == null) {
            respuesta.add("0");
            respuesta.add("Usuario o clave incorrectos");
        } else {
            switch (accion) {
                case "login":
                    respuesta.add("1");
                    respuesta.add(campos(usuario, Arrays.asList("k_code", "k_name", "k_profile")));
                    break;
                case "BranchSearch":
                    buscar(datos.get("sucursal"), hijo(pedido, "Search"), respuesta);
                    break;
                case "StoreSearch":
                    buscar(datos.get("almacen"), hijo(pedido, "Search"), respuesta);
                    break;
                case "ItemSearch":
                    buscar(datos.get("articulo"), hijo(pedido, "Search"), respuesta);
                    break;
                case "ItemStockAux":
                    lotes(hijo(pedido, "GetStockAux"), respuesta);
                    break;
                default:
                    nuevoDocumento(hijo(pedido, "Doc"), usuario, respuesta);
                    break;
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
        xml.append('<').append(accion).append("Response>");
        for (Object o : respuesta) {
            if (o instanceof Map) {
                xml.append("<item>");
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    elemento(xml, e.getKey().toString(), e.getValue().toString());
                }
                xml.append("</item>");
            } else {
                elemento(xml, "k_result", o.toString());
            }
        }
        xml.append("</").append(accion).append("Response></soap:Body></soap:Envelope>");
        responder(ex, 200, "text/xml; charset=utf-8", xml.toString());
    }

    private Map<String, String> buscarUsuario(Element login) {
        String user = texto(login, "user");
        String pass = texto(login, "pass");
        for (Map<String, String> u : datos.get("usuario")) {
            if (u.get("user").equalsIgnoreCase(user) && u.get("pass").equals(pass)) {
                return u;
            }
        }
        return null;
    }

    /** One record per row, holding the fields the request's "add" entries name. */
    private void buscar(List<Map<String, String>> filas, Element search, List<Object> respuesta) {
        List<String> agregar = new ArrayList<>();
        for (Element e : hijos(search)) {
            if (e.getLocalName().equals("add")) {
                agregar.add(e.getTextContent().trim());
            }
        }
        String por = texto(search, "searchBy");
        String texto = texto(search, "text").toUpperCase();
        for (Map<String, String> fila : filas) {
            String codigo = fila.get("k_code").toUpperCase();
            String descripcion = fila.getOrDefault("k_dscr", "").toUpperCase();
            boolean coincide = texto.isEmpty()
                    || (por.equals("code") && codigo.equals(texto))
                    || (por.equals("dscr") && descripcion.contains(texto))
                    || (por.equals("extended") && (codigo.contains(texto) || descripcion.contains(texto)));
            if (coincide) {
                respuesta.add(campos(fila, agregar));
            }
        }
    }

    /** Status, number of lots, then one record per lot of the article, warehouse and branch. */
    private void lotes(Element consulta, List<Object> respuesta) {
        String articulo = texto(consulta, "k_code");
        String almacen = texto(consulta, "k_store");
        String sucursal = texto(consulta, "k_branch");
        if (buscarRegistro("articulo", "k_code", articulo) == null) {
            respuesta.add("0");
            respuesta.add("Articulo inexistente: " + articulo);
            return;
        }
        List<Object> encontrados = new ArrayList<>();
        for (Map<String, String> lote : datos.get("lote")) {
            if (lote.get("k_parte").equals(articulo) && lote.get("k_store").equals(almacen) && lote.get("k_branch").equals(sucursal)) {
                encontrados.add(campos(lote, Arrays.asList("k_parte", "k_serie", "k_Q", "k_caduca")));
            }
        }
        respuesta.add("1");
        respuesta.add("" + encontrados.size());
        respuesta.addAll(encontrados);
    }

    private synchronized void nuevoDocumento(Element doc, Map<String, String> usuario, List<Object> respuesta) throws IOException {
        String error = "";
        String sucursal = texto(doc, "k_sucursal");
        String almacen = texto(doc, "k_almacen");
        Map<String, String> regAlmacen = buscarRegistro("almacen", "k_code", almacen);
        List<Element> items = doc == null ? new ArrayList<>() : hijos(hijo(doc, "k_items"));
        if (buscarRegistro("sucursal", "k_code", sucursal) == null) {
            error = "Sucursal inexistente: " + sucursal;
        } else if (regAlmacen == null || !regAlmacen.get("k_branch").equals(sucursal)) {
            error = "Almacen inexistente en la sucursal: " + almacen;
        } else if (items.isEmpty()) {
            error = "El documento no tiene partidas";
        }
        StringBuilder partidas = new StringBuilder();
        for (Element item : items) {
            String parte = texto(item, "k_parte");
            double cantidad;
            try {
                cantidad = Double.parseDouble(texto(item, "k_Q"));
            } catch (NumberFormatException e) {
                cantidad = 0;
            }
            if (error.isEmpty() && buscarRegistro("articulo", "k_code", parte) == null) {
                error = "Articulo inexistente: " + parte;
            } else if (error.isEmpty() && cantidad <= 0) {
                error = "Cantidad invalida para " + parte;
            }
            partidas.append(';').append(parte).append('x').append(cantidad);
            for (Element aux : hijos(hijo(item, "itemAux"))) {
                partidas.append('[').append(texto(aux, "k_serie")).append(' ').append(texto(aux, "k_Q"))
                        .append(' ').append(texto(aux, "k_caduca")).append(']');
            }
        }
        if (!error.isEmpty()) {
            respuesta.add("0");
            respuesta.add(error);
            return;
        }
        String tipo = texto(doc, "k_naturaleza") + texto(doc, "k_grupo") + texto(doc, "k_tipo");
        int folio = folios.merge(tipo, 1, Integer::sum);
        Map<String, String> guardado = new LinkedHashMap<>();
        guardado.put("documento", tipo);
        guardado.put("folio", "" + folio);
        guardado.put("sucursal", sucursal);
        guardado.put("almacen", almacen);
        guardado.put("fecha", texto(doc, "k_fecha"));
        guardado.put("agente", usuario.get("user"));
        guardado.put("partidas", partidas.substring(1));
        documentos.add(guardado);
        if (archivoDocumentos != null) {
            Files.write(archivoDocumentos, (String.join("|", guardado.values()) + "\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        respuesta.add("1");
        respuesta.add("");
        respuesta.add(tipo);
        respuesta.add("" + folio);
    }

    // ------------------------------------------------------------------ JSON and licence

    private void atenderBusqueda(HttpExchange ex) throws IOException {
        Map<String, String> q = parametros(ex.getRequestURI().getRawQuery());
        String filtro = q.getOrDefault("filtro", "").trim().toUpperCase();
        String codBar = q.getOrDefault("filtroBarCod", "").trim();
        StringBuilder filas = new StringBuilder();
        int n = 0;
        for (Map<String, String> art : datos.get("articulo")) {
            boolean coincide = (!filtro.isEmpty() && (art.get("k_code").equalsIgnoreCase(filtro)
                    || art.get("k_dscr").toUpperCase().contains(filtro)))
                    || (!codBar.isEmpty() && art.get("k_barcode").equals(codBar));
            if (coincide) {
                filas.append(n++ > 0 ? "," : "").append("{\"art_cod\":").append(json(art.get("k_code")))
                        .append(",\"art_des\":").append(json(art.get("k_dscr")))
                        .append(",\"art_cod_bar\":").append(json(art.get("k_barcode")))
                        .append(",\"art_precio\":").append(json(art.get("k_price"))).append('}');
            }
        }
        String cuerpo = n > 0
                ? "{\"error\":\"0\",\"rows\":[" + filas + "]}"
                : "{\"error\":\"1\",\"descripcion\":" + json("No se encontraron articulos para " + filtro + codBar) + ",\"rows\":[]}";
        responder(ex, 200, "application/json; charset=utf-8", cuerpo);
    }

    private void atenderLicencia(HttpExchange ex) throws IOException {
        String licencia = parametros(ex.getRequestURI().getRawQuery()).getOrDefault("licencia", "");
        responder(ex, 200, "application/json; charset=utf-8",
                "{\"estado\":\"0\",\"empresa\":" + json("Licencia " + licencia + " no autorizada") + "}");
    }

    // ------------------------------------------------------------------ helpers

    private Map<String, String> buscarRegistro(String tipo, String campo, String valor) {
        for (Map<String, String> r : datos.get(tipo)) {
            if (r.get(campo).equals(valor)) {
                return r;
            }
        }
        return null;
    }

    private static Map<String, String> campos(Map<String, String> registro, List<String> nombres) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String n : nombres) {
            if (registro.containsKey(n)) {
                m.put(n, registro.get(n));
            }
        }
        return m;
    }

    private static List<Element> hijos(Element e) {
        List<Element> l = new ArrayList<>();
        if (e != null) {
            for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    l.add((Element) n);
                }
            }
        }
        return l;
    }

    private static Element hijo(Element e, String nombre) {
        for (Element h : hijos(e)) {
            if (h.getLocalName().equals(nombre)) {
                return h;
            }
        }
        return null;
    }

    private static Element primerHijo(Element e) {
        return hijos(e).get(0);
    }

    private static String texto(Element e, String nombre) {
        Element h = hijo(e, nombre);
        return h == null ? "" : h.getTextContent().trim();
    }

    private static void elemento(StringBuilder xml, String nombre, String valor) {
        xml.append('<').append(nombre).append('>')
                .append(valor.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                .append("</").append(nombre).append('>');
    }

    private static String json(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> parametros(String query) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (query != null) {
            for (String par : query.split("&")) {
                int igual = par.indexOf('=');
                if (igual > 0) {
                    m.put(par.substring(0, igual), URLDecoder.decode(par.substring(igual + 1), "UTF-8"));
                }
            }
        }
        return m;
    }

    private static void responder(HttpExchange ex, int estado, String tipo, String cuerpo) throws IOException {
        byte[] b = cuerpo.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(estado, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
