/*
 * Names the operations that a view's success and failure callbacks report. A presenter passes one
 * of these constants with each result so that the view can tell which request finished. The group
 * member screen does this with GROUP_MEMBER.
 */
package com.elvivan.venda.base

/**
 * These are plain constants with no data. Ordinals follow declaration order, so adding an entry in
 * the middle shifts the ordinal of every later entry for any code that stores or compares
 * ordinals.
 */
enum class BaseOperation {
    LOGIN,LOADING,
    LOGIN_SELECT_STUDENT,
    LOGIN_SELECT_TEACHER,
    LOGIN_SELECT_FINISH,
    LOGIN_FINISH,
    GOTO_SELECT,
    GET_COURSELIST,
    GET_COURSEFILE,
    GET_NOTICELIST,
    DELETE_NOTICE,
    GET_TESTLIST,//答疑列表
    READ,
    TEST_RESULT_FEXI,
    GET_SPOT_STATE,
    GET_NOTICEINFO,
    GET_HOMEWORKINFO,
    STUDENT_SEE,
    PUBLISH_NOTICE_WORK,
    PUBLISH_ASK_TEST,
    GETDICTIONARY,
    PUBLISH_GET_PAPERLIST,
    DELETE_QUIZE,
    EDIT_QUIZE,
    START_QUIZE,
    GET_TEST_DETAIL,
    GET_TEST_DETAILS,//发布课堂测试详情
    SUBMMITION,
    GET_TEST_RESULT,
    GET_SIGN_LIST_T,
    GET_SIGN_LIST_S,
    USER_SIGN_S,
    GET_ORDER_LIST_S,
    GET_ORDER_LIST_T,
    ADD_SIGN_ONKEY,
    GET_SIGNINFO_T,
    EDIT_SIGN_STATE_T,
    EDIT_USER_STATE_T,
    FINISH,
    UPLOAD_FILE,
    EDIT_USER,
    GET_CLASS_CHAT,
    GET_CLASS_CHAT_LIST,
    ADD_CLASS_CHAT,
    PROGRESS_SHOW,
    PROGRESS_CANCEL,
    LOGOUT,
    COUNT_LIST,


    SCAN_GOODS,
    //领用出库
    GOODS_CONSUMPTION,
    GOODS_CONSUMPTION_COUNT,
    SAVE_GOODS_CONSUMPTION,
    GOODS_CONSUMPTION_DETAIL,
    //物品退货
    GOODS_RETURN,
    GOODS_RETURN_COUNT,
    SAVE_GOODS_RETURN,
    GOODS_RETURN_DETAIL,
    //其他出库
    GOODS_OUT_WARE,
    GOODS_OUT_WARE_COUNT,
    SAVE_GOODS_OUT_WARE,
    GOODS_OUT_WARE_DETAIL,
    //采购入库
    PURCHASE_WARE_HOUSE,
    GENERATE,
    BROWSE,
    SAVE_PURCHASE_WARE_HOUSE,
    //生产入库
    PRODUCTION_WARE_HOUSE,
    PRODUCTION_WARE_HOUSE_SAVE,
    //物品管理:
    SUBMIT_GOODS_MANAGEMENT_INFO,
    INVENTORY_INFO,
    SAVE_INVENTORY_INFO,
    WARE_HOUSE_LIST,
    STAFF_INFO,
    UP_LOAD_IMAGE,
    SEARCH_WAREHOUSE_POSITION,

    //group chat
    GROUP_MEMBER,


}
