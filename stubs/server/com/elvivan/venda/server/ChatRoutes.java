// Stand-in for the school's server (which can't be had), for tests and local runs: the paths of
// the class group chat and its members.
package com.elvivan.venda.server;

final class ChatRoutes {
    ChatRoutes(SchoolServer server) {
    }
}
