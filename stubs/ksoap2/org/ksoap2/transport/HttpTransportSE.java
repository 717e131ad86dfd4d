/*
 * Stand-in for ksoap2's HttpTransportSE (no registry serves ksoap2): POSTs the envelope as a
 * SOAP 1.1 request with its SOAPAction and headers over HttpURLConnection, keeps the reply in
 * responseDump when debug is set, and parses it into the envelope (or writes it to a file).
 */
package org.ksoap2.transport;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.List;

public class HttpTransportSE {
    private final Proxy proxy;
    private final String url;
    private final int timeout;
    public boolean debug;
    public String responseDump;

    public HttpTransportSE(Proxy proxy, String url, int timeout) {
        this.proxy = proxy;
        this.url = url;
        this.timeout = timeout;
    }

    public List call(String soapAction, SoapEnvelope envelope, List headers) throws IOException, XmlPullParserException {
        byte[] respuesta = enviar(soapAction, envelope, headers);
        XmlPullParser parser = new KXmlParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new ByteArrayInputStream(respuesta), null);
        envelope.parse(parser);
        // Always returns null and drops the response headers; ksoap2's HttpTransportSE returns
        // them as a list of HeaderProperty.
        return null;
    }

    public List call(String soapAction, SoapEnvelope envelope, List headers, File outputFile) throws IOException, XmlPullParserException {
        byte[] respuesta = enviar(soapAction, envelope, headers);
        try (OutputStream out = new FileOutputStream(outputFile)) {
            out.write(respuesta);
        }
        return null;
    }

    private byte[] enviar(String soapAction, SoapEnvelope envelope, List headers) throws IOException {
        ByteArrayOutputStream pedido = new ByteArrayOutputStream();
        KXmlSerializer xw = new KXmlSerializer();
        xw.setOutput(pedido, "UTF-8");
        xw.startDocument("UTF-8", null);
        envelope.write(xw);
        xw.endDocument();
        xw.flush();
        byte[] cuerpo = pedido.toByteArray();

        HttpURLConnection conexion = (HttpURLConnection) new URL(url).openConnection(proxy);
        conexion.setConnectTimeout(timeout);
        conexion.setReadTimeout(timeout);
        conexion.setDoOutput(true);
        conexion.setRequestMethod("POST");
        conexion.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        conexion.setRequestProperty("SOAPAction", soapAction);
        if (headers != null) {
            for (Object h : headers) {
                HeaderProperty header = (HeaderProperty) h;
                conexion.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        try (OutputStream out = conexion.getOutputStream()) {
            out.write(cuerpo);
        }
        int estado = conexion.getResponseCode();
        InputStream in = estado >= 400 ? conexion.getErrorStream() : conexion.getInputStream();
        ByteArrayOutputStream respuesta = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream entrada = in) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = entrada.read(buffer)) > 0) {
                    respuesta.write(buffer, 0, n);
                }
            }
        }
        conexion.disconnect();
        if (debug) {
            responseDump = respuesta.toString("UTF-8");
        }
        if (estado != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP request failed, HTTP status: " + estado);
        }
        return respuesta.toByteArray();
    }
}
