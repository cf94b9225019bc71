/*
 * Pairs the publish screen with its presenter. View adds nothing to BaseView, and Presenter's
 * publish takes eight form and target strings.
 */
package com.elvivan.venda.notification_homework.publish;

import com.elvivan.venda.base.BasePresenter;
import com.elvivan.venda.base.BaseView;

public interface PublishNoticeWorkView {

    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter {

        void publish(String title, String content, String adminId, String schoolId, String classRoomId, String classId, String noticePublic, String type);
    }
}
