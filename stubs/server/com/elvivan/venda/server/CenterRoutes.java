// Stand-in for the school's server (which can't be had), for tests and local runs: the paths of
// the personal centre.
package com.elvivan.venda.server;

final class CenterRoutes {
    CenterRoutes(SchoolServer server) {
    }
}
