/*
 * Stands in for the app's server (https://api.service.example/ and wss://chat-server.example/cable):
 * starts the in-memory backend (Backend) on the port given as the first argument (0 or none: a free
 * port), prints the two URLs the app's settings pririlin.api.url and pririlin.chat.url take, and
 * serves until stopped.
 */
package backend;

public final class BackendMain {

    public static void main(String[] args) throws Exception {
        Backend backend = Backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("pririlin.api.url=" + backend.baseUrl());
        System.out.println("pririlin.chat.url=" + backend.chatUrl());
        Thread.currentThread().join();
    }
}
