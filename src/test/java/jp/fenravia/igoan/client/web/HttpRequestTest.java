/*
 * Checks that getUrl joins protocol, host, port, root and uri, then adds the queries in order
 * after "?", joined by "&", encoding values so a space becomes "+" and "&" becomes "%26".
 */
package jp.fenravia.igoan.client.web;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HttpRequestTest {

    @Test
    public void getUrlComposesPartsAndEncodedQueries() {
        HttpRequest request = new HttpRequest();
        request.setProtocol("http");
        request.setHost("127.0.0.1");
        request.setPort(8080);
        request.setRoot("/igoan");
        request.setUri("/jsonUseRight");
        request.setCharset("utf-8");
        request.addQuery("userId", 42);
        request.addQuery("name", "a b&c");

        assertEquals("http://127.0.0.1:8080/igoan/jsonUseRight?userId=42&name=a+b%26c",
                request.getUrl());
    }
}
