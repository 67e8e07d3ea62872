/*
 * Declares the steps of one HTTP exchange: writing request headers and body, flushing and
 * finishing the request, reading response headers, opening the response body, and cancelling.
 */
package unnamed;

import com.cyvaza.xuecheng.dsl.HttpRequest;

import java.net.ProtocolException;

public interface HttpExchange {
    BodySink newRequestBody(HttpRequest request, long timeout);

    void writeRequestHeaders(HttpRequest request) throws RequestException;

    void flushRequest();

    void finishRequest();

    HttpResponse.Builder readResponseHeaders(boolean expectContinue) throws ProtocolException, ResponseException;

    HttpResponseBody openResponseBody(HttpResponse response);

    void cancel();
}
