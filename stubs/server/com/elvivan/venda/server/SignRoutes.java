// Stand-in for the school's server (which can't be had), for tests and local runs: the paths of
// sign-in.
package com.elvivan.venda.server;

final class SignRoutes {
    SignRoutes(SchoolServer server) {
    }
}
