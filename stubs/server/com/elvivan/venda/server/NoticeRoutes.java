// Stand-in for the school's server (which can't be had), for tests and local runs: the paths of
// notices and homework.
package com.elvivan.venda.server;

final class NoticeRoutes {
    NoticeRoutes(SchoolServer server) {
    }
}
