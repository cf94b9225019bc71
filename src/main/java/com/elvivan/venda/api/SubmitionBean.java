/*
 * Carries one answer for submission: question id, the user's answer, the answer id and a fraction,
 * each held as a string. The constructor sets all four at once, and each field has a plain getter
 * and setter.
 */
package com.elvivan.venda.api;

public class SubmitionBean {

    String questions_id;
    String user_answer;
    String answer_id;
    String fraction;

    /**
     * Values are stored as given; nulls and empty strings are not checked.
     */
    public SubmitionBean(String questions_id, String user_answer, String answer_id, String fraction) {
        this.questions_id = questions_id;
        this.user_answer = user_answer;
        this.answer_id = answer_id;
        this.fraction = fraction;
    }

    public String getAnswer_id() {
        return answer_id;
    }

    public String getFraction() {
        return fraction;
    }

    public String getQuestions_id() {
        return questions_id;
    }

    public String getUser_answer() {
        return user_answer;
    }

    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }

    public void setFraction(String fraction) {
        this.fraction = fraction;
    }

    public void setQuestions_id(String questions_id) {
        this.questions_id = questions_id;
    }

    public void setUser_answer(String user_answer) {
        this.user_answer = user_answer;
    }
}
