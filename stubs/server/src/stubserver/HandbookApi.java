/*
 * Part of the API server stand-in (see ApiServer): the product and price list, the FAQs and the
 * plain lists that BaseListActivity.getData reads (title, description, base64 image), as the
 * handbook screens call them. None needs a sign-in.
 */
package stubserver;

class HandbookApi {

    static void register(ApiServer server) {
        // each product with its packages and their prices
        server.route("GET", "api/v1/products", request -> new ApiServer.Reply(200, server.all("products")));

        server.route("GET", "api/v1/faqs", request -> new ApiServer.Reply(200, server.all("faqs")));

        // the partners list of BaseListActivity.getData("api/v1/partnerships")
        server.route("GET", "api/v1/partnerships", request -> new ApiServer.Reply(200, server.all("partnerships")));
    }
}
