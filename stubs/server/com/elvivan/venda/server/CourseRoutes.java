// Stand-in for the school's server (which can't be had), for tests and local runs: the paths of
// course chapters and files.
package com.elvivan.venda.server;

final class CourseRoutes {
    CourseRoutes(SchoolServer server) {
    }
}
