/*
 * Produces the next request from a route and a response; EMPTY always returns null.
 */
package unnamed;

public interface RequestHandler {

    HttpRequest handle(HttpRoute route, HttpResponse response);

    RequestHandler EMPTY = new RequestHandler() {
        @Override
        public HttpRequest handle(HttpRoute route, HttpResponse response) {
            return null;
        }
    };
}
