// Stand-in for the school's server (which can't be had), for tests and local runs: the paths of
// exams and questionnaires, teacher side.
package com.elvivan.venda.server;

final class QuizTeacherRoutes {
    QuizTeacherRoutes(SchoolServer server) {
    }
}
