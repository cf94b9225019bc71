package com.elvivan.venda.util

/**
 * Each string is both the stored key and, through SpUtil, the preferences file name; changing it
 * loses saved values.
 */
const val SCHOOL_ID = "school_id"//学校

const val IDENTITY = "identity"//用户身份信息

const val SCHOOL_NAME = "school_name"//学校名称

const val USERID = "userId"//用户id

const val IP = "ip"//用户ip

const val COURSE_ID = "course_id"//课程id

const val COURSE_NAME = "course_name"//课程名称

const val CLASS_ID = "class_id"//班级id

const val CLASS_NAME = "class_name"//班级名称

const val CLASSROOM_ID = "classroom_id"//教室id

const val CLASSROOM_NAME = "classroom_name"//教室名称

const val USER_SELECTED = "user_selected"//判读登录传来的信息是否为空

const val USER_HEAD_URL = "user_head_url"//头像

const val USER_TRUE_NAME = "name"//真实姓名

const val COURSE_URL = "course_url"//课程地址

const val USER_SEX = "userSex"//性别

const val USER_PHONE = "userPhone"//电话号码

const val HTTP_TYPE = "http_type"//http

/**
 * Stored under the literal "class_teacehr"; any change to this string orphans existing data.
 */
const val CLASS_TEACHER = "class_teacehr"//老师

/**
 * Reads return "" (or false) until first set; every write goes through SpUtil.
 */
var identity: String by SpUtil(IDENTITY, "")//用户身份

var schoolId: String by SpUtil(SCHOOL_ID, "")//通过name保存value-----学校id

var schoolName: String by SpUtil(SCHOOL_NAME, "")///学校名字

var userId: String by SpUtil(USERID, "")//用户id

var ip: String by SpUtil(IP, "")//ip

var courseId: String by SpUtil(COURSE_ID, "")//课程id

var courseName: String by SpUtil(COURSE_NAME, "")//课程名称

var classId: String by SpUtil(CLASS_ID, "")//班级id

var className: String by SpUtil(CLASS_NAME, "")//班级名称

var classRoomId: String by SpUtil(CLASSROOM_ID, "")//教室id

var classroomeName: String by SpUtil(CLASSROOM_NAME, "")//教室名称

var usersSelected: Boolean by SpUtil(USER_SELECTED, false)//判读登录传来的信息是否为空

var headUrl: String by SpUtil(USER_HEAD_URL, "")//头像

var userTrueName: String by SpUtil(USER_TRUE_NAME, "")//真实姓名

var courseUrl: String by SpUtil(COURSE_URL, "")//课程地址

var userSex: String by SpUtil(USER_SEX, "")//性别

var userPhone: String by SpUtil(USER_PHONE, "")//电话号码

var http_type: String by SpUtil(HTTP_TYPE, "")//http

var class_teacher: String by SpUtil(CLASS_TEACHER, "")//老师
